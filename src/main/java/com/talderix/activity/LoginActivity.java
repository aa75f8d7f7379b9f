/*
 * Login screen that switches between a login panel and a logged-in panel depending on
 * UserAccount.needLogin. refreshData performs the switch and runs on every onResume, after a
 * successful login and after logout, so returning from the registration screen also updates the
 * view. Every click, including the header back button, goes through the single onClick, which
 * dispatches by view id. Login goes through UserAccount.login with a callback that refreshes the
 * screen on success, and each field's clear icon is visible only while that field has focus.
 */
package com.talderix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;

import com.talderix.R;
import com.talderix.callback.LoginCalback;
import com.talderix.model.UserAccount;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 登录界面
 */
public class LoginActivity extends AppCompatActivity implements
        View.OnClickListener {
    EditText etUser;
    EditText etPass;
    ImageView ivClosePass;
    ImageView ivCloseUser;
    TextView btnLogin;
    TextView btnGoRegister;

    LinearLayout partLogin;
    LinearLayout partLogout;
    TextView btnLogout;
    View headerBack;
    TextView headerTitle;
    TextView tvIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_login);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        //每次切换到该页面时执行刷新操作
        refreshData();
    }

    private void initView() {
        headerBack = findViewById(R.id.header_back);
        headerTitle = (TextView) findViewById(R.id.header_middle_text);
        headerTitle.setText(R.string.login_activity_title);
        headerBack.setOnClickListener(this);
        partLogin =  (LinearLayout) findViewById(R.id.part_login);
        partLogout = (LinearLayout) findViewById(R.id.part_logout);
        //partLogin 组件
        etUser = (EditText) findViewById(R.id.login_username);
        etPass = (EditText) findViewById(R.id.login_password);
        ivClosePass = (ImageView) findViewById(R.id.pass_input_close);
        ivCloseUser = (ImageView) findViewById(R.id.user_input_close);
        btnGoRegister = (TextView) findViewById(R.id.link_go_register);
        // Shows the clear icon only while the username field has focus and hides it on blur.
        etUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    ivCloseUser.setVisibility(View.GONE);
                }
                else{
                    ivCloseUser.setVisibility(View.VISIBLE);
                }
            }
        });
        // Applies the same focus rule to the password field and its clear icon.
        etPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    ivClosePass.setVisibility(View.GONE);
                }
                else{
                    ivClosePass.setVisibility(View.VISIBLE);
                }

            }
        });
        tvIndicator = (TextView) findViewById(R.id.tv_indicator);
        btnLogin = (TextView) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        btnGoRegister.setOnClickListener(this);
        ivCloseUser.setOnClickListener(this);
        ivClosePass.setOnClickListener(this);
        //partLogout 组件
        btnLogout = (TextView) findViewById(R.id.btn_logout);
        btnLogout.setOnClickListener(this);

    }

    /**
     * Reads the account again on each call, so the screen reflects any login or logout since the
     * last call.
     */
    public void refreshData(){
        UserAccount  account = UserAccount.getInstance(this);
        if(account.needLogin()) {
            partLogout.setVisibility(View.GONE);
            partLogin.setVisibility(View.VISIBLE);
            tvIndicator.setText("登 录");
            // Prefills the username field with the account's stored user name.
            etUser.setText(account.getUserName());
        }else{
            partLogout.setVisibility(View.VISIBLE);
            partLogin.setVisibility(View.GONE);
            // When the user is logged in, the indicator shows the user name in place of the login
            // label.
            tvIndicator.setText(account.getUserName());
        }
    }

    public static void launch(Context from) {
        Intent intent = new Intent(from, LoginActivity.class);
        from.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // These are separate ifs rather than else-if, but the view ids are distinct, so at most
        // one branch runs per click.
        int id = v.getId();
        if(id==R.id.header_back){
            finish();
        }
        if(id==R.id.pass_input_close){
            etPass.setText("");
        }
        if(id==R.id.user_input_close){
            etUser.setText("");
        }
        if(id==R.id.btn_login){
            clickLogin();
        }
        if(id==R.id.link_go_register){
            RegisterActivity.launch(this);
        }
        if(id==R.id.btn_logout){
            // Calling refreshData right after loginOut switches the screen back to the login
            // panel.
            UserAccount.loginOut(this);
            refreshData();
        }
    }

    private void clickLogin() {
        String phoneNum = etUser.getText().toString();
        String password = etPass.getText().toString();
        // If either field is empty, the method stops here with a prompt; input is not trimmed, so
        // spaces count as content.
        if(TextUtils.isEmpty(phoneNum)||TextUtils.isEmpty(password)){
             Toast.makeText(this,"输入用户名和密码",Toast.LENGTH_SHORT).show();
        }else{
            // The callback may run after this method returns, which is why both branches refer to
            // the activity through LoginActivity.this.
            UserAccount.login(this, phoneNum, password, new LoginCalback() {
                @Override
                public void loginSuccess() {
                    Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    refreshData();
                }

                @Override
                public void loginFailed(BmobException e) {
                    // The exception is not shown, so every failure produces the same message.
                    Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
