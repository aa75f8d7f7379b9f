/*
 * Shows a tools screen with five tappable rows and routes each tap to a web page or a native
 * screen. onCreate inflates the layout, makes the header's back view close the activity, sets the
 * title, and registers this activity as the click listener for all five rows. onClick picks the
 * row by view id, opens its target, and logs a Umeng event naming the tool. onResume and onPause
 * forward the lifecycle to MobclickAgent so analytics sessions follow the screen's visibility.
 */
package com.talderix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talderix.MyApplication;
import com.talderix.R;
import com.talderix.WebPageUtil;
import com.talderix.util.Constant;
import com.talderix.util.Umeng;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class ToolsActivity extends AppCompatActivity implements View.OnClickListener {
    View headerBack;
    TextView headerTitle;

    LinearLayout llToolItem1;
    LinearLayout llToolItem2;
    LinearLayout llToolItem3;
    LinearLayout llToolItem4;
    LinearLayout llToolItem5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the Umeng push agent that the app started, once for each creation of this
        // activity.
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_tools);
        headerBack = findViewById(R.id.header_back);
        headerTitle = (TextView) findViewById(R.id.header_middle_text);

        headerBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only closes this activity, which returns to whichever screen launched it.
                finish();
            }
        });

        headerTitle.setText("工具箱");

        llToolItem1 = (LinearLayout) findViewById(R.id.tool_ll_item_1);
        llToolItem2 = (LinearLayout) findViewById(R.id.tool_ll_item_2);
        llToolItem3 = (LinearLayout) findViewById(R.id.tool_ll_item_3);
        llToolItem4 = (LinearLayout) findViewById(R.id.tool_ll_item_4);
        llToolItem5 = (LinearLayout) findViewById(R.id.tool_ll_item_5);


        // When this application-wide flag is set, the fifth row is hidden. It still gets a
        // listener below, but a GONE view cannot be tapped.
        if (MyApplication.isReview) {
            llToolItem5.setVisibility(View.GONE);
        }

        // All five rows share one listener, this activity, so onClick must tell them apart by id.
        llToolItem1.setOnClickListener(this);
        llToolItem2.setOnClickListener(this);
        llToolItem3.setOnClickListener(this);
        llToolItem4.setOnClickListener(this);
        llToolItem5.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so that the analytics session covers only the time the screen is in
        // the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Starts this screen from the caller's activity with a plain intent that carries no extras.
     */
    public static void launch(Activity from) {
        Intent intent = new Intent(from, ToolsActivity.class);
        from.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Each branch is a separate if rather than an else-if, but a view has a single id, so at
        // most one branch runs. An id that matches no row does nothing.
        int viewId = v.getId();
        if (viewId == R.id.tool_ll_item_1) {
            // The web-page branches pass the same flags and mode to openWebview and differ only in
            // URL and title.
            WebPageUtil.openWebview(this, Constant.ZhengXinUrl,
                    "征信查询", false, 2, false);
            Umeng.onEvent2(this, "mine_tool", "mine_tool", "征信查询");
        }

        if (viewId == R.id.tool_ll_item_2) {
            WebPageUtil.openWebview(this, Constant.TaldeRixJiSuanQi,
                    "贷款计算器", false, 2, false);
            Umeng.onEvent2(this, "mine_tool", "mine_tool", "贷款计算器");
        }

        if (viewId == R.id.tool_ll_item_3) {
            // Unlike the other rows, this one opens a native activity instead of a web view.
            CreditScheduleActivity.launch(this);
            Umeng.onEvent2(this, "mine_tool", "mine_tool", "信用卡进度查询");
        }


        if (viewId == R.id.tool_ll_item_4) {
            WebPageUtil.openWebview(this, Constant.CardFenqi,
                    "信用卡分期", false, 2, false);
            Umeng.onEvent2(this, "mine_tool", "mine_tool", "信用卡分期");
        }

        if (viewId == R.id.tool_ll_item_5) {

            WebPageUtil.openWebview(this, Constant.URL_XINDAIQUAN,
                    "信贷圈", false, 2, false);
            Umeng.onEvent2(this, "mine_tool", "mine_tool", "信贷经理");
        }
    }
}
