/*
 * Fills the about screen with the application name from MyApplication and the installed version
 * name prefixed with v.
 */
package com.talderix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talderix.MyApplication;
import com.talderix.R;
import com.talderix.base.BaseActivity;
import com.talderix.util.GlobalUtil;

/**
 * 关于: the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle("关于");
        TextView tvName = (TextView) findViewById(R.id.tv_app_name);
        tvName.setText(MyApplication.getInstance().appName);
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        // getAppVersionName gives an empty string when the package lookup fails, so the text is
        // then just "v".
        tvVersion.setText("v" + GlobalUtil.getAppVersionName(this));
    }

    public static void launch(Context from) {
        Intent intent = new Intent(from, AboutActivity.class);
        from.startActivity(intent);
    }
}
