/*
 * Lists loan recommendations, one row per DKRecommend; setData replaces the rows and addData
 * appends to them, and both redraw. Each row's holder fills in the name, description, amount, icon
 * and an optional tag image. It stores the LoanItem as a tag on the clickable area. The adapter
 * itself is the click listener for every row: onClick reads that tag, logs the loan name and opens
 * its page.
 */
package com.talderix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.talderix.MyApplication;
import com.talderix.R;
import com.talderix.WebPageUtil;
import com.talderix.model.DKRecommend;
import com.talderix.model.LoanItem;
import com.talderix.util.GlobalUtil;
import com.talderix.util.Umeng;

import java.util.ArrayList;
import java.util.List;

public class TalderixV4Adapter extends BaseAdapter implements View.OnClickListener {

    LayoutInflater mInflater;
    Activity mActivity;
    List<DKRecommend> mData;

    public TalderixV4Adapter(Activity activity) {
        this.mActivity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.mData = new ArrayList<>();
    }

    /**
     * The list is always cleared and redrawn; null data leaves it empty.
     */
    public void setData(List<DKRecommend> data) {
        mData.clear();
        addData(data);
    }

    public void addData(List<DKRecommend> data) {
        if (data != null) {
            mData.addAll(data);
        }
        // Redraws even when data is null, which is how setData(null) shows the emptied list.
        notifyDataSetChanged();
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
        DkV4ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dk_v4_item, null, false);
            holder = new DkV4ViewHolder(convertView);
            // The listener is attached only when a row is created. It is the adapter itself and
            // reads the loan from the tag at click time, so recycled rows need no new listener.
            holder.bindListener(this);
            convertView.setTag(holder);
        } else {
            holder = (DkV4ViewHolder) convertView.getTag();
        }
        DKRecommend item = mData.get(position);
        holder.bindData(item);
        return convertView;
    }


    @Override
    public void onClick(View v) {
        Object o = v.getTag(R.id.tag_dk_item);
        // The instanceof test also rejects null, so views without a loan tag are ignored.
        if(o != null && o instanceof LoanItem) {
            LoanItem loanItem = (LoanItem) o;
            Umeng.onEvent2(mActivity, "daikuantuijian", "daikuantuijian", loanItem.getName());
            // Loan pages open with type 5, the same value TalderixListV3Adapter passes.
            WebPageUtil.openWebview(mActivity, loanItem.getLoanUrl(), loanItem.getName(), loanItem.getMagrinTop(), 5, false);
        }

    }

    static class DkV4ViewHolder {
        View itemView;
        View holderRoot;
        TextView tvTitle;
        TextView tvDesc;
        TextView tvContent2;
        NetworkImageView nivIcon;
        TextView tvTag;
        ImageView ivTag;

        DkV4ViewHolder(View root) {
            itemView = root;
            holderRoot = root.findViewById(R.id.d_haodaiwang);
            tvTitle = (TextView) root.findViewById(R.id.tv_title);
            tvDesc = (TextView) root.findViewById(R.id.tv_desc);
            tvContent2 = (TextView) root.findViewById(R.id.tv_content2);
            nivIcon = (NetworkImageView) root.findViewById(R.id.niv_icon);
            nivIcon.setDefaultImageResId(R.mipmap.loan_default_icon);
            tvTag = (TextView) root.findViewById(R.id.tv_tag);
            ivTag = (ImageView) root.findViewById(R.id.iv_tag);
        }

        void bindData(DKRecommend item) {
            LoanItem loanItem = item.getLoan();
            tvTitle.setText(loanItem.getName());
            tvDesc.setText(loanItem.getDesc());
            tvContent2.setText("额度:" + loanItem.getContent1());
            // The tag goes on holderRoot, the view that is given the listener, so the clicked view
            // is exactly the one carrying the loan.
            holderRoot.setTag(R.id.tag_dk_item, loanItem);
            nivIcon.setImageUrl(loanItem.getIconUrl(), MyApplication.getInstance().getPubImageLoader());
            // With a tag, the text view stays hidden even though its text is set, and the tag
            // string is turned into an image resource that is shown instead. Without one, both are
            // hidden.
            if(TextUtils.isEmpty(loanItem.getTag())) {
                tvTag.setVisibility(View.GONE);
                ivTag.setVisibility(View.GONE);
            } else {
                tvTag.setVisibility(View.GONE);
                tvTag.setText(loanItem.getTag());
                ivTag.setVisibility(View.VISIBLE);
                ivTag.setImageResource(GlobalUtil.getResIdFromStr(loanItem.getTag()));
            }
        }

        void bindListener(View.OnClickListener listener) {
            holderRoot.setOnClickListener(listener);
        }

    }
}
