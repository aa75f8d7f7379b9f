package com.talderix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.talderix.MyApplication;
import com.talderix.R;
import com.talderix.WebPageUtil;
import com.talderix.model.LoanItem;
import com.talderix.util.IndividuationValue;
import com.talderix.util.Umeng;

import java.util.List;

/**
 * Rows of recommended loans (tuijian_v2_item); a tap opens the loan's page.
 */
public class RecommendLoanerListAdapter extends BaseAdapter implements View.OnClickListener {

    Activity mActivity;
    LayoutInflater mInflater;
    List<LoanItem> mData;

    public RecommendLoanerListAdapter(Activity activity, List<LoanItem> data) {
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        mData = data;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tuijian_v2_item, parent, false);
            holder = new ViewHolder(convertView);
            holder.root.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bindData(mData.get(position));
        return convertView;
    }

    @Override
    public void onClick(View v) {
        LoanItem item = (LoanItem) v.getTag(R.id.tag_dk_item);
        Umeng.onEvent2(mActivity, "daikuantuijian", "daikuantuijian", item.getName());
        if (IndividuationValue.openWebviewNewModel) {
            WebPageUtil.openWithLoanItem(mActivity, item);
        } else {
            WebPageUtil.openWebview(mActivity, item.getLoanUrl(), item.getName(), item.getMagrinTop(), 5, false);
        }
    }

    static class ViewHolder {
        View root;
        NetworkImageView nivIcon;
        TextView tvTitle, tvDesc, tvEdu, tvTag;

        ViewHolder(View v) {
            root = v.findViewById(R.id.d_haodaiwang);
            nivIcon = (NetworkImageView) v.findViewById(R.id.niv_icon);
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
            tvDesc = (TextView) v.findViewById(R.id.tv_desc);
            tvTag = (TextView) v.findViewById(R.id.tv_tag);
            tvEdu = (TextView) v.findViewById(R.id.tv_content2);
        }

        void bindData(LoanItem item) {
            nivIcon.setDefaultImageResId(R.mipmap.loan_default_icon);
            nivIcon.setImageUrl(item.getIconUrl(), MyApplication.getInstance().getPubImageLoader());
            tvTitle.setText(item.getName());
            tvDesc.setText(item.getDesc());
            tvEdu.setText("额度:" + item.getContent1());
            if (item.hasTag()) {
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText(item.getTag());
            } else {
                tvTag.setVisibility(View.GONE);
            }
            root.setTag(R.id.tag_dk_item, item);
        }
    }
}
