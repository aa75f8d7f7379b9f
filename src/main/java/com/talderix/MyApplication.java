/*
 * Sets up process-wide services when the app starts: analytics and xUtils with debug output off,
 * the Bmob backend, and the push agent with handlers for incoming messages and notification
 * clicks. It then records the package name, display label and channel metadata on the instance.
 * The static instance is assigned only inside onCreate, so getInstance returns null before that
 * runs. A push message's custom JSON goes to PushModel both when it arrives and when its
 * notification is clicked, and a click opens PageWebview. The Volley queue and image loader are
 * built on first request and then reused.
 */
package com.talderix;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobConfig;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.talderix.dbmodel.PushModel;
import com.talderix.util.BitmapCache;
import com.talderix.util.GlobalUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class MyApplication extends Application {

	/**
	 * Set in onCreate after backend setup; stays null until the framework has called onCreate.
	 */
	private static MyApplication instance;
	RequestQueue queue;
	ImageLoader loader;
	public static boolean isReview = false;
	public static boolean showTuiguang = false;

	public static MyApplication getInstance() {
		return instance;
	}

	public String channel; //下载渠道
	public String pkgName; //包名
	public String appName;//名称

	@Override
	public void onCreate() {
		super.onCreate();
		MobclickAgent.setDebugMode(false);
		x.Ext.init(this);
		x.Ext.setDebug(false); // 关闭debug日志

		String bmobAppId = "YOUR_BMOB_APP_ID";
		//BmobConfig配置：
		BmobConfig config = new BmobConfig.Builder(this)
				//设置appkey
				.setApplicationId(bmobAppId)
				.build();
		Bmob.initialize(config);

		instance = this;

		// push信息
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setDebugMode(false);
		// Attaches the click and message handlers to the agent before register is called.
		setPushAgent(mPushAgent);

		// The registration outcome is only logged; on failure only the first argument is written
		// out.
		mPushAgent.register(new IUmengRegisterCallback() {
			@Override
			public void onSuccess(String s) {
				Log.d("myapplication_tag", s);
			}

			@Override
			public void onFailure(String s, String s1) {
				Log.d("myapplication_tag_fail", s);
			}
		});


		pkgName = getPackageName();
		PackageManager pm = getPackageManager();
		// The label is resolved through the package manager and turned into a String, so a
		// localized label is stored as plain text.
		appName = getApplicationInfo().loadLabel(pm).toString();

		// Read from the manifest meta-data entry under this key.
		channel = GlobalUtil.getAppMetaData(this, "UMENG_CHANNEL");
	}

	private void setPushAgent(PushAgent pushAgent) {

		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				Log.d("push_tag", msg.custom);
				try {
					// The custom payload must be a JSON object; malformed text throws
					// JSONException, which is caught, so no page opens.
					JSONObject jmsg = new JSONObject(msg.custom);
					//多余的信息，没有入库
					PushModel model = PushModel.getModelWithOutSave(jmsg);


					Intent i = new Intent(context, PageWebview.class);
					i.putExtra("title", model.innerTitle);
					i.putExtra("url", model.openUrl);
					i.putExtra("margintop", model.needMargin);
					// Type 0 and fromNoti true are passed along for this launch.
					i.putExtra("type", 0);
					i.putExtra("fromNoti",true);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//非Activity的context启动需要新任务
					context.startActivity(i);
				} catch (JSONException e) {
				}
			}
		};
		pushAgent.setNotificationClickHandler(notificationClickHandler);


		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			@Override
			public Notification getNotification(Context context, UMessage msg) {
				try {
					JSONObject jmsg = new JSONObject(msg.custom);
					// Parse errors are ignored here, and the default notification is returned in
					// every case.
					PushModel.getModelWith(jmsg);
				} catch (JSONException e) {
				}

				return super.getNotification(context, msg);
			}
		};
		pushAgent.setMessageHandler(messageHandler);

	}

	/**
	 * Built on first call and reused afterwards.
	 */
	public RequestQueue getPublicQueue() {
		if (queue == null) {
			queue = Volley.newRequestQueue(MyApplication.this);
		}
		return queue;
	}

	public ImageLoader getPubImageLoader() {
		if (loader == null) {
			// Shares the public queue, so calling this first also creates the queue.
			loader = new ImageLoader(getPublicQueue(), new BitmapCache());
		}
		return loader;
	}


	/**
	 * 　*　读写SD卡,权限申请
	 **/
	public static final int REQUEST_EXTERNAL_STORAGE = 10101;
	/**
	 * Read and write storage permissions, requested together under REQUEST_EXTERNAL_STORAGE.
	 */
	public static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};

}
