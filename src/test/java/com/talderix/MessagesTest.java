/*
 * Robolectric tests cover the feedback form, the stored push messages list, the push message and
 * click handlers, the promotion screen and its WeChat dialog. CUSTOM is one push payload shared by
 * the tests: its fields are stored in PushModel and later come back as PageWebview extras. reset
 * empties the PushModel table and sets UserAccount's private static instance to null, and
 * promotion calls it again mid-test so that a login saved to preferences is picked up. msg wraps a
 * custom string in the JSON body that UMessage is built from.
 */
package com.talderix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talderix.activity.FeedbackActivity;
import com.talderix.activity.LoginActivity;
import com.talderix.activity.LotteryActivity;
import com.talderix.activity.MessageActivity;
import com.talderix.dbmodel.PushModel;
import com.talderix.dialog.WeChatDialog;
import com.talderix.model.UserAccount;
import com.talderix.util.DBUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Feedback, messages, push handlers, promotion, WeChat dialog. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * alertTitle and alertContent appear in the message list row, while innerTitle, openUrl and
     * needMargin become the title, url and margintop extras of PageWebview.
     */
    static final String CUSTOM = "{\"alertTitle\":\"T\",\"innerTitle\":\"Inner\",\"alertContent\":\"C\","
            + "\"openUrl\":\"http://m.example.com/a\",\"needMargin\":true}";
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Uses reflection to set the private static UserAccount.instance to null, since these tests
     * cannot reach it any other way.
     */
    @Before
    public void reset() throws Exception {
        DBUtil.getDbManager().delete(PushModel.class);
        java.lang.reflect.Field f = UserAccount.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Builds {"body":{"title","text","custom"}}, where custom stays a string that the handlers
     * parse themselves.
     */
    static UMessage msg(String custom) throws Exception {
        JSONObject body = new JSONObject().put("title", "t").put("text", "x").put("custom", custom);
        return new UMessage(new JSONObject().put("body", body));
    }

    /** Empty text refused; spinner then "反馈成功"; tags toggle. */
    @Test
    public void feedback() {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View submit = a.findViewById(R.id.btn_submit), tag = a.findViewById(R.id.btn3);
        // With empty text, submitting only shows a toast and opens no dialog.
        submit.performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        tag.performClick();
        assertTrue(tag.isSelected());
        tag.performClick();
        assertFalse(tag.isSelected());
        ((EditText) a.findViewById(R.id.et_desc)).setText("慢");
        submit.performClick();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        // Advances the looper by 1000 ms, after which the success toast appears and the spinner is
        // dismissed.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertFalse(spinner.isShowing());
    }

    /** Empty text with no messages; stored messages listed; a row opens its page. */
    @Test
    public void messages() throws Exception {
        // This activity is built while the table is empty, so tv_null is visible.
        MessageActivity empty = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_null).getVisibility());
        // getModelWith stores a message, so the next MessageActivity lists exactly 1 row.
        PushModel.getModelWith(new JSONObject(CUSTOM));
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lv_message);
        assertEquals(View.GONE, a.findViewById(R.id.tv_null).getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("T", ((TextView) row.findViewById(R.id.alert_title)).getText().toString());
        assertEquals("C", ((TextView) row.findViewById(R.id.alert_content)).getText().toString());
        row.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(PageWebview.class.getName(), i.getComponent().getClassName());
        assertEquals("http://m.example.com/a", i.getStringExtra("url"));
        assertEquals("Inner", i.getStringExtra("title"));
        assertTrue(i.getBooleanExtra("margintop", false));
    }

    /** An arriving message is stored (bad JSON stores nothing); a click opens PageWebview. */
    @Test
    public void pushMessages() throws Exception {
        PushAgent agent = PushAgent.getInstance(app);
        // Unparsable custom text still gives a notification but stores no row; findAll may return
        // null or an empty list when nothing is stored.
        assertNotNull(agent.getMessageHandler().getNotification(app, msg("not json")));
        assertTrue(PushModel.findAll() == null || PushModel.findAll().isEmpty());
        agent.getMessageHandler().getNotification(app, msg(CUSTOM));
        List<PushModel> all = PushModel.findAll();
        assertEquals(1, all.size());
        assertEquals("T", all.get(0).alertTitle);
        assertEquals("http://m.example.com/a", all.get(0).openUrl);
        assertTrue(all.get(0).needMargin);
        // A click sends the same extras as a row in the list, plus fromNoti set to true.
        agent.getNotificationClickHandler().dealWithCustomAction(app, msg(CUSTOM));
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(PageWebview.class.getName(), i.getComponent().getClassName());
        assertEquals("Inner", i.getStringExtra("title"));
        assertEquals("http://m.example.com/a", i.getStringExtra("url"));
        assertTrue(i.getBooleanExtra("margintop", false));
        assertTrue(i.getBooleanExtra("fromNoti", false));
    }

    /** Login screen first when logged out, share intent, WeChat dialog; none when logged in. */
    @Test
    public void promotion() throws Exception {
        LotteryActivity a = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        // When no user is logged in, LoginActivity is the first activity started.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.tv_share).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://"));
        a.findViewById(R.id.tv_weixin).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof WeChatDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Writes a saved password and clears the account singleton, so the next LotteryActivity
        // counts as logged in and starts nothing.
        app.getSharedPreferences("talderix_pref", 0).edit().putString("key_login_user_password", "1").commit();
        reset();
        LotteryActivity in = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        assertNull(shadowOf(in).getNextStartedActivity());
    }

    /** Copies with a toast; the WeChat button says it is missing, or opens WeChat. */
    @Test
    public void weChatDialog() {
        LotteryActivity a = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        // Pops the LoginActivity start so that it does not count as the dialog's start later.
        shadowOf(a).getNextStartedActivity();
        a.findViewById(R.id.tv_weixin).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        d.findViewById(R.id.copy_id).performClick();
        assertEquals("sample_wechat_id", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("\"sample_wechat_id\"已成功复制到剪切板", ShadowToast.getTextOfLatestToast());
        // With no app that can handle WeChat's launcher intent, the button shows a toast and
        // closes the dialog.
        d.findViewById(R.id.btn_wechat).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());

        // Registers a launcher activity for the WeChat package, so that a new dialog's button
        // starts an activity in that package.
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.tencent.mm";
        ri.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mm"), ri);
        WeChatDialog d2 = new WeChatDialog(a);
        d2.show();
        d2.findViewById(R.id.btn_wechat).performClick();
        assertEquals("com.tencent.mm", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
    }
}
