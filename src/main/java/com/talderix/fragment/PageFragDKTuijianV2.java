/*
 * Shows a recommendation screen: a list whose header holds an image banner, a flipper of clickable
 * messages and eight category shortcuts. The view is built in initView and wired in initAction,
 * then loadContent runs initData. initData fills the banner from a cache at once and starts a Bmob
 * query for recommendations. When that query succeeds, its results fill both the list adapter and
 * the flipper. Clicks on the banner, flipper text or shortcuts open a web page, a category screen
 * or a host callback, and each logs a Umeng event.
 */
package com.talderix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.talderix.R;
import com.talderix.WebPageUtil;
import com.talderix.activity.LoanCategoryActivityV3;
import com.talderix.adapter.TuijianV2Adapter;
import com.talderix.base.BaseFragment;
import com.talderix.callback.FragActivityCallback;
import com.talderix.model.BannerItem;
import com.talderix.model.DKRecommend;
import com.talderix.model.FlipperItem;
import com.talderix.model.LoanItem;
import com.talderix.util.BmobUtil;
import com.talderix.util.Constant;
import com.talderix.util.DataUtil;
import com.talderix.util.IndividuationValue;
import com.talderix.util.Umeng;
import com.talderix.view.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for pull-to-refresh, banner taps and view clicks, so onClick must tell
 * flipper text from category shortcuts by id and tag.
 */
public class PageFragDKTuijianV2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        Banner.OnBannerListener, View.OnClickListener {

    SwipeRefreshLayout srlRefresh;
    ListView mlvList;
    TuijianV2Adapter mAdapter;
    Handler mHandler;
    View header;
    LayoutInflater mInflater;

    /**
     * Header views, found inside the inflated header layout rather than the fragment root.
     */
    Banner hBanner;
    ViewFlipper hFlipper;
    View hItem1;
    View hItem2;
    View hItem3;
    View hItem4;
    View hItem5;
    View hItem6;
    View hItem7;
    View hItem8;
    /**
     * Banner list read from the cache in initData; whether it is null or empty decides which
     * branch onBannerClick takes.
     */
    List<BannerItem> bannerItems;
    /**
     * When set, category shortcut clicks go to this callback instead of launching
     * LoanCategoryActivityV3.
     */
    public FragActivityCallback mfac;


    public PageFragDKTuijianV2(){
        mTitle = "推荐";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_page_frag_tuijian_v2,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initView must run before initAction, because initAction attaches listeners to views that
        // initView looks up.
        initView(view);
        initAction();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void loadContent() {
        initData();
    }

    private void initView(View root){
        srlRefresh = (SwipeRefreshLayout) root.findViewById(R.id.srl_refresh);
        mlvList = (ListView) root.findViewById(R.id.lv_listview);

        initViews(R.id.loading_page,R.id.srl_refresh,R.id.error_page);

        mInflater = LayoutInflater.from(getContext());
        // The header is added here, before initAction calls setAdapter; older Android versions
        // throw if addHeaderView follows setAdapter.
        header = mInflater.inflate(R.layout.tuijian_v2_header,null,false);
        mlvList.addHeaderView(header);

        //initialize the header
        hBanner = (Banner) header.findViewById(R.id.banner);
        hFlipper = (ViewFlipper) header.findViewById(R.id.vf_flipper);
        hItem1 = header.findViewById(R.id.ll_item_1);
        hItem2 = header.findViewById(R.id.ll_item_2);
        hItem3 = header.findViewById(R.id.ll_item_3);
        hItem4 = header.findViewById(R.id.ll_item_4);
        hItem5 = header.findViewById(R.id.ll_item_5);
        hItem6 = header.findViewById(R.id.ll_item_6);
        hItem7 = header.findViewById(R.id.ll_item_7);
        hItem8 = header.findViewById(R.id.ll_item_8);
        // Each shortcut carries a category number that onClick reads back. The numbers are not
        // sequential: item 4 maps to 5 and item 8 maps to 10.
        hItem1.setTag(R.id.tag_category,1);
        hItem2.setTag(R.id.tag_category,2);
        hItem3.setTag(R.id.tag_category,3);
        hItem4.setTag(R.id.tag_category,5);
        hItem5.setTag(R.id.tag_category,11);
        hItem6.setTag(R.id.tag_category,12);
        hItem7.setTag(R.id.tag_category,13);
        hItem8.setTag(R.id.tag_category,10);
    }

    private void initAction(){
        // The adapter, refresh listener, handler and click listeners are set only while the
        // activity is alive.
        if(isActivityAlive()) {
            mAdapter = new TuijianV2Adapter(getActivity());
            mlvList.setAdapter(mAdapter);
            srlRefresh.setOnRefreshListener(this);
            mHandler = new Handler();

            hItem1.setOnClickListener(this);
            hItem2.setOnClickListener(this);
            hItem3.setOnClickListener(this);
            hItem4.setOnClickListener(this);
            hItem5.setOnClickListener(this);
            hItem6.setOnClickListener(this);
            hItem7.setOnClickListener(this);
            hItem8.setOnClickListener(this);
        }
    }

    private void stopRefresh() {
        srlRefresh.setRefreshing(false);
    }

    /**
     * Builds one flipper page per FlipperItem, using the helper's result for the list and the
     * number 20. Each page's TextView holds its item as a tag and sends clicks to onClick. Pages
     * are appended after any children hFlipper already has.
     */
    private void updateFilpper(List<LoanItem> loanItems){
        List<FlipperItem> flipperItems = DataUtil.getFlipperItems(20, loanItems);

        if (flipperItems == null || getActivity() == null || getActivity().isFinishing())
            return;
        FlipperItem item;
        View view;
        TextView textView;
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < flipperItems.size(); i++) {
            item = flipperItems.get(i);
            view = mInflater.inflate(R.layout.flipper_view, null, false);
            textView = (TextView) view.findViewById(R.id.tv_content);
            // The message is parsed as HTML, so markup in it is rendered rather than shown as
            // text.
            textView.setText(Html.fromHtml(item.getMsg()));
            textView.setTag(item);
            textView.setOnClickListener(this);
            hFlipper.addView(view);
        }
    }

