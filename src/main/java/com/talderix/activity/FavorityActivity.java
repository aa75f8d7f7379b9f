/*
 * Shows the user's favourites through FavListAdapter. The header button toggles the adapter's
 * delete mode. The activity passes itself to the adapter as a FavDeleteCallBack, and the adapter
 * reports each deletion through deleteOne. Whether the list or the empty text shows is decided
 * once from getCount at creation, then again on each deleteOne from its hasMore flag.
 */
package com.talderix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talderix.R;
import com.talderix.adapter.FavListAdapter;
import com.talderix.callback.FavDeleteCallBack;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class FavorityActivity extends AppCompatActivity implements View.OnClickListener, FavDeleteCallBack {

    View headerBack;
    TextView headerTitle;
    TextView headerRightContent;
    LinearLayout headerRightbtn;
    ListView favlist;
    FavListAdapter mAdapter;
    TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_favority);
        headerBack = findViewById(R.id.header_back);
        headerTitle = (TextView) findViewById(R.id.header_middle_text);
        headerRightbtn = (LinearLayout) findViewById(R.id.header_right_text);
        headerRightContent = (TextView) findViewById(R.id.header_right_text_content);
        tvEmpty = (TextView) findViewById(R.id.tv_null);

        headerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerTitle.setText("我的收藏");
        headerRightContent.setText("编辑");
        favlist = (ListView) findViewById(R.id.fav_list);
        mAdapter = new FavListAdapter(FavorityActivity.this, this);
        // Picks list or empty text from the adapter's count before the list is attached.
        if (mAdapter.getCount() > 0) {
            favlist.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        } else {
            favlist.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }
        favlist.setAdapter(mAdapter);
        headerRightbtn.setOnClickListener(this);
        headerRightbtn.setVisibility(View.VISIBLE);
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

    public static void launch(Activity from) {
        Intent intent = new Intent(from, FavorityActivity.class);
        from.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the header right button is given this listener. The id check keeps other views from
        // toggling delete mode.
        if (v.getId() == R.id.header_right_text) {
            mAdapter.setNeedDelete(!mAdapter.getNeedDelete());
            // Redraws all rows so they pick up the new delete-mode flag.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deleteOne(boolean hasMore) {
        if (hasMore) {
            favlist.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        } else {
            favlist.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }
}
