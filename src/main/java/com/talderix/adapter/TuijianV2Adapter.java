/*
 * Supplies a ListView with loan rows taken either from recommendation objects or from category
 * objects, whichever setter was called last. Rows are recycled through a holder kept in the view's
 * tag. The click listener is attached once when a row is inflated, and the current LoanItem is
 * written into the clickable view's tag on every bind. A click reads that tag and opens the loan
 * page in one of two ways, chosen by IndividuationValue.openWebviewNewModel.
 */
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
import com.talderix.model.DKCategory;
import com.talderix.model.DKRecommend;
import com.talderix.model.LoanItem;
import com.talderix.util.IndividuationValue;
import com.talderix.util.Umeng;

import java.util.ArrayList;
import java.util.List;

public class TuijianV2Adapter extends BaseAdapter implements View.OnClickListener {

    Activity mActivity;
    LayoutInflater mInflater;
    List<LoanItem> mData;

    public TuijianV2Adapter(Activity act) {
        mActivity = act;
        mInflater = LayoutInflater.from(mActivity);
        mData = new ArrayList<>();
    }

    /**
     * A null list leaves the current rows and the display untouched; otherwise the loan of each
     * recommendation replaces the rows and the list is notified.
     */
    public void setDKData(List<DKRecommend> data) {
        if (data != null) {
            mData.clear();
            for (DKRecommend dkRecommend : data) {
                mData.add(dkRecommend.getLoan());
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Same replace-and-notify behaviour as setDKData, taking the loan item of each category.
     */
    public void setDkCatData(List<DKCategory> data) {
        if (data != null) {
            mData.clear();
            for (DKCategory dkCat : data) {
                mData.add(dkCat.getLoanItem());
            }
            notifyDataSetChanged();
        }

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

        TuijianV2Holder holder = null;
        // The listener is bound only when a row is inflated; recycled rows reuse their holder and
        // only get new data.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.tuijian_v2_item, null, false);
            holder = new TuijianV2Holder(convertView);
            holder.bindListener(this);
            convertView.setTag(holder);
        } else {
            holder = (TuijianV2Holder) convertView.getTag();
        }

        LoanItem item = mData.get(position);
        holder.bindData(item);

        return convertView;
    }


    @Override
    public void onClick(View v) {
        // The tag is rewritten on every bind, so a recycled row always opens the item it currently
        // shows.
        Object tag = v.getTag(R.id.tag_dk_item);
        if (tag != null) {
            if (tag instanceof LoanItem) {
                LoanItem item = (LoanItem) tag;
                Umeng.onEvent2(mActivity, "daikuantuijian", "daikuantuijian", item.getName());
                // A global flag chooses between the new page opener, which takes the whole item,
                // and the older web view call built from the item's fields.
                if (IndividuationValue.openWebviewNewModel) {
                    WebPageUtil.openWithLoanItem(mActivity, item);
                } else {
                    WebPageUtil.openWebview(mActivity, item.getLoanUrl(), item.getName(), item.getMagrinTop(), 5, false);
                }


            }
        }
    }


    class TuijianV2Holder {
        NetworkImageView nivIcon;
        TextView tvTitle, tvDesc, tvEdu, tvTag;
        View root;

        public TuijianV2Holder(View v) {
            root = v.findViewById(R.id.d_haodaiwang);
            nivIcon = (NetworkImageView) v.findViewById(R.id.niv_icon);
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
            tvDesc = (TextView) v.findViewById(R.id.tv_desc);
            tvTag = (TextView) v.findViewById(R.id.tv_tag);
            tvEdu = (TextView) v.findViewById(R.id.tv_content2);
        }

        public void bindListener(View.OnClickListener listener) {
            root.setOnClickListener(listener);
        }

        public void bindData(LoanItem item) {
            // The default icon is reset on each bind and is shown while the new URL loads or if it
            // is empty.
            nivIcon.setDefaultImageResId(R.mipmap.loan_default_icon);
            nivIcon.setImageUrl(item.getIconUrl(), MyApplication.getInstance().getPubImageLoader());
            tvTitle.setText(item.getName());
            tvDesc.setText(item.getDesc());
            tvEdu.setText("额度:" + item.getContent1());
            if (TextUtils.isEmpty(item.getTag())) {
                tvTag.setVisibility(View.GONE);
            } else {
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText(item.getTag());
            }
            // The tag key matches the one onClick reads.
            root.setTag(R.id.tag_dk_item, item);
        }
    }
}
