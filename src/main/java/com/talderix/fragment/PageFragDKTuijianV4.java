/*
 * Shows DKRecommend records from Bmob in a ListView topped by a header of eight category tiles,
 * with the banner and flipper rows hidden. initView inflates the layout and the header and tags
 * each tile with a category number. initAction then attaches the adapter and registers this
 * fragment as the tiles' click listener. loadContent calls initData, which runs one query and
 * either fills TuijianV2Adapter or shows the error view. A tile tap forwards its category to the
 * FragActivityCallback and logs an Umeng event, while a tv_content tap opens the tagged
 * FlipperItem's URL in a web page.
 */
package com.talderix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ViewFlipper;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.talderix.R;
import com.talderix.WebPageUtil;
import com.talderix.adapter.TuijianV2Adapter;
import com.talderix.base.BaseFragment;
import com.talderix.callback.FragActivityCallback;
import com.talderix.model.DKRecommend;
import com.talderix.model.FlipperItem;
import com.talderix.util.BmobUtil;
import com.talderix.util.Umeng;
import com.talderix.view.Banner;

import java.util.List;

public class PageFragDKTuijianV4 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    SwipeRefreshLayout srlRefresh;
    ListView mlvList;

    TuijianV2Adapter mAdapter;
    Handler mHandler;

    public FragActivityCallback mfac;

    LayoutInflater mInflater;
    View header;
    Banner hBanner;
    View hFilpperParent;
    ViewFlipper hFlipper;
    View hItem1;
    View hItem2;
    View hItem3;
    View hItem4;
    View hItem5;
    View hItem6;
    View hItem7;
    View hItem8;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_page_frag_dktuijian_v4, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initView(view);
        initAction();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void loadContent() {
        initData();
    }

    private void initView(View root) {
        srlRefresh = (SwipeRefreshLayout) root.findViewById(R.id.srl_refresh);
        mlvList = (ListView) root.findViewById(R.id.lv_listview);

        initViews(R.id.loading_page, R.id.srl_refresh, R.id.error_page);

        mInflater = LayoutInflater.from(getContext());
        // The header is added in initView, which runs before initAction sets the adapter; older
        // ListView versions require headers to be added before setAdapter.
        header = mInflater.inflate(R.layout.tuijian_v2_header, null, false);
        mlvList.addHeaderView(header);

        // header views
        hBanner = (Banner) header.findViewById(R.id.banner);
        hFlipper = (ViewFlipper) header.findViewById(R.id.vf_flipper);
        hFilpperParent = header.findViewById(R.id.ll_flipper_parent);

        // The banner, the flipper and its parent row start hidden, and nothing in this class makes
        // them visible again.
        hBanner.setVisibility(View.GONE);
        hFlipper.setVisibility(View.GONE);
        hFilpperParent.setVisibility(View.GONE);

        hItem1 = header.findViewById(R.id.ll_item_1);
        hItem2 = header.findViewById(R.id.ll_item_2);
        hItem3 = header.findViewById(R.id.ll_item_3);
        hItem4 = header.findViewById(R.id.ll_item_4);
        hItem5 = header.findViewById(R.id.ll_item_5);
        hItem6 = header.findViewById(R.id.ll_item_6);
        hItem7 = header.findViewById(R.id.ll_item_7);
        hItem8 = header.findViewById(R.id.ll_item_8);
        // These tag values are the category numbers that onClick passes on, and they do not follow
        // tile order: the fourth tile carries 5 and the eighth carries 10.
        hItem1.setTag(R.id.tag_category, 1);
        hItem2.setTag(R.id.tag_category, 2);
        hItem3.setTag(R.id.tag_category, 3);
        hItem4.setTag(R.id.tag_category, 5);
        hItem5.setTag(R.id.tag_category, 11);
        hItem6.setTag(R.id.tag_category, 12);
        hItem7.setTag(R.id.tag_category, 13);
        hItem8.setTag(R.id.tag_category, 10);

    }

    private void initAction() {
        // If the activity is not alive, the adapter, the handler and the tile click listeners are
        // all left unset.
        if (isActivityAlive()) {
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

    /**
     * With a single request, the indicator is stopped as soon as that request answers, whatever
     * the outcome.
     */
    private void stopRefresh() {
        srlRefresh.setRefreshing(false);
    }

    @Override
    protected boolean initData() {
        if (super.initData() == false) return true;

        BmobUtil.findDKRecommendsWith(new FindListener<DKRecommend>() {
            @Override
            public void done(List<DKRecommend> list, BmobException e) {
                stopRefresh();
                // A null list is handled like an exception and shows the error view.
                if (e == null && list != null) {
                    unsetErrorView();
                    if (isActivityAlive()) {
                        mAdapter.setDKData(list);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    setErrorView();
                }
            }
        });

        return true;
    }

    @Override
    public void onRefresh() {
        // As in initData's absence here, refreshing triggers no new query; the indicator is simply
        // hidden after one second.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                srlRefresh.setRefreshing(false);

            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        if (isActivityAlive() == false) return;

        // A view with id tv_content is expected to carry a FlipperItem as its plain tag; the tiles
        // have ll_item ids, so their clicks fall through to the category branch.
        if (v.getId() == R.id.tv_content) {
            FlipperItem item = (FlipperItem) v.getTag();
            if (getActivity() != null && !getActivity().isFinishing()) {
                Umeng.onEvent2(getActivity(), "tuijian_broad", "tuijian_broad", item.getActionName());
                WebPageUtil.openWebview(getActivity(), item.getActionUrl(), item.getActionName(), item.isMarginTop(), 5, false);
            }

        } else if (v.getTag(R.id.tag_category) != null) {
            // setTag autoboxed the int, so this cast unboxes it; tapping the fifth tile gives 11,
            // which calls showCategoryItem(2, 11) and logs the label 打开分类11.
            int category = (Integer) v.getTag(R.id.tag_category);
            // mfac is read at click time, so it may be assigned any time before a tap; when it is
            // null, only the analytics event is logged.
            if (mfac != null) {
                mfac.showCategoryItem(2, category);
            }
            Umeng.onEvent2(getActivity(), "tuijian_broad", "tuijian_broad", "打开分类" + category);
        }
    }
}