    @Override
    protected boolean initData() {
        // The query runs only when the base class allows it, but this method returns true either
        // way.
        if (super.initData()) {

            BmobUtil.findDKRecommendsWith(new FindListener<DKRecommend>() {
                @Override
                public void done(List<DKRecommend> list, BmobException e) {
                    // The spinner is stopped on both success and failure.
                    stopRefresh();
                    if(e == null && list != null){
                        unsetErrorView();
                        if(isActivityAlive()) {
                            mAdapter.setDKData(list);
                            mAdapter.notifyDataSetChanged();

                            // One loan per recommendation, in query order, feeds the flipper.
                            List<LoanItem> loanItems = new ArrayList<LoanItem>();
                            for (DKRecommend item:list){
                                loanItems.add(item.getLoan());
                            }
                            updateFilpper(loanItems);
                            BannerItem.loadBanners(bannerItems);
                        }
                    }else{
                        setErrorView();
                    }
                }
            });

            // The banner is built from the cache before the query returns, so it shows at once. A
            // null or empty cache switches onBannerClick to its two fixed entries.
            bannerItems = BannerItem.getCachedBannerItem();
            if(isActivityAlive())
            BannerItem.initBannerView(hBanner,bannerItems,this,getActivity());

        }
        return true;
    }

    @Override
    public void onRefresh() {
        // Refresh does not repeat the query; it only hides the spinner 1000 ms later through
        // mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                srlRefresh.setRefreshing(false);
            }
        }, 1000l);
    }

    @Override
    public void onBannerClick(int position) {
        if(getActivity() == null || getActivity().isFinishing())
            return;

        // With no cached banners, only positions 0 and 1 do anything. Each opens a fixed URL with
        // type 5, and any other position is ignored.
        if(bannerItems == null || bannerItems.isEmpty()){
            switch (position){
                case 0:
                    Umeng.onEvent2(getContext(),"banner","banner","1");
                    WebPageUtil.openWebview(getActivity(), Constant.URL_TALDERIX_HAODAI, getString(R.string.d_haodai), 5);
                    break;
                case 1:
                    Umeng.onEvent2(getContext(),"banner","banner","2");
                    WebPageUtil.openWebview(getActivity(),Constant.URL_TALDERIX_RONG360,getString(R.string.d_rong360), 5);
                    break;
                default:break;
            }
        }else{
            // The event label joins "Online" and the position, so a tap on position 2 logs
            // "Online2".
            Umeng.onEvent2(getContext(),"banner","banner","Online" + position);
            // Assumes position is within the cached list.
            BannerItem item = bannerItems.get(position);
            String bannerName = item.getBannerName();
            // The type comes from the first substring that matches, checked in order. A name
            // containing both "贷" and "信用卡" gets 5, because "贷" is tested first. A name matching
            // none stays 0.
            int type = 0;
            if (bannerName.contains("彩票")) {
                type = 6;
            } else if (bannerName.contains("贷")){
                type = 5;
            } else if (bannerName.contains("保险")){
                type = 3;
            } else if (bannerName.contains("社保")){
                type = 4;
            } else if (bannerName.contains("信用卡")) {
                type = 1;
            }else if (bannerName.contains("工") || bannerName.contains("进度") || bannerName.contains("查询")){
                type = 2;
            }
            WebPageUtil.openWebview(getActivity(), item.getBannerActionUrl(), item.getBannerName(), item.isMarginTop(), type,false);
        }
    }

    @Override
    public void onClick(View v) {


        if (!isActivityAlive())
            return;

        // Flipper text views are recognised by their id. Their tag is the FlipperItem that
        // updateFilpper attached.
        if(v.getId() == R.id.tv_content){
            FlipperItem item = (FlipperItem) v.getTag();

            if (getActivity() == null || getActivity().isFinishing())
                return;
            Umeng.onEvent2(getActivity(), "tuijian_broad", "tuijian_broad", item.getActionName());
            // Opens through the loan item only when the new model flag is on and a loan item
            // exists. Otherwise it falls back to the item's URL with type 5.
            if (IndividuationValue.openWebviewNewModel && item.getLoanItem() != null) {
                WebPageUtil.openWithLoanItem(getActivity(), item.getLoanItem());
            } else {
                WebPageUtil.openWebview(getActivity(), item.getActionUrl(), item.getActionName(), item.isMarginTop(), 5, false);
            }
        }else if(v.getTag(R.id.tag_category)!=null){
            int category = (int) v.getTag(R.id.tag_category);
            if(mfac!=null){
                // The callback takes precedence. The activity launch is used only when no callback
                // is set.
                mfac.showCategoryItem(2,category);
            }else if(isActivityAlive()){
                LoanCategoryActivityV3.launch(getActivity(),category);
            }
            Umeng.onEvent2(getActivity(),"tuijian_broad","tuijian_broad","打开分类"+category);
        }
    }
}
