/*
 * Keeps one process-wide login state, loaded from and written back to PrefUtil preferences: a
 * username, an auto-fill username and a password slot that holds either empty (logged out) or the
 * flag "1". register, login and rePassword call Bmob asynchronously and, on success, update the
 * singleton, persist it and then notify the LoginCalback. needLogin reads only the password slot,
 * so loginOut clearing it is what forces a new login.
 */
package com.talderix.model;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.talderix.callback.LoginCalback;
import com.talderix.util.PrefUtil;

public class UserAccount {
    private static final String KEY_LOGIN_USER_NAME = "key_login_user_name";

    private static final String KEY_LOGIN_USER_PASSWORD = "key_login_user_password";

    private static final String KEY_AUTO_FILL_USERNAME = "key_auto_fill_username";

    /**
     * Stored in the password slot in place of the real password; only emptiness of that slot is
     * ever tested.
     */
    private static final String LOGGED_IN_FLAG = "1";

    private String username;
    private String password;
    private String autoFillUsername;

    private static UserAccount instance;

    private static Object lock = new Object();

    public String getUserName() {
        return username;
    }

    /**
     * Loads state from preferences once, using whichever context first reaches getInstance.
     */
    private UserAccount(Context context) {
        synchrodata(context);
    }

    private void synchrodata(Context context) {
        PrefUtil prefUtil = PrefUtil.getinstance(context);
        username = prefUtil.getString(KEY_LOGIN_USER_NAME, "");
        password = prefUtil.getString(KEY_LOGIN_USER_PASSWORD, "");
        autoFillUsername = prefUtil.getString(KEY_AUTO_FILL_USERNAME, "");
        // Any other non-empty value found in storage is replaced by the flag and written back at
        // once, so no real password stays in preferences after the first load.
        if (!TextUtils.isEmpty(password) && !LOGGED_IN_FLAG.equals(password)) {
            password = LOGGED_IN_FLAG;
            persistence(context);
        }
    }

    /**
     * Writes all three fields, so callers set every field they change before calling it.
     */
    private void persistence(Context context) {
        PrefUtil prefUtil = PrefUtil.getinstance(context);
        prefUtil.putString(KEY_LOGIN_USER_NAME, this.username);
        prefUtil.putString(KEY_LOGIN_USER_PASSWORD, this.password);
        prefUtil.putString(KEY_AUTO_FILL_USERNAME, this.autoFillUsername);
    }

    public boolean needLogin() {
        return TextUtils.isEmpty(this.password);
    }

    public static UserAccount getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new UserAccount(context);
                }
            }
        }
        return instance;
    }

    private static ProgressDialog loadingDialog(Context context) {
        ProgressDialog mProgress = new ProgressDialog(context);
        mProgress.setTitle(null);
        mProgress.setMessage("加载中...");
        mProgress.setIndeterminate(true);
        mProgress.setCancelable(true);
        mProgress.setCanceledOnTouchOutside(true);
        mProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        // Overrides the earlier true: the back key can cancel the dialog but a touch outside
        // cannot. The cancel listener does nothing, so a cancelled dialog does not stop the
        // request or its callback.
        mProgress.setCanceledOnTouchOutside(false);
        return mProgress;
    }

    /**
     * On success stores the phone number as username and auto-fill name but leaves the password
     * slot alone, so needLogin keeps its earlier answer; realname is sent to Bmob only.
     */
    public static void register(final Context context, final String phoneNum, final String password, String realname, final LoginCalback calback) {

        final ProgressDialog progressDialog = UserAccount.loadingDialog(context);
        progressDialog.show();
        DKAccount user = new DKAccount();
        user.setUsername(phoneNum);
        user.setPassword(password);
        user.setReadName(realname);
        user.signUp(new SaveListener<DKAccount>() {
            @Override
            public void done(DKAccount account, BmobException e) {
                if (e == null) {
                    UserAccount instance = UserAccount.getInstance(context);
                    instance.autoFillUsername = phoneNum;
                    instance.username = phoneNum;
                    instance.persistence(context);

                    calback.loginSuccess();
                } else {
                    calback.loginFailed(e);

                }
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Success marks the user logged in with the flag; the auto-fill name is not changed here.
     */
    public static void login(final Context context, final String phoneNum, final String password, final LoginCalback calback) {

        final ProgressDialog progressDialog = UserAccount.loadingDialog(context);
        progressDialog.show();
        DKAccount user = new DKAccount();
        user.setUsername(phoneNum);
        user.setPassword(password);
        user.login(new SaveListener<DKAccount>() {
            @Override
            public void done(DKAccount account, BmobException e) {
                if (e == null) {
                    UserAccount instance = UserAccount.getInstance(context);
                    instance.username = phoneNum;
                    instance.password = LOGGED_IN_FLAG;
                    instance.persistence(context);

                    calback.loginSuccess();
                } else {
                    calback.loginFailed(e);
                }
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Clears only the password slot, so the username and auto-fill name survive logout.
     */
    public static void loginOut(Context context) {
        DKAccount.logOut();
        UserAccount instance = UserAccount.getInstance(context);
        instance.password = "";
        instance.persistence(context);
    }

    /**
     * Shows no progress dialog; success re-writes the logged-in flag.
     */
    public static void rePassword(final Context context, final String opass, final String npass, final LoginCalback calback) {
        BmobUser.updateCurrentUserPassword(opass, npass, new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    UserAccount instance = UserAccount.getInstance(context);
                    instance.password = LOGGED_IN_FLAG;
                    instance.persistence(context);
                    calback.loginSuccess();
                } else {
                    calback.loginFailed(e);
                }
            }
        });
    }
}
