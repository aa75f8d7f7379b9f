/*
 * Stores one favourited URL as a row of the fav_item_v2 table through DBUtil, with a title, notes
 * and optional amounts where -1 means not set. A new item, or one built from a FavItem, can call
 * syncDb to take on the stored row with the same url; this copies its id and clears canSave.
 * save2Db writes the row, deleteFromDb removes it, and findAll reads every row ordered on
 * create_time. getCost and getCostRate derive figures from the amounts only when those amounts are
 * positive.
 */
package com.talderix.dbmodel;

import android.text.TextUtils;

import com.talderix.util.DBUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "fav_item_v2")
public class FavItemV2 implements Serializable{

    @Column(name = "id",isId = true)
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
    /**
     * Defaults to the moment the object is built; the FavItem constructor overwrites it.
     */
    @Column(name = "create_time")
    private Date createTime = new Date();
    @Column(name = "need_margin")
    private Boolean needMargin;
    //收藏理由
    @Column(name = "why_fav")
    private String whyFav;
    //图片
    @Column(name = "icon_url")
    private String iconUrl;
    //申请总时间
    @Column(name = "apply_total_time")
    private long applyTotalTime=-1;
    //审核进度
    @Column(name = "schedule")
    private String schedule  = "关注产品";
    //申请金额(元)
    @Column(name = "apply_quota")
    private double applyQuota=-1;
    //利息(元)
    @Column(name = "fee")
    private double fee=-1;
    //还款总金额（元）
    @Column(name = "repay_quota")
    private double repayQuota=-1;
    //到账金额(元)
    @Column(name = "grasp_quota")
    private double graspQuota=-1;
    @Column(name = "is_installment")
    private String  installment;//true代表分期，false代表一次性
    //数据库中已有同一url的记录时为false
    public boolean canSave=true;
    public boolean showDate;

    public FavItemV2() {
    }
    public static boolean needCopyFromV1=false;
    /**
     * Only these six fields carry over. id stays 0, and the amounts, schedule, reason and icon
     * keep their defaults.
     */
    public FavItemV2(FavItem fi) {
        this();
        url = fi.getUrl();
        title = fi.getTitle();
        userNote = fi.getUserNote();
        type = fi.getType();
        createTime = fi.getCreateTime();
        needMargin = fi.getNeedMargin();
    }

    public Boolean getNeedMargin() {
        return needMargin;
    }

    public void setNeedMargin(Boolean needMargin) {
        this.needMargin = needMargin;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    /**
     * A new formatter is built on each call because SimpleDateFormat is not thread-safe.
     * createTime must be non-null, or format throws.
     */
    public String getFormatCreateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(createTime);
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getWhyFav() {
        return whyFav;
    }

    public void setWhyFav(String whyFav) {
        this.whyFav = whyFav;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getApplyTotalTime() {
        return applyTotalTime;
    }

    public void setApplyTotalTime(long applyTotalTime) {
        this.applyTotalTime = applyTotalTime;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public double getApplyQuota() {
        return applyQuota;
    }

    public void setApplyQuota(double applyQuota) {
        this.applyQuota = applyQuota;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public double getRepayQuota() {
        return repayQuota;
    }

    public void setRepayQuota(double repayQuota) {
        this.repayQuota = repayQuota;
    }

    public double getGraspQuota() {
        return graspQuota;
    }

    public void setGraspQuota(double graspQuota) {
        this.graspQuota = graspQuota;
    }

    public String getInstallment() {
        return installment;
    }

    public void setInstallment(String installment) {
        this.installment = installment;
    }

    /**
     * Example: repayQuota 1100 and graspQuota 950 give 150; if either is 0 or -1, the result is
     * -1.
     */
    public double getCost() {
        if(repayQuota>0&&graspQuota>0){
            return repayQuota-graspQuota;
        }
        return -1;
    }
    /**
     * Example: a cost of 150 over an applyQuota of 1000 gives 0.15; any missing amount gives -1.
     */
    public double getCostRate() {
        if(repayQuota>0&&graspQuota>0&&applyQuota>0){
            //成本/本金
            return getCost()/applyQuota;
        }
        return -1;
    }
    public void save2Db(){
        DBUtil.update(this);
    }
    public static List<FavItemV2> findAll(){
        return DBUtil.findAll(FavItemV2.class,"create_time",true);
    }
    public  void deleteFromDb(){
        DBUtil.delete(this);
    }

    /**
     * Looks up the stored row with the same url. If one is found, this object takes on all its
     * column fields, id included, and canSave becomes false; otherwise nothing changes.
     */
    public void syncDb() {
        FavItemV2 item = DBUtil.queryEntity(FavItemV2.class, "url", getUrl());
        if (item != null) {
            this.copyFrom(item);
            this.canSave=false;
        }
    }

    /**
     * Copies every column field, id included, so a later save2Db or deleteFromDb acts on the
     * source's row; canSave and showDate are not copied.
     */
    public void copyFrom(FavItemV2 item) {
        this.id=item.id;
        this.url=item.url;
        this.title=item.title;
        this.userNote=item.userNote;
        this.type=item.type;
        this.createTime=item.createTime;
        this.needMargin=item.needMargin;
        this.iconUrl=item.iconUrl;
        this.applyTotalTime=item.applyTotalTime;
        this.schedule=item.schedule;
        this.applyQuota=item.applyQuota;
        this.fee=item.fee;
        this.repayQuota=item.repayQuota;
        this.graspQuota=item.graspQuota;
        this.installment=item.installment;
        this.whyFav=item.whyFav;
    }

    /**
     * Example with defaults: just the schedule text followed by two spaces. With a reason set and
     * applyQuota 5000, the reason and the amount are appended, the amount written as 5000.0, each
     * part ending in two spaces.
     */
    public String simpleDesc() {
        StringBuilder sbuilder=new StringBuilder();
        sbuilder.append(getSchedule()).append("  ");
        if (!TextUtils.isEmpty(getWhyFav())){
            sbuilder.append("收藏理由:" + getWhyFav()).append("  ");
        }
        if (getApplyQuota()>0){
            sbuilder.append("申请金额:" + getApplyQuota()).append("(元)  ");
        }

        return sbuilder.toString();
    }
}
