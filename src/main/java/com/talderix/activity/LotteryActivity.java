/*
 * Promotion screen with two actions: one opens a new dialog on each tap, and the other sends a
 * plain-text invitation through the system share Intent. After the views are wired, onCreate
 * checks UserAccount and, if login is needed, starts LoginActivity on top, so closing the login
 * screen returns here.
 */
package com.talderix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.talderix.R;
import com.talderix.dialog.WeChatDialog;
import com.talderix.model.UserAccount;

/**
 * 抽奖界面
 */
public class LotteryActivity extends AppCompatActivity {
    View headerBack;
    TextView headerTitle;
    View vWechat;
    View vShare;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        headerBack = findViewById(R.id.header_back);
        headerTitle = (TextView) findViewById(R.id.header_middle_text);
        headerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerTitle.setText("推广活动");
        vWechat = findViewById(R.id.tv_weixin);
        vShare = findViewById(R.id.tv_share);
        vWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatDialog dialog = new WeChatDialog(LotteryActivity.this);
                dialog.show();
            }
        });
        vShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with text/plain lets any app that accepts shared text handle the
                // invitation; no chooser is built, so the system picks the target or asks the
                // user.
                Intent intent=new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain"); // 纯文本
                intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                intent.putExtra(Intent.EXTRA_TEXT,"您的好友邀请您参加有奖推广活动 http://a.app.qq.com/o/simple.jsp?pkgname=com.rong.jieqian.daikuanba");
                startActivity(intent);
            }
        });

        UserAccount account = UserAccount.getInstance(this);
        // The login state is checked only in onCreate; this screen stays open underneath
        // LoginActivity.
        if(account.needLogin()){
            LoginActivity.launch(this);
        }


    }

    public static void launch(Context from){
        Intent i = new Intent(from,LotteryActivity.class);
        from.startActivity(i);
    }
}
