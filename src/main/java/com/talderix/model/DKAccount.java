/*
 * Bmob user that also records which app build created it.
 */
package com.talderix.model;

import cn.bmob.v3.BmobUser;

import com.talderix.MyApplication;

public class DKAccount extends BmobUser {
  /**
   * Copies the app name, channel and package name from the MyApplication instance into every new
   * account object.
   */
  public DKAccount() {
    MyApplication app = MyApplication.getInstance();
    fromApp = app.appName;
    channel = app.channel;
    pkgName = app.pkgName;
  }

  String readName;

  public String getReadName() {
    return readName;
  }

  public void setReadName(String readName) {
    this.readName = readName;
  }

  String fromApp;
  String channel;
  String pkgName;
}
