// Stand-in for the Umeng push SDK's UmengNotificationClickHandler: told when the user taps a
// push notification whose action is custom.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    /** Does nothing in the base; the app overrides it. */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
