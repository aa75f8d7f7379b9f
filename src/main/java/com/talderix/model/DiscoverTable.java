/*
 * Bmob record for the "discover" page of one app name and version. It groups DiscoverItem entries
 * under fixed slots. It only holds data.
 */
package com.talderix.model;

import cn.bmob.v3.BmobObject;

/**
 * 发现
 */
public class DiscoverTable extends BmobObject {

    /**
     * These two fields identify which app and version this table applies to.
     */
    private String appname;
    private String version;
    /**
     * Each slot holds one DiscoverItem, or null when the record has no entry for it.
     */
    private DiscoverItem shebao;
    private DiscoverItem zxdaikuan;
    private DiscoverItem zxxyk;
    private DiscoverItem glxyk;
    private DiscoverItem gldaikuan;

    public DiscoverTable() {
    }



    /**
     * One more entry slot, with a getter and setter like the others.
     */
    private DiscoverItem baoxian;


    public DiscoverItem getGlxyk() {
        return glxyk;
    }

    public void setGlxyk(DiscoverItem glxyk) {
        this.glxyk = glxyk;
    }

    public DiscoverItem getZxxyk() {
        return zxxyk;
    }

    public void setZxxyk(DiscoverItem zxxyk) {
        this.zxxyk = zxxyk;
    }

    public DiscoverItem getZxdaikuan() {
        return zxdaikuan;
    }

    public void setZxdaikuan(DiscoverItem zxdaikuan) {
        this.zxdaikuan = zxdaikuan;
    }

    public DiscoverItem getGldaikuan() {
        return gldaikuan;
    }

    public void setGldaikuan(DiscoverItem gldaikuan) {
        this.gldaikuan = gldaikuan;
    }

    public DiscoverItem getShebao() {
        return shebao;
    }

    public void setShebao(DiscoverItem shebao) {
        this.shebao = shebao;
    }

    public DiscoverItem getBaoxian() {
        return baoxian;
    }

    public void setBaoxian(DiscoverItem baoxian) {
        this.baoxian = baoxian;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
