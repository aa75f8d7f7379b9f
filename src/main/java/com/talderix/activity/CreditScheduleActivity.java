/*
 * Lists banks read from the asset file creditschedule.json in a pull-to-refresh list. Tapping a
 * row opens that bank's online URL in a web view titled with the bank name. The adapter loads its
 * data once, in its constructor. A refresh reloads nothing: it only hides the spinner after one
 * second. onCreate shows the spinner and runs one such refresh on entry.
 */
package com.talderix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.talderix.MyApplication;
import com.talderix.R;
import com.talderix.WebPageUtil;
import com.talderix.model.CreditBankItem;
import com.talderix.util.GlobalUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;

public class CreditScheduleActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    View headerBack;
    TextView headerTitle;
    ListView listView;
    Handler handler;
    SwipeRefreshLayout srlRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_credit_schedule);
        srlRefresh = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        srlRefresh.setOnRefreshListener(this);
        listView = (ListView) findViewById(R.id.lv_bank_list);
        listView.setAdapter(new CreditBankAdapter(this));

        headerBack = findViewById(R.id.header_back);
        headerTitle = (TextView) findViewById(R.id.header_middle_text);
        headerTitle.setText("信用卡进度查询");
        headerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must be created before the onRefresh call below, which posts to it.
        handler = new Handler();
        // setRefreshing does not call the refresh listener, so onRefresh is invoked by hand to
        // start the one-second timer.
        srlRefresh.setRefreshing(true);
        onRefresh();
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
        Intent intent = new Intent(from, CreditScheduleActivity.class);
        from.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                srlRefresh.setRefreshing(false);
            }
        }, 1000L);
    }

    /**
     * Data comes from CreditBankItem.loadWithJson on the asset text, and rows load bank icons
     * through the application's shared image loader.
     */
    public static class CreditBankAdapter extends BaseAdapter {

        Context mActivity;
        LayoutInflater mInflater;
        List<CreditBankItem> mData;
        RequestQueue queue;
        ImageLoader loader;

        public CreditBankAdapter(Context activity) {
            mActivity = activity;
            mInflater = LayoutInflater.from(activity);
            mData = CreditBankItem.loadWithJson(GlobalUtil.getContentFromAssetFile(activity, "creditschedule.json"));
            queue = MyApplication.getInstance().getPublicQueue();
            loader = MyApplication.getInstance().getPubImageLoader();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a row only when no recycled view is given, keeping its ViewHolder in the
            // tag so later binds skip the findViewById lookups.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.credit_schedule_list, null, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CreditBankItem item = mData.get(position);
            holder.tvName.setText(item.getBankName());
            holder.backIcon.setDefaultImageResId(R.mipmap.loan_default_icon);
            holder.backIcon.setImageUrl(item.getIconUrl(), loader);
            // The listener is replaced on every bind, so a recycled row opens the bank now shown
            // in it rather than the one it first held.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebPageUtil.openWebview(mActivity, item.getOnlineUrl(), item.getBankName() + "信用卡查询", true, 2, false);
                }
            });
            return convertView;
        }
    }

    /**
     * Holds the icon and name views of one row layout, looked up once per inflated row.
     */
    public static class ViewHolder {
        public NetworkImageView backIcon;
        public TextView tvName;

        public ViewHolder(View root) {
            backIcon = (NetworkImageView) root.findViewById(R.id.iv_icon);
            tvName = (TextView) root.findViewById(R.id.tv_bank_name);
        }
    }

}
