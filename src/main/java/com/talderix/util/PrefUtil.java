/*
 * Wraps the app's talderix_pref SharedPreferences with typed getters and setters for the tab
 * switches and the favourite reminder delay. getinstance builds a new wrapper on each call, but
 * Android hands every wrapper the same preferences object for this name within the process, so a
 * value written through one is seen through all.
 */
package com.talderix.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talderix.activity.SettingActivity;

/**
 * One SharedPreferences file for the whole app; the setting keys are SettingActivity's.
 */
public class PrefUtil {

    private static final String PREF_NAME = "talderix_pref";

    private SharedPreferences sp;

    public PrefUtil(Context context) {
        // The application context keeps the wrapper from holding on to an Activity.
        sp = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static PrefUtil getinstance(Context context) {
        return new PrefUtil(context);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a following read
        // in the same process already sees the value.
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean needShowTagCredit() {
        // Each tab switch defaults to true, so a fresh install shows every optional tab.
        return getBoolean(SettingActivity.key_show_credit_card, true);
    }

    public void setShowTagCredit(boolean show) {
        putBoolean(SettingActivity.key_show_credit_card, show);
    }

    public boolean needShowTagDiscovery() {
        return getBoolean(SettingActivity.key_show_discovery, true);
    }

    public void setShowTagDiscovery(boolean show) {
        putBoolean(SettingActivity.key_show_discovery, show);
    }

    public boolean needShowFav() {
        return getBoolean(SettingActivity.key_show_fav, true);
    }

    public void setShowFav(boolean show) {
        putBoolean(SettingActivity.key_show_fav, show);
    }

    /**
     * Delay in ms before the web page offers to save a favourite; Long.MAX_VALUE means never.
     */
    public long showFavDialogIntellectTime() {
        // Defaults to 10000 ms, so the reminder comes 10 seconds after a savable page opens unless
        // the setting was changed.
        return sp.getLong(SettingActivity.key_show_fav_dialog_in_webview_intellect_time, 10000L);
    }

    public void setFavDialogInterectTime(long time) {
        sp.edit().putLong(SettingActivity.key_show_fav_dialog_in_webview_intellect_time, time).apply();
    }
}
