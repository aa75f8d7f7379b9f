/*
 * Shows a scrollable recommendation page with a banner carousel, shortcut buttons, a scrolling
 * flipper of messages and a full-height list of loan items. onViewCreated binds the views in
 * initView, then initData checks the network, shows a loading view and asks BmobUtil for
 * DKRecommend records. The query callback fills the list adapter and reloads banners, and outside
 * review mode it fills the flipper. Banner taps go to onBannerClick and flipper taps to onClick,
 * and both open a web page through WebPageUtil. MyApplication.isReview hides the sub-button and
 * flipper areas and makes banner taps do nothing.
 */
package com.talderix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.talderix.LoanCategoryActivity;
import com.talderix.MyApplication;
import com.talderix.R;
import com.talderix.WebPageUtil;
import com.talderix.adapter.RecommendLoanerListAdapter;
import com.talderix.model.BannerItem;
import com.talderix.model.DKRecommend;
import com.talderix.model.FlipperItem;
import com.talderix.model.LoanItem;
import com.talderix.util.BmobUtil;
import com.talderix.util.Constant;
import com.talderix.util.DataUtil;
import com.talderix.util.NetworkUtil;
import com.talderix.util.Umeng;
import com.talderix.view.Banner;
import com.talderix.view.FullListView;
import com.talderix.view.HuodongBtnViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PageFragDKTuijianWithSubTitle extends Fragment implements Banner.OnBannerListener, View.OnClickListener {
    private static final String TAG = PageFragDKTuijianWithSubTitle.class.getSimpleName();
    /**
     * Replaced by a new adapter on each successful load, and null until the first one.
     */
    RecommendLoanerListAdapter mAdapter;
    /**
     * Set from the banner cache in initData. onBannerClick indexes it by position, and the query
     * callback passes this field to BannerItem.loadBanners, reading whatever list it holds when
     * the callback runs.
     */
    List<BannerItem> bannerItems;

    Banner mBanner;
    FullListView mListView;
    ScrollView contentLv;
    View errorView;
    View mLoan;
    ImageView mTalderixRong360;
    ImageView mKaRong360;
    ImageView mTalderixHaodai;
    ImageView mKaHaodai;
    View mPingAn;
    View vLoading;
    View mPaiPaiDai;
    View mShanyin;
    View mShoujiDai;
    View mYirenDai;

    View mCard;
    View mSheBao;
    View mCalculator;

    View mRong360;
    ViewFlipper flipper;
    View mHaoDai;
    ViewGroup mAdContainer;
    View vFlipperArea;
    View mBaoxian;
    View vSubBtns;
    HuodongBtnViewHolder hdbHolder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Returning null means no view is created, so onViewCreated and the view setup that
        // follows do not run for this instance.
        if (getActivity() == null || getActivity().isFinishing()) {
            return null;
        }
        return LayoutInflater.from(getActivity()).inflate(R.layout.frag_layout_dktuijian_with_subtitle, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come before initData, because initData and its callback use contentLv,
        // errorView, vLoading, mBanner and mListView, which stay null until initView looks them
        // up.
        freshData();
        initView(view);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        resetScrollView();
    }

    /**
     * Gives the banner focus on each resume, since onResume calls this every time. A ScrollView
     * scrolls to show a child that takes focus, so the page is brought back to the banner. It
     * relies on initView having already set mBanner.
     */
    private void resetScrollView() {
        mBanner.setFocusable(true);
        mBanner.setFocusableInTouchMode(true);
        mBanner.requestFocus();
    }

    /**
     * Builds one flipper page per item returned by DataUtil.getFlipperItems(20, loanItems) and
     * appends it to the flipper; no pages are removed here. The item is stored as the TextView tag
     * and this fragment is set as its click listener, which is how onClick finds the item to open.
     * A null item list or a gone activity leaves the flipper unchanged.
     */
    private void updateFilpper(List<LoanItem> loanItems) {
        //更新Filpper数据
        List<FlipperItem> items = DataUtil.getFlipperItems(20, loanItems);
        if (items == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        for (FlipperItem item : items) {
            View v = mInflater.inflate(R.layout.flipper_view, null, false);
            TextView tvCont = (TextView) v.findViewById(R.id.tv_content);
            // The message is parsed as HTML, so tags in it show as styled text instead of
            // appearing literally.
            tvCont.setText(Html.fromHtml(item.getMsg()));
            tvCont.setTag(item);
            tvCont.setOnClickListener(this);
            flipper.addView(v);
        }
    }

    /**
     * Also serves as the retry action of errorView. When offline, it hides the content, shows the
     * error view and a toast, and sends no request. When online, it hides both content and error,
     * shows the loading view and starts the DKRecommend query, then loads the cached banners into
     * mBanner without waiting for the query.
     */
    private void initData() {

        //对网络进行判断
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            contentLv.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            if (getActivity() != null && !getActivity().isFinishing())
                Toast.makeText(getActivity(), "当前网络有问题", Toast.LENGTH_LONG).show();
        } else {
            contentLv.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            vLoading.setVisibility(View.VISIBLE);
            // Content is shown and loading is hidden first, and the failure branches below hide
            // the content again. Records without a loan are skipped, so three recommendations
            // where one has no loan give a two-item list.
            FindListener<DKRecommend> mlistener = new FindListener<DKRecommend>() {
                @Override
                public void done(List<DKRecommend> object, BmobException e) {
                    contentLv.setVisibility(View.VISIBLE);
                    vLoading.setVisibility(View.GONE);
                    List<LoanItem> loanItems = new ArrayList<>();
                    if (e == null) {


                        if (object != null) {

                            for (DKRecommend recommend : object) {
                                if (recommend.getLoan() != null) {
                                    loanItems.add(recommend.getLoan());
                                }
                            }
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                mAdapter = new RecommendLoanerListAdapter(getActivity(), loanItems);
                                mListView.setAdapter(mAdapter);
                            }
                        } else {
                            contentLv.setVisibility(View.GONE);
                            errorView.setVisibility(View.VISIBLE);
                        }

                        //获取相关banner条
                        BannerItem.loadBanners(bannerItems);
                    } else {
                        contentLv.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                        if (getActivity() != null && !getActivity().isFinishing())
                            Toast.makeText(getActivity(), "获取服务端资料出错:" + e.toString(), Toast.LENGTH_LONG).show();
                    }
                    //设定FLipper
                    if (!MyApplication.isReview) {
                        updateFilpper(loanItems);
                    }
                }
            };
            BmobUtil.findDKRecommendsWith(mlistener);


            //设置导航轮播
            bannerItems = BannerItem.getCachedBannerItem();
            // The query callback reads the bannerItems field itself when it runs, so it sees the
            // list assigned here.
            if (getActivity() != null && !getActivity().isFinishing())
                BannerItem.initBannerView(mBanner, bannerItems, this, getActivity());
        }
    }

    /**
     * Looks up every view used elsewhere and wires the shortcut buttons. Each button handler
     * returns early if the activity is gone, opens its target and logs a tuijian_button event with
     * its own label. The web page calls differ in their boolean flags and a type number, and
     * onBannerClick uses the same type numbers.
     */
    private void initView(View view) {
        mLoan = view.findViewById(R.id.recom_loan);
        mCard = view.findViewById(R.id.credit_card);
        mSheBao = view.findViewById(R.id.shebao);
        mCalculator = view.findViewById(R.id.calculator);
        mBaoxian = view.findViewById(R.id.baoxian);
        vSubBtns = view.findViewById(R.id.v_sub_btn_eara);
        hdbHolder = new HuodongBtnViewHolder(getContext(), view.findViewById(R.id.rl_huodong));

        // In review mode the sub-button area is hidden here and the flipper area below.
        if (MyApplication.isReview) {
            vSubBtns.setVisibility(View.GONE);
        }
        mBanner = (Banner) view.findViewById(R.id.banner);
        mListView = (FullListView) view.findViewById(R.id.flv_list);
        errorView = view.findViewById(R.id.rv_empty);
        contentLv = (ScrollView) view.findViewById(R.id.lv_content);
        vLoading = view.findViewById(R.id.loading_page);
        flipper = (ViewFlipper) view.findViewById(R.id.vf_flipper);
        vFlipperArea = view.findViewById(R.id.v_flipper);
        if (MyApplication.isReview) {
            vFlipperArea.setVisibility(View.GONE);
        }

        // Tapping the error page reruns initData, which checks the network again and repeats the
        // whole load.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        //贷款推荐
        mLoan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                Umeng.onEvent2(getActivity(), "tuijian_button", "tuijian_button", "贷款推荐");
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoanCategoryActivity.class);
                // LoanCategoryActivity receives category 0 and the title as intent extras.
                intent.putExtra("category", 0);
                intent.putExtra("title", "贷款推荐");
                startActivity(intent);
            }
        });

        //线上办卡
        mCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                WebPageUtil.openWebview(getActivity(),
                        Constant.URL_HAODAI_XINGYONGKA_ONLING,
                        "线上办卡",
                        false,
                        1, true);
                Umeng.onEvent2(getActivity(), "tuijian_button", "tuijian_button", "线上办卡");
            }
        });

        //社保办理
        mSheBao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                WebPageUtil.openWebview(getActivity(),
                        Constant.URL_SHEBAO,
                        "社保办理",
                        true,
                        4, false);
                Umeng.onEvent2(getActivity(), "tuijian_button", "tuijian_button", "社保办理");
            }
        });

        //征信查询
        mCalculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                WebPageUtil.openWebview(getActivity(),
                        Constant.ZhengXinUrl,
                        "征信查询",
                        false,
                        2, false);
                Umeng.onEvent2(getActivity(), "tuijian_button", "tuijian_button", "征信查询");
            }
        });

        mBaoxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                WebPageUtil.openWebview(getActivity(),
                        Constant.URL_JUMI,
                        "保险推荐",
                        true,
                        3, false);
                Umeng.onEvent2(getActivity(), "tuijian_button", "tuijian_button", "办理保险");
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void freshData() {
    }


    @Override
    public void onBannerClick(int position) {


        // Review mode or a missing activity makes every banner tap a no-op.
        if (getActivity() == null || getActivity().isFinishing() || MyApplication.isReview)
            return;
        // With no banner list, or an empty one, only positions 0 and 1 have fixed targets; other
        // positions do nothing.
        if (bannerItems == null || bannerItems.isEmpty()) {
            switch (position) {
                case 0:
                    Umeng.onEvent2(getContext(), "banner", "banner", "1");

                    WebPageUtil.openWebview(getActivity(),
                            Constant.URL_TALDERIX_HAODAI,
                            getString(R.string.d_haodai),
                            5);
                    break;
                case 1:
                    Umeng.onEvent2(getContext(), "banner", "banner", "2");

                    WebPageUtil.openWebview(getActivity(),
                            Constant.URL_TALDERIX_RONG360,
                            getString(R.string.d_rong360),
                            5);
                    break;
            }
        } else {
            // With a loaded list, the event label is Online plus the position, for example Online2
            // for the third banner. The item at that position supplies the URL, the title and the
            // top-margin flag.
            Umeng.onEvent2(getContext(), "banner", "banner", "Online" + position);
            BannerItem bannerBean = bannerItems.get(position);
            int type = 0;

            // choose the web page type from keywords in the banner name
            String bannerName = bannerBean.getBannerName();
            // The checks run in this order and the first match wins. A name containing both 贷 and
            // 保险 gets type 5, not 3, and a name matching none keeps type 0.
            if (bannerName.contains("彩票")) {
                type = 6;
            } else if (bannerName.contains("贷")) {
                type = 5;
            } else if (bannerName.contains("保险")) {
                type = 3;
            } else if (bannerName.contains("社保")) {
                type = 4;
            } else if (bannerName.contains("信用卡")) {
                type = 1;
            } else if (bannerName.contains("工") || bannerName.contains("进度") || bannerName.contains("查询")) {
                type = 2;
            }

            WebPageUtil.openWebview(getActivity(),
                    bannerBean.getBannerActionUrl(),
                    bannerBean.getBannerName(),
                    bannerBean.isMarginTop(),
                    type, false);

        }
    }

    /**
     * Only the flipper text views use this fragment as their click listener. The tag set in
     * updateFilpper supplies the URL, name and top-margin flag, and the page always opens with
     * type 5.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_content:
                FlipperItem item = (FlipperItem) v.getTag();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                Umeng.onEvent2(getActivity(), "tuijian_broad", "tuijian_broad", item.getActionName());
                WebPageUtil.openWebview(getActivity(), item.getActionUrl(), item.getActionName(), item.isMarginTop(), 5, false);

                break;

        }
    }
}
