/*
 * Runs the account sign-up screen, with fields for phone number, password, password confirmation
 * and real name. Each field's clear icon is shown only while that field has focus. The register
 * button runs goRegister, which checks the inputs in a fixed order and then passes them to
 * UserAccount.register, whose callback shows the result. Page visits are reported to Umeng
 * analytics in the resume and pause callbacks.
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
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;

import com.talderix.R;
import com.talderix.callback.LoginCalback;
import com.talderix.model.UserAccount;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener{

    View headerBack;
    TextView headerTitle;
    /**
     * The four clear icons pair with the four fields below in the same order: user, confirm,
     * password, real name.
     */
    ImageView ivCloseUser, ivCloseConfirm, ivClosePass, ivCloseReal;
    EditText etUser, etConfirm, etPass, etReal;
    TextView btnRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports this launch to the Umeng push agent before the layout is set.
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_register);
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Umeng counts page time between this call and the matching MobclickAgent.onPause, so the
        // two must stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        headerBack = findViewById(R.id.header_back);
        headerTitle = (TextView) findViewById(R.id.header_middle_text);
        headerTitle.setText("注册账号");

        // The back area shares the activity's click handler, which finishes the screen for this
        // id.
        headerBack.setOnClickListener(this);
        ivCloseConfirm = (ImageView) findViewById(R.id.confirm_input_close);
        ivCloseUser = (ImageView) findViewById(R.id.user_input_close);
        ivClosePass = (ImageView) findViewById(R.id.pass_input_close);
        ivCloseReal = (ImageView) findViewById(R.id.real_name_input_close);

        etUser = (EditText) findViewById(R.id.login_username);
        etConfirm = (EditText) findViewById(R.id.login_password_confirm);
        etPass = (EditText) findViewById(R.id.login_password);
        etReal = (EditText) findViewById(R.id.login_real_name);

        // Each of the four focus listeners uses GONE rather than INVISIBLE, so a hidden clear icon
        // takes no room in the input row.
        etUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    ivCloseUser.setVisibility(View.VISIBLE);
                }else{
                    ivCloseUser.setVisibility(View.GONE);
                }
            }
        });

        etConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    ivCloseConfirm.setVisibility(View.VISIBLE);
                }else{
                    ivCloseConfirm.setVisibility(View.GONE);
                }
            }
        });

        etPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    ivClosePass.setVisibility(View.VISIBLE);
                }else{
                    ivClosePass.setVisibility(View.GONE);
                }
            }
        });

        etReal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    ivCloseReal.setVisibility(View.VISIBLE);
                }else{
                    ivCloseReal.setVisibility(View.GONE);
                }
            }
        });

        // A TextView acts as the register button; its clicks go to onClick, which calls
        // goRegister.
        btnRegister = (TextView) findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(this);
    }


    /**
     * Starts the screen with no extras, so the form always opens empty.
     */
    public static void launch(Context from){
        Intent intent = new Intent(from, RegisterActivity.class);
        from.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        // The checks are separate ifs rather than else-ifs, but the ids differ, so at most one
        // branch runs for a click. The clear-icon ids empty their matching field.
        int id = v.getId();
        if(id == R.id.header_back){
            finish();
        }
        if(id == R.id.btn_register){ // 注册账号
            goRegister();
        }
        if(id == R.id.confirm_input_close){
            etConfirm.setText("");
        }
        if(id == R.id.pass_input_close){
            etPass.setText("");
        }
        if(id == R.id.real_name_input_close){
            etReal.setText("");
        }
        if(id == R.id.user_input_close){
            etUser.setText("");
        }
    }

    /**
     * Only the first failing check shows a message. For example, with both the phone and password
     * empty, only the phone prompt appears.
     */
    public void goRegister(){
        String phoneNum = etUser.getText().toString();
        String password = etPass.getText().toString();
        String confirm = etConfirm.getText().toString();
        String realName = etReal.getText().toString();

        if(TextUtils.isEmpty(phoneNum)){
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(password)){
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(realName)){
            Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
        }else if(!TextUtils.equals(password, confirm)){
            Toast.makeText(this, "两次输入不相同,请确认密码", Toast.LENGTH_SHORT).show();
            etPass.setText("");
            etConfirm.setText("");
        }else{
            // The result arrives later through the callback; on success the screen shows a toast
            // and closes, returning to whatever launched it.
            UserAccount.register(this, phoneNum, password, realName, new LoginCalback() {
                @Override
                public void loginSuccess() {
                    Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void loginFailed(BmobException e) {
                    // 202: the phone number is already taken; any other error is a plain failure.
                    Toast.makeText(RegisterActivity.this, e.getErrorCode() == 202 ? "注册失败, 该手机号已注册, 请直接登录" : "注册失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
