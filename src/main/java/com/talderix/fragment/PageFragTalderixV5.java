/*
 * Shows loan products for one category chosen from a filter panel, loaded through
 * BmobUtil.findCategory into TuijianV2Adapter. When the base class calls loadContent, setCategory
 * applies the pending id from setCategoryOnly, which is 10 by default. A new id updates the title
 * and runs initData, while the current id just scrolls to the top. initData serves a category from
 * an in-memory cache keyed by its id, or fetches it and caches a non-null result. The header's
 * right button and showSelectView toggle the filter panel, and picking an item in it selects a
 * category and hides the panel.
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
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.talderix.R;
import com.talderix.adapter.TuijianV2Adapter;
import com.talderix.base.BaseFragment;
import com.talderix.model.DKCategory;
import com.talderix.util.BmobUtil;
import com.talderix.util.GlobalUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageFragTalderixV5 extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    ListView rvDkitem;
    TuijianV2Adapter mAdapter;
    SwipeRefreshLayout srlRefresh;
    Handler mHandler;
    View mShaixuan;
    View cItem1, cItem2, cItem3, cItem4, cItem5, cItem6, cItem7, cItem8;
    /**
     * 页头返回按钮
     */
    View mHeaderBack;
    /**
     * 页头筛选按钮
     */
    View mHeaderRight;
    /**
     * 页面标题
     */
    TextView tvCenterContent;
    TextView tvRightContent;
    /**
     * Category currently shown; it is 0 until the first setCategory, so the first call always
     * loads.
     */
    int category = 0;
    /**
     * 按分类缓存的贷款列表
     */
    Map<String, List<DKCategory>> cache =  new HashMap<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = "贷款";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_page_frag_talderix_v5,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initView(view);
        initAction();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void loadContent() {
        // The pending id is applied here, so a value passed to setCategoryOnly takes effect on the
        // next load.
        setCategory(tmpcategory);
    }

    /**
     * Pending category for loadContent; it stays 10 unless setCategoryOnly was called.
     */
    private int tmpcategory = 10;
    public void setCategoryOnly(int category) {
        this.tmpcategory = category;
    }
    public void setCategory(int category) {
        // The inherited canLoad flag is cleared on every call, before either branch runs.
        this.canLoad = false;
        if (this.category != category) {
            this.category = category;
            // Needs initView to have run, since tvCenterContent and rvDkitem are used here.
            tvCenterContent.setText(GlobalUtil.getCategoryNameById(category));
            initData();
        } else {
            // Same category again: nothing is reloaded; the list jumps to the top and onRefresh
            // clears the spinner.
            rvDkitem.setSelection(0);
            onRefresh();
        }
    }

    private void initView(View root) {

        mHeaderBack = root.findViewById(R.id.header_back);
        mHeaderBack.setVisibility(View.INVISIBLE);
        mHeaderRight = root.findViewById(R.id.header_right_text);
        mHeaderRight.setVisibility(View.VISIBLE);
        tvRightContent = (TextView) root.findViewById(R.id.header_right_text_content);
        tvRightContent.setText("筛选");
        tvCenterContent = (TextView) root.findViewById(R.id.header_middle_text);

        mShaixuan = root.findViewById(R.id.v_shaixuan);
        cItem1 = root.findViewById(R.id.tv_category_1);
        cItem2 = root.findViewById(R.id.tv_category_2);
        cItem3 = root.findViewById(R.id.tv_category_3);
        cItem4 = root.findViewById(R.id.tv_category_4);
        cItem5 = root.findViewById(R.id.tv_category_5);
        cItem6 = root.findViewById(R.id.tv_category_6);
        cItem7 = root.findViewById(R.id.tv_category_7);
        cItem8 = root.findViewById(R.id.tv_category_8);
        rvDkitem = (ListView) root.findViewById(R.id.rv_dk_items);
        srlRefresh = (SwipeRefreshLayout) root.findViewById(R.id.srl_refresh);
        mAdapter = new TuijianV2Adapter(getActivity());
        rvDkitem.setAdapter(mAdapter);

        initViews(R.id.loading_page, R.id.srl_refresh, R.id.error_page);

    }

    private void initAction() {
        srlRefresh.setOnRefreshListener(this);
        mHandler = new Handler();
        mShaixuan.setOnClickListener(this);
        cItem1.setOnClickListener(this);
        cItem2.setOnClickListener(this);
        cItem3.setOnClickListener(this);
        cItem4.setOnClickListener(this);
        cItem5.setOnClickListener(this);
        cItem6.setOnClickListener(this);
        cItem7.setOnClickListener(this);
        cItem8.setOnClickListener(this);
        mHeaderRight.setOnClickListener(this);

    }

    @Override
    protected boolean initData() {
        // The spinner is shown before the base check. Both branches below clear it: the fetch does
        // so in its callback, and a cache hit does so through onRefresh after 500 ms.
        srlRefresh.setRefreshing(true);
        if(super.initData()) {
            // For example, category 11 gives the key "key11".
            final String key = "key" + category;
            if(!cache.containsKey(key)) {
                BmobUtil.findCategory(new FindListener<DKCategory>() {
                    @Override
                    public void done(List<DKCategory> list, BmobException e) {
                        srlRefresh.setRefreshing(false);
                        if (e == null) {
                            unsetErrorView();
                            // A null list is not cached, so the next visit to this category
                            // fetches again, but setData is still called with it.
                            if (list != null) {
                                cache.put(key, list);
                            }
                            setData(list);
                        } else {
                            setErrorView();
                        }
                    }
                }, category);
            } else {
                List<DKCategory> list = cache.get(key);
                // Cache hit: no request is made, and the spinner shown above is cleared by
                // onRefresh after 500 ms.
                onRefresh();
                setData(list);
            }
        }
        return false;
    }

    /**
     * Replaces the adapter data and scrolls to the top, but only while the activity is alive.
     */
    private void setData(List<DKCategory> list) {
        if (isActivityAlive()) {
            mAdapter.setDkCatData(list);
            mAdapter.notifyDataSetChanged();
            rvDkitem.setSelection(0);
        }

    }

    @Override
    public void onRefresh() {
        // Only clears the spinner after 500 ms; it does not fetch, so a cached category is not
        // reloaded from the server here.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                srlRefresh.setRefreshing(false);
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        // A tap on the panel view itself only hides it.
        if (v == mShaixuan) {
            mShaixuan.setVisibility(View.GONE);
        } else if (v == cItem1) {
            setCategory(1);
            mShaixuan.setVisibility(View.GONE);
        } else if (v == cItem2) {
            setCategory(2);
            mShaixuan.setVisibility(View.GONE);
        } else if (v == cItem3) {
            setCategory(3);
            mShaixuan.setVisibility(View.GONE);
        } else if (v == cItem4) {
            setCategory(5);
            mShaixuan.setVisibility(View.GONE);
        } else if (v == cItem5) {
            setCategory(11);
            mShaixuan.setVisibility(View.GONE);
        } else if (v == cItem6) {
            setCategory(12);
            mShaixuan.setVisibility(View.GONE);
        } else if (v == cItem7) {
            setCategory(13);
            mShaixuan.setVisibility(View.GONE);
        } else if (v == cItem8) {
            setCategory(10);
            mShaixuan.setVisibility(View.GONE);
        } else if (v == mHeaderRight) {
            if (mShaixuan.getVisibility() == View.VISIBLE) {
                mShaixuan.setVisibility(View.GONE);
            } else {
                mShaixuan.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same toggle as the header's right button, for callers outside this fragment.
     */
    public void showSelectView() {
        if (mShaixuan.getVisibility() == View.VISIBLE) {
            mShaixuan.setVisibility(View.GONE);
        } else {
            mShaixuan.setVisibility(View.VISIBLE);
        }
    }
}
