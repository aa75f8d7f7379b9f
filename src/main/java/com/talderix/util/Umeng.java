/*
 * Sends one analytics event through MobclickAgent, putting the single key/value pair into a new
 * HashMap that becomes the event's attribute map.
 */
package com.talderix.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class Umeng {

    /**
     * One analytics event carrying a single key/value pair.
     */
    public static void onEvent2(Context context, String event, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEvent(context, event, map);
    }
}
