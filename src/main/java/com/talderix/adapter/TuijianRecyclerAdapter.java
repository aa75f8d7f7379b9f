/*
 * Shows a RecyclerView list with one header row, then loan recommendations laid out two per row,
 * then one row per credit card. Position 0 is the header, positions 1 to dkLineNum() are loan
 * rows, and every later position is a card row. The adapter is the click listener for every
 * holder, and onClick chooses what to open from the clicked view's id or from the model that
 * bindData stored in its tag. The header holder is cached and filled only once. The data setters
 * do not notify, so the caller must refresh the list after calling them.
 */
package com.talderix.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.toolbox.NetworkImageView;
import com.talderix.MyApplication;
import com.talderix.R;
import com.talderix.WebPageUtil;
import com.talderix.activity.LoanCategoryActivityV2;
import com.talderix.callback.FragActivityCallback;
import com.talderix.model.CreditCardItem;
import com.talderix.model.DKRecommend;
import com.talderix.model.FlipperItem;
import com.talderix.model.LoanItem;
import com.talderix.util.Constant;
import com.talderix.util.DataUtil;
import com.talderix.util.Umeng;

import java.util.ArrayList;
import java.util.List;

public class TuijianRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    LayoutInflater mInflater;
    List<DKRecommend> mDKData;
    List<CreditCardItem> mCCData;
    Activity mActivity;

    /**
     * When set, the credit-card tile in the header calls showItem(3) on this callback instead of
     * opening the web page itself.
     */
    public FragActivityCallback mfac;

    /**
     * View-type codes: getItemViewType returns them and onCreateViewHolder switches on them.
     */
    private static final int viewTypeHeader = 0x01;
    private static final int viewTypeDK = 0x02;
    private static final int viewTypeCC = 0x03;
    //用于贷款是两列显示
    private final static int dk_clom_num = 2;

    public TuijianRecyclerAdapter(Activity act) {
        mActivity = act;
        mInflater = LayoutInflater.from(mActivity);
        mDKData = new ArrayList<>();
        mCCData = new ArrayList<>();
    }

    /**
     * Replaces the contents of the existing list in place, and a null argument just empties it;
     * the list is not notified here.
     */
    public void setDKData(List<DKRecommend> list) {
        if (mDKData != null)
            mDKData.clear();
        if (list != null) {
            mDKData.addAll(list);
        }
    }

    /**
     * Same contract as setDKData, applied to the credit-card rows.
     */
    public void setCCDAta(List<CreditCardItem> list) {
        if (mCCData != null) {
            mCCData.clear();
        }
        if (list != null) {
            mCCData.addAll(list);
        }
    }

    /**
     * Ceiling of the loan count divided by the column count: 5 loans give 5/2 = 2 plus 1 for the
     * remainder, so 3 rows, while 0 loans give 0 rows.
     */
    int dkLineNum() {
        int lineNum = mDKData.size() / dk_clom_num;
        lineNum += mDKData.size() % dk_clom_num > 0 ? 1 : 0;
        return lineNum;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return viewTypeHeader;
        // Rows after the header belong to loans until the loan rows run out; with 5 loans,
        // positions 1 to 3 are loan rows and position 4 onward are cards.
        if (position - 1 < dkLineNum())
            return viewTypeDK;
        return viewTypeCC;
    }

    protected boolean isActivityAlive() {
        return mActivity != null && !mActivity.isFinishing();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View rootView = null;
        switch (viewType) {
            case viewTypeHeader:
                // Only one header view is ever inflated, and every request for the header type
                // gets that same holder back, so the flipper pages it holds are built only once.
                if (headerHolder == null) {
                    rootView = mInflater.inflate(R.layout.frag_tuijian_v3_header, null, false);
                    headerHolder = new HeaderViewHolder(rootView).initAction(this);
                }
                holder = headerHolder;
                break;
            case viewTypeDK:
                rootView = mInflater.inflate(R.layout.frag_tuijian_v3_dk_item, null, false);
                holder = new DKViewHolder(rootView).initAction(this);
                break;
            case viewTypeCC:
                rootView = mInflater.inflate(R.layout.frag_tuijian_v3_credit_item, null, false);
                holder = new CreditCardViewHolder(rootView).initAction(this);
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder hvh = (HeaderViewHolder) holder;
            // The flipper is filled on the first bind only, because bindData adds child views and
            // would duplicate them if run again; later data changes do not rebuild it.
            if (!hvh.binded) {
                hvh.bindData(DataUtil.getFlipperItemsWith(mInflater, mDKData, mCCData));
            }
        } else if (holder instanceof DKViewHolder) {
            DKViewHolder dvh = (DKViewHolder) holder;
            DKRecommend dkr1, dkr2 = null;
            // Each loan row covers two consecutive list entries: position 3 gives (3-1)*2 = 4, so
            // entries 4 and 5. With 5 loans there is no entry 5, so dkr2 stays null and the second
            // column is hidden.
            int firstIndex = (position - 1) * dk_clom_num;
            dkr1 = mDKData.get(firstIndex);
            if (firstIndex + 1 < mDKData.size()) {
                dkr2 = mDKData.get(firstIndex + 1);
            }
            dvh.bindData(dkr1, dkr2);
            // The separator is shown only on the first loan row, and it is reset on other rows
            // because holders are recycled between positions.
            if (position == 1) {
                dvh.sep.setVisibility(View.VISIBLE);
            } else {
                dvh.sep.setVisibility(View.GONE);
            }
        } else if (holder instanceof CreditCardViewHolder) {
            CreditCardViewHolder cvh = (CreditCardViewHolder) holder;
            // The separator is shown only on the first card row. The card index is the position
            // minus the header and loan rows: with 3 loan rows, position 4 maps to card 0.
            if (position == dkLineNum() + 1) {
                cvh.sep.setVisibility(View.VISIBLE);
            } else {
                cvh.sep.setVisibility(View.GONE);
            }
            CreditCardItem cci = mCCData.get(position - (dkLineNum() + 1));
            cvh.bindData(cci);
        }
    }

    @Override
    public int getItemCount() {
        // Nothing is shown while there are no loans, not even the header or the cards. With 5
        // loans and 4 cards the count is 1 + 3 + 4 = 8.
        if (mDKData.size() > 0)
            return 1 + dkLineNum() + mCCData.size();
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when there is no activity or it is finishing, so nothing is launched
        // from a closing screen.
        if (isActivityAlive()) {
            // The flipper tag is checked first, then the fixed header tiles by id, then the loan
            // and card tags that the row holders put on their clickable views.
            if (null != v.getTag(R.id.tag_dk_tj_v3_flipper_data)) {
                FlipperItem fi = (FlipperItem) v.getTag(R.id.tag_dk_tj_v3_flipper_data);
                WebPageUtil.openWebview(mActivity, fi.getActionUrl(), fi.getActionName(), fi.isMarginTop(), 5, false);
                Umeng.onEvent2(mActivity, "tuijian_header", "tuijian_header", "flipper" + fi.getActionName());
            } else if (v.getId() == R.id.credit_card) {
                // With no callback attached, the credit-card tile falls back to opening the
                // application page in a web view.
                if (mfac == null) {
                    WebPageUtil.openWebview(mActivity, Constant.URL_HAODAI_XINGYONGKA_ONLING, "办信用卡", false, 1, true);

                } else {
                    mfac.showItem(3);
                }
                Umeng.onEvent2(mActivity, "tuijian_header", "tuijian_header", "办信用卡");
            } else if (v.getId() == R.id.recom_loan) {
                LoanCategoryActivityV2.launch(mActivity);
                Umeng.onEvent2(mActivity, "tuijian_header", "tuijian_header", "贷款推荐");
            } else if (v.getId() == R.id.shebao) {
                WebPageUtil.openWebview(mActivity, Constant.URL_SHEBAO, "社保办理", true, 4, false);
                Umeng.onEvent2(mActivity, "tuijian_header", "tuijian_header", "社保办理");

            } else if (v.getId() == R.id.baoxian) {
                WebPageUtil.openWebview(mActivity, Constant.URL_JUMI, "保险推荐", true, 3, false);
                Umeng.onEvent2(mActivity, "tuijian_header", "tuijian_header", "保险推荐");
            } else if (null != v.getTag(R.id.tag_dk_tj_v3_dk_item)) {
                LoanItem li = (LoanItem) v.getTag(R.id.tag_dk_tj_v3_dk_item);
                WebPageUtil.openWebview(mActivity, li.getLoanUrl(), li.getName(), li.getMagrinTop(), 5, false);
                Umeng.onEvent2(mActivity, "tuijian_dk", "tuijian_dk", li.getName());

            } else if (null != v.getTag(R.id.tag_dk_tj_v3_cc_item)) {
                CreditCardItem cci = (CreditCardItem) v.getTag(R.id.tag_dk_tj_v3_cc_item);
                WebPageUtil.openWebview(mActivity, cci.getApplyUrl(), cci.getName(), cci.getMagrinTop(), 1, false);
                Umeng.onEvent2(mActivity, "tuijian_xyk", "tuijian_xyk", cci.getName());

            }

        }
    }

    /**
     * The single cached header holder, created lazily in onCreateViewHolder.
     */
    HeaderViewHolder headerHolder;


    //贷款推荐部分
    static class DKViewHolder extends RecyclerView.ViewHolder {
        View sep, col1, col2;
        NetworkImageView nivIcon1, nivIcon2;
        TextView title1, title2, subtitle1, subtitle2;
        TextView tag1, tag2;

        public DKViewHolder(View itemView) {
            super(itemView);
            sep = itemView.findViewById(R.id.ll_sep);
            col1 = itemView.findViewById(R.id.ll_tuijian_col1);
            col2 = itemView.findViewById(R.id.ll_tuijian_col2);

            nivIcon1 = (NetworkImageView) itemView.findViewById(R.id.niv_tuijian_col1);
            nivIcon2 = (NetworkImageView) itemView.findViewById(R.id.niv_tuijian_col2);

            nivIcon1.setDefaultImageResId(R.mipmap.loan_default_icon);
            nivIcon2.setDefaultImageResId(R.mipmap.loan_default_icon);

            title1 = (TextView) itemView.findViewById(R.id.tv_tuijian_name_col1);
            title2 = (TextView) itemView.findViewById(R.id.tv_tuijian_name_col2);

            subtitle1 = (TextView) itemView.findViewById(R.id.tv_tuijian_jine_col1);
            subtitle2 = (TextView) itemView.findViewById(R.id.tv_tuijian_jine_col2);

            tag1 = (TextView) itemView.findViewById(R.id.tv_tag_1);
            tag2 = (TextView) itemView.findViewById(R.id.tv_tag_2);
        }

        /**
         * dkr1 must not be null. A null dkr2 hides the second column with INVISIBLE, so its space
         * in the row is kept. The loan is stored in each column's tag so that onClick can find it.
         */
        public void bindData(DKRecommend dkr1, DKRecommend dkr2) {
            LoanItem li = dkr1.getLoan();
            nivIcon1.setImageUrl(li.getIconUrl(), MyApplication.getInstance().getPubImageLoader());
            title1.setText(li.getName());
            subtitle1.setText(li.getDesc());

            col1.setTag(R.id.tag_dk_tj_v3_dk_item, li);
            if (TextUtils.isEmpty(li.getTag())) {
                tag1.setVisibility(View.GONE);
            } else {
                tag1.setVisibility(View.VISIBLE);
                tag1.setText(li.getTag());
            }


            // Visibility is set on both branches because a recycled holder may have hidden this
            // column for an earlier odd-sized last row.
            if (dkr2 == null) {
                col2.setVisibility(View.INVISIBLE);
            } else {
                li = dkr2.getLoan();
                nivIcon2.setImageUrl(li.getIconUrl(), MyApplication.getInstance().getPubImageLoader());
                title2.setText(li.getName());
                subtitle2.setText(li.getDesc());

                col2.setTag(R.id.tag_dk_tj_v3_dk_item, li);
                if (TextUtils.isEmpty(li.getTag())) {
                    tag2.setVisibility(View.GONE);
                } else {
                    tag2.setVisibility(View.VISIBLE);
                    tag2.setText(li.getTag());
                }
                col2.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Called right after inflation, before any bind, so the col2 check sees the visibility set
         * by the layout; later hiding in bindData does not remove the listener.
         */
        public DKViewHolder initAction(View.OnClickListener listener) {
            col1.setOnClickListener(listener);
            if (col2.getVisibility() == View.GONE) {
                col2.setOnClickListener(null);
            } else {
                col2.setOnClickListener(listener);
            }
            return this;
        }
    }

    //信用卡部分
    static class CreditCardViewHolder extends RecyclerView.ViewHolder {
        View sep, row;
        NetworkImageView nivIcon;
        TextView title, subtitle;


        public CreditCardViewHolder(View itemView) {
            super(itemView);
            sep = itemView.findViewById(R.id.ll_sep);
            row = itemView;

            nivIcon = (NetworkImageView) itemView.findViewById(R.id.iv_icon);
            title = (TextView) itemView.findViewById(R.id.tv_bank_name);
            subtitle = (TextView) itemView.findViewById(R.id.tv_card_desc);
            nivIcon.setDefaultImageResId(R.mipmap.loan_default_icon);
        }

        /**
         * The card is stored in the whole row's tag so that onClick opens its apply page.
         */
        public void bindData(CreditCardItem cci) {
            nivIcon.setImageUrl(cci.getIconUrl(), MyApplication.getInstance().getPubImageLoader());
            title.setText(cci.getName());
            subtitle.setText(cci.getSubtitle());
            row.setTag(R.id.tag_dk_tj_v3_cc_item, cci);
        }

        public CreditCardViewHolder initAction(View.OnClickListener listener) {
            row.setOnClickListener(listener);
            return this;
        }
    }


    //轮播条及上部广告
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        ViewFlipper viewFlipper;
        LinearLayout llCreditCard, llTalderix, llShebao, llBaoxian;
        /**
         * Set by bindData so that onBindViewHolder can skip later binds of the cached header.
         */
        boolean binded = false;
        /**
         * Kept so that flipper pages added later in bindData get the same listener; initAction
         * must therefore run before bindData, as onCreateViewHolder ensures.
         */
        View.OnClickListener mlistener;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            viewFlipper = (ViewFlipper) itemView.findViewById(R.id.vf_flipper);
            llCreditCard = (LinearLayout) itemView.findViewById(R.id.credit_card);
            llTalderix = (LinearLayout) itemView.findViewById(R.id.recom_loan);
            llShebao = (LinearLayout) itemView.findViewById(R.id.shebao);
            llBaoxian = (LinearLayout) itemView.findViewById(R.id.baoxian);

        }

        /**
         * Each item's message is parsed as HTML into its text view. The item is tagged onto its
         * own view so that onClick can read its URL, and the view is then appended as a flipper
         * page.
         */
        public void bindData(List<FlipperItem> list) {
            binded = true;
            for (FlipperItem fi : list) {
                TextView tvContent = (TextView) fi.getItemView().findViewById(R.id.tv_content);
                tvContent.setText(Html.fromHtml(fi.getMsg()));
                fi.getItemView().setTag(R.id.tag_dk_tj_v3_flipper_data, fi);
                fi.getItemView().setOnClickListener(mlistener);
                viewFlipper.addView(fi.getItemView());
            }
        }

        public HeaderViewHolder initAction(View.OnClickListener listener) {
            mlistener = listener;
            llCreditCard.setOnClickListener(listener);
            llTalderix.setOnClickListener(listener);
            llShebao.setOnClickListener(listener);
            llBaoxian.setOnClickListener(listener);
            return this;
        }
    }
}
