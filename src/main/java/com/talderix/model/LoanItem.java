/*
 * One loan product fetched from Bmob. It has no setters, so every value comes from the fetched
 * object and reaches the screens through the getters.
 */
package com.talderix.model;

import android.text.TextUtils;

import cn.bmob.v3.BmobObject;

/**
 * 贷款产品
 */
public class LoanItem extends BmobObject {

    private String name;
    private String loanUrl;
    private String iconUrl;
    /**
     * Whether the loan's web page needs a top margin.
     */
    private boolean magrinTop;
    private String desc;
    //标签，如"热门"
    private String tag;
    //额度
    private String content1;
    //利率
    private String content3;
    //申请人数
    private String content4;
    //周期
    private String periods;
    //申请条件
    private String strategy;
    //简介
    private String intro;

    public String getName() {
        return name;
    }

    public String getLoanUrl() {
        return loanUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean getMagrinTop() {
        return magrinTop;
    }

    public String getDesc() {
        return desc;
    }

    public String getTag() {
        return tag;
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so either counts as no
     * tag, while a tag made only of spaces still counts.
     */
    public boolean hasTag() {
        return !TextUtils.isEmpty(tag);
    }

    public String getContent1() {
        return content1;
    }

    public String getContent3() {
        return content3;
    }

    public String getContent4() {
        return content4;
    }

    public String getPeriods() {
        return periods;
    }

    public String getStrategy() {
        return strategy;
    }

    public String getIntro() {
        return intro;
    }
}
