/*
 * Holds one credit card offer fetched from Bmob: name, icon, apply link, subtitle and the
 * top-margin flag for its web page.
 */
package com.talderix.model;

import cn.bmob.v3.BmobObject;

/**
 * 信用卡
 */
public class CreditCardItem extends BmobObject {

    private String name;
    private String iconUrl;
    private String applyUrl;
    private String subtitle;
    private boolean magrinTop;
    /**
     * Has no getter, so it is read only by code that queries the field.
     */
    private int order;

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getApplyUrl() {
        return applyUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean getMagrinTop() {
        return magrinTop;
    }
}
