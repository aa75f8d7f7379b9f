/*
 * Gives each screen that extends it the shared header, plus the push and analytics calls on start,
 * resume and pause. A subclass must call setContentView with a layout containing the header before
 * calling setTitle or setRightTxt, because both use fields bound there.
 */
package com.talderix.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.talderix.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * Activity with the common header (layout_header): back finishes, a middle title and an optional
 * right button. The header is bound when the content view is set.
 */
public class BaseActivity extends AppCompatActivity {

    private TextView tvTitle;
    protected View btnRight;
    protected TextView tvRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each layout passed here must contain these header ids; otherwise findViewById returns
        // null and binding the back listener below fails.
        tvTitle = (TextView) findViewById(R.id.header_middle_text);
        btnRight = findViewById(R.id.header_right_text);
        tvRight = (TextView) findViewById(R.id.header_right_text_content);
        findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * This String overload is chosen over Activity.setTitle(CharSequence) for String arguments and
     * writes only the header text view.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setRightTxt(String txt) {
        tvRight.setText(txt);
        btnRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
