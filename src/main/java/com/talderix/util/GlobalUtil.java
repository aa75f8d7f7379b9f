/*
 * Static helpers shared by the screens: manifest meta-data and version lookup, the review flag,
 * toasts, reading a JSON asset, dp conversion, mapping loan tags and category ids to images and
 * titles, the clipboard and opening WeChat. None keeps state of its own; needCheckReview only
 * reads MyApplication.isReview.
 */
package com.talderix.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.talderix.MyApplication;
import com.talderix.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalUtil {

    /**
     * Application meta-data value from the manifest, or null when the key is absent.
     */
    public static String getAppMetaData(Context context, String key) {
        try {
            // Without GET_META_DATA, ai.metaData is null; a missing package also ends in null, the
            // same as a missing key.
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            if (metaData != null && metaData.get(key) != null) {
                // Bundle keeps the manifest value's own type, so String.valueOf turns a numeric
                // entry such as 123 into "123".
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    //下载渠道
    public static String getChannel(Context context) {
        return getAppMetaData(context, "UMENG_CHANNEL");
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name on failure lets callers concatenate without a null check.
            return "";
        }
    }

    /**
     * Review is asked for until a matching Review row has set MyApplication.isReview.
     */
    public static boolean needCheckReview(Context context) {
        return !MyApplication.isReview;
    }

    public static void shortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The asset file parsed as a JSON object; an unreadable file gives an empty object.
     */
    public static JSONObject getContentFromAssetFile(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole file is gathered in 4 KB chunks first, because JSONObject parses from
            // complete text.
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            return new JSONObject();
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the truncating cast rounds to the nearest pixel: 10 dp at density 2.75
        // is 27.5 + 0.5 = 28.0, giving 28 instead of 27.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Tag image for a loan's tag text.
     */
    public static int getResIdFromStr(String tag) {
        if ("热门".equals(tag)) {
            return R.mipmap.tag_hot;
        } else if ("新品".equals(tag)) {
            return R.mipmap.tag_new;
        }
        // Any other tag, null included, gets the generic image; calling equals on the literal
        // keeps null from throwing.
        return R.mipmap.tag_other;
    }

    /**
     * Page title for a loan category id, as the filter panel names them.
     */
    public static String getCategoryNameById(int category) {
        // Ids 4 and 6 to 9 are not listed, so they fall to the default title like any unknown id.
        switch (category) {
            case 1:
                return "微额贷款";
            case 2:
                return "小额贷款";
            case 3:
                return "大额贷款";
            case 5:
                return "超大额贷款";
            case 10:
                return "全部贷款";
            case 11:
                return "信用贷款";
            case 12:
                return "抵押贷款";
            case 13:
                return "极速贷款";
            default:
                return "贷款";
        }
    }

    public static void copy2Clipboard(Context context, String msg) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; the plain text msg is what gets pasted.
        cm.setPrimaryClip(ClipData.newPlainText("text", msg));
    }

    /**
     * Opens WeChat when it is installed, else says it is not.
     */
    public static void openWeixin(Context context) {
        // Null means the package is absent or has no launcher activity, which takes the toast
        // branch.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent != null) {
            // NEW_TASK allows the start from a non-Activity context such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            shortToast(context, "您还没有安装微信");
        }
    }
}
