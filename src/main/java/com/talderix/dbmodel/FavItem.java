/*
 * Maps one saved favourite page onto the xUtils fav_item table: url, title, user note, an integer
 * type, creation time and the top-margin flag. Instances save and delete themselves through
 * DBUtil, and findAll returns every row ordered by create_time with the ordering flag passed as
 * true.
 */
package com.talderix.dbmodel;

import com.talderix.util.DBUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * First version of the favourite record; FavItemV2 copies its rows on the database upgrade.
 */
@Table(name = "fav_item")
public class FavItem implements Serializable {

    /**
     * isId marks this column as the primary key; a new object starts with 0.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "url")
    private String url;
    //字段名；收藏与分享的title
    @Column(name = "title")
    private String title;
    @Column(name = "user_note")
    private String userNote;
    @Column(name = "type")
    private int type;
    @Column(name = "create_time")
    private Date createTime = new Date();
    @Column(name = "need_margin")
    private Boolean needMargin;
    public boolean showDate;

    public FavItem() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserNote() {
        return userNote;
    }

    public void setUserNote(String userNote) {
        this.userNote = userNote;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Boolean getNeedMargin() {
        return needMargin;
    }

    public void setNeedMargin(Boolean needMargin) {
        this.needMargin = needMargin;
    }

    public void save2Db() {
        DBUtil.update(this);
    }

    public static List<FavItem> findAll() {
        return DBUtil.findAll(FavItem.class, "create_time", true);
    }

    public void deleteFromDb() {
        DBUtil.delete(this);
    }
}
