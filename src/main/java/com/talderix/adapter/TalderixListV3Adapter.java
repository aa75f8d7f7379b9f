/*
 * Feeds a list whose position 0 is a recommendation header and whose later positions each show one
 * DKRecommend, so the count is the data size plus one, or zero when there is no data. The header
 * holder is built once and kept, and it shares the adapter's own list. It shows three picks chosen
 * by an offset that the replace button moves. Rows and header columns put their LoanItem in a view
 * tag and use the adapter as click listener. onClick reads that tag to open the loan page and log
 * which part was tapped, or opens the loan category screen for the more and replace buttons.
 */
package com.talderix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.talderix.MyApplication;
import com.talderix.R;
import com.talderix.WebPageUtil;
import com.talderix.activity.LoanCategoryActivityV2;
import com.talderix.model.DKRecommend;
import com.talderix.model.LoanItem;
import com.talderix.util.ResUtil;
import com.talderix.util.Umeng;

import java.util.ArrayList;
import java.util.List;

public class TalderixListV3Adapter extends BaseAdapter implements View.OnClickListener {

    Activity mActivity;
    LayoutInflater mInflater;
    List<DKRecommend> mData;

    public TalderixListV3Adapter(Activity activity) {
        this.mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        mData = new ArrayList<>();
    }

    protected boolean isActivityAlive() {
        return mActivity != null && !mActivity.isFinishing();
    }

    /**
     * Refills the same list object rather than replacing it, so the header holder, which keeps a
     * reference to it, sees the new items. It does not call notifyDataSetChanged itself.
     */
    public void setData(List<DKRecommend> data) {
        if (mData != null) {
            mData.clear();
        }
        if (data != null) {
            mData.addAll(data);
        }
    }

