// Stand-in for the Umeng push SDK's PushAgent (there is no push service here): it holds the
// app's message and notification-click handlers so that a message can be handed to them as the
// service would, and registration always fails.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {

    private static PushAgent instance;

    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent() {
    }

    /**
     * The context is ignored here, unlike the Umeng SDK, which uses it.
     */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Nothing is logged by this stand-in. */
    public void setDebugMode(boolean debug) {
    }

    /**
     * Answers onFailure on the main thread: no push service to register with.
     */
    public void register(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-1", "no push service");
            }
        });
    }

    /** The SDK counts app starts for its statistics; nothing to count here. */
    public void onAppStart() {
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }
}
