/*
 * Turns a push message's JSON into a row of the push_item table, and reads or deletes those rows
 * through DBUtil. getModelWith builds and saves in one step, while getModelWithOutSave only
 * builds. findAll returns every row ordered on create_time.
 */
package com.talderix.dbmodel;

import com.talderix.util.DBUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "push_item")
public class PushModel {
    /**
     * The only private column, marked isId as the primary key; the other columns are public and
     * can be set directly.
     */
    @Column(name = "id", isId = true)
    private int id;
    //消息id
    @Column(name = "not_id")
    public int notId;
    //通知栏消息标题
    @Column(name = "alert_title")
    public String alertTitle;
    //内部消息标题
    @Column(name = "inner_title")
    public String innerTitle;
    //内容
    @Column(name = "alert_content")
    public String alertContent;
    //超链接
    @Column(name = "open_url")
    public String openUrl;
    //图片URL
    @Column(name = "icon_url")
    public String iconUrl;
    @Column(name = "need_margin")
    public boolean needMargin;
    @Column(name = "create_time")
    public Date createTime;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNotId() {
        return notId;
    }

    public void setNotId(int notId) {
        this.notId = notId;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    public String getInnerTitle() {
        return innerTitle;
    }

    public void setInnerTitle(String innerTitle) {
        this.innerTitle = innerTitle;
    }

    public String getAlertContent() {
        return alertContent;
    }

    public void setAlertContent(String alertContent) {
        this.alertContent = alertContent;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isNeedMargin() {
        return needMargin;
    }

    public void setNeedMargin(boolean needMargin) {
        this.needMargin = needMargin;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * Saves right after building, so use getModelWithOutSave when the message should not be
     * stored.
     */
    public static PushModel getModelWith(JSONObject msg) {
        PushModel model = getModelWithOutSave(msg);
        model.save2Db();
        return model;
    }

    /**
     * Each opt call tolerates a missing key: an absent int becomes 0, an absent boolean false and
     * an absent string the empty string, so a message with no fields still yields a model.
     * createTime is the moment of parsing, not a time taken from the message.
     */
    public static PushModel getModelWithOutSave(JSONObject msg) {
        PushModel model = new PushModel();
        model.notId = msg.optInt("msgType");//消息中字段名为msgType，存为not_id
        model.alertTitle = msg.optString("alertTitle");
        model.innerTitle = msg.optString("innerTitle");
        model.alertContent = msg.optString("alertContent");
        model.openUrl = msg.optString("openUrl");
        model.iconUrl = msg.optString("iconUrl");
        model.needMargin = msg.optBoolean("needMargin");
        model.createTime = new Date();
        return model;
    }

    public void save2Db() {
        DBUtil.saveBindingId(this);
    }

    public static List<PushModel> findAll() {
        return DBUtil.findAll(PushModel.class, "create_time", true);
    }

    public void deleteFromDb() {
        DBUtil.delete(this);
    }
}
