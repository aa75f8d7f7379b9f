/*
 * Robolectric tests that drive LoginActivity and RegisterActivity through their views and read
 * each outcome from the latest Toast, and also check UserAccount's password change and stored
 * login state. Every test starts from a cleared UserAccount singleton, while accounts registered
 * earlier in the same test stay available for login. The helpers type into fields, click, and idle
 * the main looper, so queued callbacks and toasts have landed before the asserted text is read.
 */
package com.talderix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talderix.activity.LoginActivity;
import com.talderix.activity.RegisterActivity;
import com.talderix.callback.LoginCalback;
import com.talderix.model.UserAccount;

import cn.bmob.v3.exception.BmobException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Login/logout, registration, password change, stored login state. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void reset() throws Exception {
        // Reflection clears the private static singleton, so getInstance rebuilds it from
        // SharedPreferences instead of reusing a logged-in instance left by an earlier test.
        java.lang.reflect.Field f = UserAccount.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs everything the click posted to the main looper, so the returned text belongs to the
        // toast that click produced; if the click showed no toast, an older toast's text comes
        // back.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Fills all four register fields, with the same password in both boxes, then clicks; the
     * activity is returned so callers can check isFinishing.
     */
    static RegisterActivity register(String phone, String pass) {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.login_username, phone);
        type(a, R.id.login_password, pass);
        type(a, R.id.login_password_confirm, pass);
        type(a, R.id.login_real_name, "张三");
        click(a, R.id.btn_register);
        return a;
    }

    /** Empty fields, wrong password, success shows the name, logout shows the form. */
    @Test
    public void loginAndLogout() {
        register("13800000001", "pw1");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View form = a.findViewById(R.id.part_login), out = a.findViewById(R.id.part_logout);
        type(a, R.id.login_username, "");
        // An empty username gives the prompt toast; the password field is empty at this point too.
        assertEquals("输入用户名和密码", click(a, R.id.btn_login));
        type(a, R.id.login_username, "13800000001");
        type(a, R.id.login_password, "bad");
        assertEquals("登录失败", click(a, R.id.btn_login));
        // A failed login leaves the login form showing.
        assertEquals(View.VISIBLE, form.getVisibility());
        type(a, R.id.login_password, "pw1");
        assertEquals("登录成功", click(a, R.id.btn_login));
        assertEquals("13800000001", text(a, R.id.tv_indicator));
        assertEquals(View.GONE, form.getVisibility());
        assertEquals(View.VISIBLE, out.getVisibility());
        click(a, R.id.btn_logout);
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals(View.GONE, out.getVisibility());
        // Logout keeps the username in its field and makes needLogin true again.
        assertEquals("13800000001", text(a, R.id.login_username));
        assertTrue(UserAccount.getInstance(a).needLogin());
    }

    /** The four checks in order, mismatch clears both passwords, success, taken number. */
    @Test
    public void register() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Checks come in a fixed order (phone, then password, then real name, then the
        // confirmation match), and each step fills just enough to reach the next message.
        assertEquals("请输入正确的手机号", click(a, R.id.btn_register));
        type(a, R.id.login_username, "13800000002");
        assertEquals("请输入密码", click(a, R.id.btn_register));
        type(a, R.id.login_password, "pw");
        assertEquals("请输入真实姓名", click(a, R.id.btn_register));
        type(a, R.id.login_real_name, "李四");
        type(a, R.id.login_password_confirm, "px");
        assertEquals("两次输入不相同,请确认密码", click(a, R.id.btn_register));
        // A mismatch empties both password fields but keeps the phone number and the activity
        // open.
        assertEquals("", text(a, R.id.login_password));
        assertEquals("", text(a, R.id.login_password_confirm));
        assertEquals("13800000002", text(a, R.id.login_username));
        assertFalse(a.isFinishing());
        type(a, R.id.login_password, "pw");
        type(a, R.id.login_password_confirm, "pw");
        assertEquals("注册成功", click(a, R.id.btn_register));
        assertTrue(a.isFinishing());
        // Registering the same number again fails with the already-registered toast, and that
        // screen stays open.
        RegisterActivity again = register("13800000002", "other");
        assertEquals("注册失败, 该手机号已注册, 请直接登录", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    static String rePassword(Context c, String old, String neu) {
        // The one-element array lets the anonymous callback write the result; null means neither
        // callback ran before the looper was idled.
        final String[] r = {null};
        UserAccount.rePassword(c, old, neu, new LoginCalback() {
            public void loginSuccess() { r[0] = "ok"; }
            public void loginFailed(BmobException e) { r[0] = "fail"; }
        });
        ShadowLooper.idleMainLooper();
        return r[0];
    }

    /** Change checks the old password of the logged-in user; the new one logs in. */
    @Test
    public void changePassword() {
        register("13800000003", "old");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With nobody logged in, the change fails even with the right old password.
        assertEquals("fail", rePassword(a, "old", "new"));
        type(a, R.id.login_username, "13800000003");
        type(a, R.id.login_password, "old");
        assertEquals("登录成功", click(a, R.id.btn_login));
        assertEquals("fail", rePassword(a, "wrong", "new"));
        assertEquals("ok", rePassword(a, "old", "new"));
        click(a, R.id.btn_logout);
        // The password field still holds the old value, so logging in with it fails after the
        // change.
        assertEquals("登录失败", click(a, R.id.btn_login));
        type(a, R.id.login_password, "new");
        assertEquals("登录成功", click(a, R.id.btn_login));
    }

    /** A stored real password becomes the logged-in flag; logout clears it for a fresh instance. */
    @Test
    public void storedLoginState() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        android.content.SharedPreferences sp = app.getSharedPreferences("talderix_pref", 0);
        // Seeds a remembered username and password directly in the preference file that
        // UserAccount reads.
        sp.edit().putString("key_login_user_name", "u1").putString("key_login_user_password", "secret").commit();
        UserAccount acc = UserAccount.getInstance(app);
        assertFalse(acc.needLogin());
        assertEquals("u1", acc.getUserName());
        // Building the instance replaces the stored password with the marker "1", which from then
        // on only flags a logged-in state.
        assertEquals("1", sp.getString("key_login_user_password", null));
        UserAccount.loginOut(app);
        // Calling reset() directly drops the singleton, so the next getInstance reads the prefs
        // that logout wrote.
        reset();
        acc = UserAccount.getInstance(app);
        assertTrue(acc.needLogin());
        assertEquals("u1", acc.getUserName());
    }
}
