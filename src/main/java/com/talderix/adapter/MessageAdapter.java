/*
 * Lists the stored push messages, which are loaded once when the adapter is built and not reloaded
 * by anything shown here. Each row shows a title, content, a month-day date and an icon fetched
 * through the shared image loader. A tap opens the message's page in a web view and logs an
 * analytics event with the page title.
 */
package com.talderix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.talderix.MyApplication;
import com.talderix.R;
import com.talderix.WebPageUtil;
import com.talderix.dbmodel.PushModel;
import com.talderix.util.Umeng;

import java.text.SimpleDateFormat;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    LayoutInflater mInflater;
    List<PushModel> mData;
    Context mContext;
    RequestQueue queue;
    ImageLoader loader;

    public MessageAdapter(Context cxt) {
        mContext = cxt;
        mInflater = LayoutInflater.from(mContext);
        mData = PushModel.findAll();
        queue = MyApplication.getInstance().getPublicQueue();
        loader = MyApplication.getInstance().getPubImageLoader();
    }

    @Override
    public int getCount() {
        // findAll may return null here and it is not replaced, so the count falls back to zero.
        // getItem and getView are then never asked for a position.
        return mData == null ? 0 : mData.size();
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.message_list_item, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder =(ViewHolder)convertView.getTag();
        }
        final PushModel item = mData.get ( position);
        holder.tvTitle.setText(item.alertTitle);
        holder.tvContent.setText(item.alertContent);
        // The "MM-dd" pattern keeps only month and day, so for example March 7 shows as 03-07 and
        // the year and time are dropped.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        holder.tvCreateTime.setText(sdf.format(item.createTime));
        // The fallback icon is set on every bind, and it shows while the URL loads or when iconUrl
        // is empty.
        holder.ivIcon.setDefaultImageResId(R.mipmap.loan_default_icon);
        holder.ivIcon.setImageUrl(item.iconUrl, loader);

        // The listener is replaced on each bind so that a recycled row opens its current message,
        // not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WebPageUtil.openWebview(mContext, item.openUrl, item.innerTitle, item.isNeedMargin(), 0, false);
                // The message's inner title is logged as the event value.
                Umeng.onEvent2(mContext, "mine_msg", "mine_msg", item.innerTitle);
            }
        });

        return convertView;
    }

    public static class ViewHolder {
        NetworkImageView ivIcon;
        TextView tvTitle;
        TextView tvContent;
        TextView tvCreateTime;

        public ViewHolder(View root) {
            ivIcon = (NetworkImageView) root.findViewById(R.id.iv_icon);
            tvTitle = (TextView) root.findViewById(R.id.alert_title);
            tvContent = (TextView) root.findViewById(R.id.alert_content);
            tvCreateTime = (TextView) root.findViewById(R.id.create_time);
        }
    }
}
