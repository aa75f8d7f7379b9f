/*
 * One "discover" entry loaded through Bmob. It holds a target URL, a type id, a display name, a
 * hidden flag and a margin flag, along with an API version string. It only carries data through
 * getters and setters.
 */
package com.talderix.model;

import cn.bmob.v3.BmobObject;

/**
 * 发现
 */
public class DiscoverItem extends BmobObject {

    private String apiversion;
    private int typeId;
    private String targetUrl;
    private boolean ishidden;
    private String name;
    private boolean margin;

    public DiscoverItem() {
    }

    public String getApiversion() {
        return apiversion;
    }

    public void setApiversion(String apiversion) {
        this.apiversion = apiversion;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /**
     * The getter for the hidden flag is named ishidden, not isIshidden, to pair with setIshidden.
     */
    public boolean ishidden() {
        return ishidden;
    }

    public void setIshidden(boolean ishidden) {
        this.ishidden = ishidden;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMargin() {
        return margin;
    }

    public void setMargin(boolean margin) {
        this.margin = margin;
    }
}