    @Override
    public int getCount() {
        // With one item the count is 2: the header at position 0, and the item at position 1, read
        // as mData.get(position - 1).
        return mData.size() > 0 ? mData.size() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 has no data item, so a fresh placeholder object is returned for the header.
        return position == 0 ? new Object() : mData.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 检验holder的有效性，用以getView的时候缓存利用
    boolean isValidHolder(Object holder, int position) {
        // A recycled view is reused only if its tag holder matches this position's kind, so a
        // header view is never bound as an item row, or the reverse.
        return holder == null ? false : position == 0 ? holder instanceof HeaderViewHolder : holder instanceof
                ItemViewHolder;
    }

    // 获取holder
    Object getViewHolder(int position) {
        Object holder;
        if (position == 0) {
            // The header is inflated only once; later calls for position 0 return the same holder
            // and view.
            if (headerHolder == null) {
                View root = mInflater.inflate(R.layout.talderix_v3_list_header, null, false);
                headerHolder = new HeaderViewHolder(root, mData);
                root.setTag(headerHolder);
            }
            holder = headerHolder;
        } else {
            View root = mInflater.inflate(R.layout.talderix_v3_list_item, null, false);
            holder = new ItemViewHolder(root);
            root.setTag(holder);
        }
        return holder;
    }

    HeaderViewHolder headerHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = convertView;
        // When the activity is finishing, nothing is bound and convertView is handed back as
        // given.
        if (isActivityAlive()) {
            Object holder = null;
            if (convertView != null && isValidHolder(convertView.getTag(), position)) {
                holder = convertView.getTag();
            } else {
                holder = getViewHolder(position);
            }
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                DKRecommend recommend = mData.get(position - 1);
                itemViewHolder.initData(recommend);
                itemViewHolder.initAction(this);
                // Only the first item row, right under the header, shows its separator.
                if (position == 1) {
                    itemViewHolder.sep.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.sep.setVisibility(View.GONE);
                }
                item = itemViewHolder.root;
            } else {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.initData();
                headerViewHolder.initAction(this);
                item = headerViewHolder.root;
            }
        }
        return item;
    }

    /**
     * Depends on getView having built the header for position 0 first, since headerHolder is null
     * until then.
     */
    public void headerReplace(){
        headerHolder.refresh();
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_btn_replace) {
            headerHolder.refresh();
            if (isActivityAlive()) {
                LoanCategoryActivityV2.launch(mActivity);
            }
        } else if (v.getId() == R.id.ll_more || v.getId() == R.id.tv_btn_more) {
            if (isActivityAlive()) {
                LoanCategoryActivityV2.launch(mActivity);
            }
        } else if (v.getTag(R.id.tag_dk_item) != null) {
                LoanItem loanItem = (LoanItem) v.getTag(R.id.tag_dk_item);
                WebPageUtil.openWebview(mActivity, loanItem.getLoanUrl(), loanItem.getName(), loanItem.getMagrinTop(), 5, false);
            if (v.getTag(R.id.tag_dk_v3_from) != null) {
                Umeng.onEvent2(mActivity, "daikuandaquan", "daikuandaquan", "个性推荐" + loanItem.getName());
            } else {
                Umeng.onEvent2(mActivity, "daikuandaquan", "daikuandaquan", "热门推荐"+loanItem.getName());
            }
        }

    }

    static class ItemViewHolder {
        public TextView tag;
        public TextView title;
        public TextView desc;
        public NetworkImageView icon;
        public TextView moneyNum;
        public TextView personNum;
        public View root;
        public View sep;

        ItemViewHolder(View root) {
            this.root = root;
            sep = root.findViewById(R.id.ll_sep);
            icon = (NetworkImageView) root.findViewById(R.id.iv_icon);
            title = (TextView) root.findViewById(R.id.tv_title);
            desc = (TextView) root.findViewById(R.id.tv_desc);
            tag = (TextView) root.findViewById(R.id.tv_tag);
            personNum = (TextView) root.findViewById(R.id.tv_content4);
            moneyNum = (TextView) root.findViewById(R.id.tv_content2);
            icon.setDefaultImageResId(R.mipmap.loan_default_icon);
        }

        public void initData(DKRecommend item) {
            LoanItem loanItem = item.getLoan();
            icon.setImageUrl(loanItem.getIconUrl(), MyApplication.getInstance().getPubImageLoader());
            title.setText(loanItem.getName());
            if (loanItem.hasTag()) {
                tag.setText(loanItem.getTag());
                tag.setVisibility(View.VISIBLE);
            } else {
                tag.setVisibility(View.GONE);
            }
            desc.setText(loanItem.getDesc());
            personNum.setText(loanItem.getContent4() + "人");
            moneyNum.setText(loanItem.getContent1());
            // The root carries the LoanItem under tag_dk_item, so the shared onClick can find
            // which loan was tapped.
            root.setTag(R.id.tag_dk_item, loanItem);
        }

        public void initAction(View.OnClickListener listener) {
            root.setOnClickListener(listener);
        }
    }

    static class HeaderViewHolder {
        TextView tvTitle;
        ImageView ivIcon;
        TextView tvDesc;
        TextView tvBtnReplace;
        LinearLayout llBtnMore;
        LinearLayout llMore;
        LinearLayout[] llItems;
        TextView[] tvItemTitles;
        TextView[] tvItemEdus;
        ImageView[] ivItemTags;
        NetworkImageView[] nivItemIcons;
        View root;
        /**
         * Start offset into mData for the three header picks. The constructor sets it and refresh
         * moves it.
         */
        int skip;
        List<DKRecommend> mData;

        HeaderViewHolder(View root, List<DKRecommend> data) {
            this.mData = data;
            this.root = root;
            llItems = new LinearLayout[3];
            tvItemTitles = new TextView[3];
            tvItemEdus = new TextView[3];
            ivItemTags = new ImageView[3];
            nivItemIcons = new NetworkImageView[3];
            llMore = (LinearLayout) root.findViewById(R.id.ll_more);
            tvTitle = (TextView) root.findViewById(R.id.tv_title);
            tvBtnReplace = (TextView) root.findViewById(R.id.tv_btn_replace);
            ivIcon = (ImageView) root.findViewById(R.id.iv_item_icon);
            tvDesc = (TextView) root.findViewById(R.id.tv_desc);
            llBtnMore = (LinearLayout) root.findViewById(R.id.tv_btn_more);
            // Each of the three columns has views whose names end in col1 to col3; they are found
            // by building those names and looking them up from the root.
            for (int i = 0; i < 3; ++i) {
                String ll_item_id = String.format("ll_tuijian_col%d", i + 1);
                String tv_item_title = String.format("tv_tuijian_name_col%d", i + 1);
                String tv_item_edus = String.format("tv_tuijian_jine_col%d", i + 1);
                String iv_item_tag = String.format("iv_jiaobiao_col%d", i + 1);
                String niv_item_icon = String.format("niv_tuijian_col%d", i + 1);
                llItems[i] = (LinearLayout) ResUtil.findView(root, ll_item_id);
                tvItemTitles[i] = (TextView) ResUtil.findView(root, tv_item_title);
                tvItemEdus[i] = (TextView) ResUtil.findView(root, tv_item_edus);
                ivItemTags[i] = (ImageView) ResUtil.findView(root, iv_item_tag);
                nivItemIcons[i] = (NetworkImageView) ResUtil.findView(root, niv_item_icon);
                nivItemIcons[i].setDefaultImageResId(R.mipmap.loan_default_icon);
            }
            // The start offset is derived from the list's hash and kept at 3 or above. The size
            // minus 6, at least 1, sets the range of the offset before it is raised.
            skip = Math.abs(mData.hashCode()) % Math.max(1, mData.size() - 6);
            // Example: with 10 items the modulus is 4, so skip starts at 0 to 3 and is raised to 3
            // to 6. With 7 or fewer items the modulus is 1, so skip is 0 and becomes 3.
            skip = skip > 3 ? skip : skip + 3;
        }

        private DKRecommend getItem(int index) {
            // Picks the element at skip plus a stride times the index, wrapped by the list size;
            // the stride is 3 to 5, taken from the holder's hash. Example: skip 4, stride 3 and 10
            // items give indexes 4, 7 and 0.
            int next = (skip + (Math.abs(this.hashCode()) % 3 + 3) * index) % mData.size();
            return mData.get(next);
        }

        private void refresh() {
            // Moves the offset on by a hash-derived step plus 2 and wraps it by the list size; the
            // next initData reads its picks from the moved offset.
            skip = (skip + Math.abs(this.hashCode()) * 3 % 3 + 2) % mData.size();
        }

        public void initData() {
            tvTitle.setText("为您推荐");
            tvDesc.setText("根据您的记录综合推荐");
            for (int i = 0; i < 3; ++i) {
                DKRecommend item = getItem(i);
                LoanItem loanItem = item.getLoan();
                tvItemTitles[i].setText(loanItem.getName());
                tvItemEdus[i].setText(loanItem.getContent1());
                nivItemIcons[i].setImageUrl(loanItem.getIconUrl(), MyApplication.getInstance().getPubImageLoader());
                // Each column carries its LoanItem and this holder as tags, and onClick uses the
                // second tag to log the tap as coming from the header.
                llItems[i].setTag(R.id.tag_dk_item, loanItem);
                llItems[i].setTag(R.id.tag_dk_v3_from, this);
            }
        }

        /**
         * Both more buttons, the replace button and the three columns share the adapter's onClick,
         * which tells them apart by view id and tag.
         */
        public void initAction(View.OnClickListener listener) {
            llMore.setOnClickListener(listener);
            llBtnMore.setOnClickListener(listener);
            tvBtnReplace.setOnClickListener(listener);
            for (int i = 0; i < 3; ++i) {
                llItems[i].setOnClickListener(listener);
            }
        }
    }
}
