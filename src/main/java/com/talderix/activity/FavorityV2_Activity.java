/*
 * Hosts a PageFragFav in the ft_replace container, under a header titled "收藏". The right header
 * button opens ReportFormActivity. The fragment's visibleHint is set to true before the
 * transaction adds it, and it is committed in onCreate.
 */
package com.talderix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talderix.R;
import com.talderix.fragment.PageFragFav;

public class FavorityV2_Activity extends AppCompatActivity implements View.OnClickListener {

    View headerBack;
    TextView headerTitle;
    TextView headerRightContent;
    LinearLayout headerRightbtn;
    PageFragFav mFragment;
    FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favority_v2);
        headerBack = findViewById(R.id.header_back);
        headerTitle = (TextView) findViewById(R.id.header_middle_text);
        headerRightbtn = (LinearLayout) findViewById(R.id.header_right_text);
        headerRightContent = (TextView) findViewById(R.id.header_right_text_content);

        headerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavorityV2_Activity.this.finish();
            }
        });
        headerTitle.setText("收藏");
        headerRightContent.setText("数据对比");
        headerRightbtn.setOnClickListener(this);
        headerRightbtn.setVisibility(View.VISIBLE);
        initFargment();
    }

    private void initFargment() {

        mFragment = new PageFragFav();
        // Set on the new fragment before it is added, so it is in place when the fragment starts.
        mFragment.visibleHint = true;
        fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.ft_replace, mFragment);
        ft.commit();
    }

    public static void launch(Context from) {
        Intent intent = new Intent(from, FavorityV2_Activity.class);
        from.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        ReportFormActivity.launch(this);
    }
}
