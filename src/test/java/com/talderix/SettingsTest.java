/*
 * Robolectric tests that drive the mine page, settings screen, toolbox and about screen with
 * clicks, then check which activity each click started, which dialog it showed and which
 * preferences it wrote. Every activity is built through open, which runs the lifecycle and then
 * drains the main looper so that posted callbacks have run before any assertion. The UserAccount
 * singleton and the two MyApplication flags are static state that outlives a single test, which is
 * why reset clears them. login registers a fixed account and then logs it in, idling the looper
 * after each call.
 */
package com.talderix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;

import com.talderix.activity.*;
import com.talderix.callback.LoginCalback;
import com.talderix.dialog.WeChatDialog;
import com.talderix.fragment.PageFragMine;
import com.talderix.fragment.PageFragMineV2;
import com.talderix.model.UserAccount;
import com.talderix.util.Constant;
import com.talderix.util.PrefUtil;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Mine page, settings, toolbox, about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs both before and after each test because static fields survive between tests in the same
     * JVM. The private field named instance is nulled through reflection, so the next test does
     * not inherit the previous test's login.
     */
    @Before
    @After
    public void reset() throws Exception {
        Field f = UserAccount.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        MyApplication.isReview = false;
        MyApplication.showTuiguang = false;
    }

    static <T extends Activity> T open(Class<T> c) {
        T a = Robolectric.buildActivity(c).setup().get();
        // setup() runs create, start and resume, but work posted to the main looper during those
        // steps, such as answers sent through Bmob.post, only runs once the looper is idled here.
        ShadowLooper.idleMainLooper();
        return a;
    }

    static void login(Activity a) {
        // A failure ends the test with the backend's message; success needs no action, because
        // callers check the outcome afterwards through the views or through needLogin.
        LoginCalback cb = new LoginCalback() {
            public void loginSuccess() {}
            public void loginFailed(BmobException e) { fail(e.getMessage()); }
        };
        // Registering first creates the account that the following login looks up; idling after
        // each call runs whatever that call posted before the next step starts.
        UserAccount.register(a, "13800000000", "secret", "张三", cb);
        ShadowLooper.idleMainLooper();
        UserAccount.login(a, "13800000000", "secret", cb);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks the view with this id under root and returns the class name of the activity that the
     * click started, or null if it started none. getNextStartedActivity removes the intent it
     * returns, so each call only sees the start caused by its own click.
     */
    static String clicked(Activity a, View root, int id) {
        root.findViewById(id).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Page 6 of the start and the alternate page show the login state and open their screens. */
    @Test
    public void minePage() {
        MainActivity a = open(MainActivity.class);
        // Index 6 is the last of the seven tabs; idling afterwards lets any pending page setup run
        // before getView is read.
        a.mViewPager.setCurrentItem(6);
        ShadowLooper.idleMainLooper();
        Fragment mine = a.mFragments.get(6);
        assertTrue(mine instanceof PageFragMineV2);
        View v = mine.getView();
        // With nobody logged in, the username field shows the login prompt instead of a name.
        assertEquals("登录", ((TextView) v.findViewById(R.id.tv_username)).getText().toString());
        // ids and screens are parallel arrays: a click on ids[i] must start screens[i], so for
        // example ll_item_3 must open FeedbackActivity.
        int[] ids = {R.id.login_header, R.id.ll_item_1, R.id.ll_item_2, R.id.ll_item_3, R.id.ll_item_4, R.id.ll_item_5};
        Class<?>[] screens = {LoginActivity.class, MessageActivity.class, FavorityV2_Activity.class,
                FeedbackActivity.class, SettingActivity.class, AboutActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), clicked(a, v, ids[i]));
        }
        // The sixth item starts no activity and shows a WeChatDialog instead, so it is checked
        // outside the loop.
        v.findViewById(R.id.ll_item_6).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof WeChatDialog);

        login(a);
        FragmentActivity host = open(FragmentActivity.class);
        // After logging in, the older PageFragMine is hosted alone in a plain FragmentActivity;
        // commitNow attaches it synchronously, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PageFragMine()).commitNow();
        v = host.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("13800000000", ((TextView) v.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(View.GONE, v.findViewById(R.id.ll_item_0).getVisibility());
        // On this page, items 2 and 4 lead to FavorityActivity and ToolsActivity rather than to
        // the screens the V2 page opens.
        assertEquals(FavorityActivity.class.getName(), clicked(host, v, R.id.ll_item_2));
        assertEquals(ToolsActivity.class.getName(), clicked(host, v, R.id.ll_item_4));
    }

    /** Switches and choices persist and come back; logout only while logged in. */
    @Test
    public void settings() {
        SettingActivity s = open(SettingActivity.class);
        // While logged out, both the logout button and the v_last_sep separator are hidden.
        assertEquals(View.GONE, s.findViewById(R.id.btn_logout).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.v_last_sep).getVisibility());
        s.findViewById(R.id.s_receive_notify).performClick();
        s.findViewById(R.id.s_show_fav).performClick();
        // The list dialogs are answered by position: item 2 for the default open way and item 0
        // for the hint time.
        s.findViewById(R.id.btn_def_list_item_open_way).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        s.findViewById(R.id.btn_alert_hint_last_time).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        PrefUtil p = PrefUtil.getinstance(s);
        // Each getBoolean default is the opposite of the expected value, so an assertion only
        // passes if the value was really written. Item 2 of the open-way list must set
        // key_default_open_url and clear key_default_open_edit, item 0 of the hint list must store
        // 5000 ms, and show_cc, which was never clicked, leaves needShowTagCredit true.
        assertFalse(p.getBoolean(SettingActivity.key_receive_notify, true));
        assertFalse(p.needShowFav());
        assertTrue(p.needShowTagCredit());
        assertTrue(p.getBoolean(SettingActivity.key_default_open_url, false));
        assertFalse(p.getBoolean(SettingActivity.key_default_open_edit, true));
        assertEquals(5000L, p.showFavDialogIntellectTime());

        login(s);
        // The screen is rebuilt after login, so its views must show the stored choices (5000 ms is
        // displayed as 5s) together with the logout button.
        s = open(SettingActivity.class);
        assertFalse(((Switch) s.findViewById(R.id.s_receive_notify)).isChecked());
        assertFalse(((Switch) s.findViewById(R.id.s_show_fav)).isChecked());
        assertTrue(((Switch) s.findViewById(R.id.s_show_cc)).isChecked());
        assertEquals("打开申请页", ((TextView) s.findViewById(R.id.tv_def_item_open_way)).getText().toString());
        assertEquals("5s", ((TextView) s.findViewById(R.id.tv_alert_hint_last_time)).getText().toString());
        assertEquals(View.VISIBLE, s.findViewById(R.id.btn_logout).getVisibility());
        s.findViewById(R.id.btn_logout).performClick();
        // Logging out hides the button at once and leaves UserAccount needing a login.
        assertEquals(View.GONE, s.findViewById(R.id.btn_logout).getVisibility());
        assertTrue(UserAccount.getInstance(s).needLogin());
    }

    /** The five tools open their pages or the progress query. */
    @Test
    public void toolbox() {
        ToolsActivity t = open(ToolsActivity.class);
        // Items 1, 2, 4 and 5 must open PageWebview with the url and title taken from the parallel
        // arrays. Item 3 opens CreditScheduleActivity instead and is checked after the loop.
        int[] ids = {R.id.tool_ll_item_1, R.id.tool_ll_item_2, R.id.tool_ll_item_4, R.id.tool_ll_item_5};
        String[] urls = {Constant.ZhengXinUrl, Constant.TaldeRixJiSuanQi, Constant.CardFenqi, Constant.URL_XINDAIQUAN};
        String[] titles = {"征信查询", "贷款计算器", "信用卡分期", "信贷圈"};
        for (int i = 0; i < ids.length; i++) {
            t.findViewById(ids[i]).performClick();
            Intent in = shadowOf(t).getNextStartedActivity();
            assertEquals(PageWebview.class.getName(), in.getComponent().getClassName());
            assertEquals(urls[i], in.getStringExtra("url"));
            assertEquals(titles[i], in.getStringExtra("title"));
        }
        // The decor view is the root of the whole window, so searching from it finds the same
        // views as the activity's own findViewById.
        assertEquals(CreditScheduleActivity.class.getName(), clicked(t, t.getWindow().getDecorView(), R.id.tool_ll_item_3));
    }

    /** About, opened from the settings, shows the app name and version. */
    @Test
    public void about() {
        SettingActivity s = open(SettingActivity.class);
        s.findViewById(R.id.btn_about).performClick();
        Intent i = shadowOf(s).getNextStartedActivity();
        // The intent started by the about button is passed to AboutActivity, so the screen is
        // built with whatever extras SettingActivity put on it.
        Activity about = Robolectric.buildActivity(AboutActivity.class, i).setup().get();
        assertEquals("关于", ((TextView) about.findViewById(R.id.header_middle_text)).getText().toString());
        assertEquals("贷款助手", ((TextView) about.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }
}
