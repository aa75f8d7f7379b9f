/*
 * Shows a pull-to-refresh list of DKCategory records from BmobUtil.findCategoryInTalderixFrag,
 * using BaseFragment's loading, content and error views. initView binds the views before
 * super.onViewCreated runs, and loadContent hands off to initData. initData starts the query only
 * when super.initData() returns true. The callback stops the refresh indicator, then shows either
 * the error view or a new TalderixListAdapter, and tapping the error view retries.
 */
package com.talderix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.talderix.R;
import com.talderix.adapter.TalderixListAdapter;
import com.talderix.base.BaseFragment;
import com.talderix.model.DKCategory;
import com.talderix.util.BmobUtil;

import java.util.List;

public class PageFragTalderixV2 extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener  {
    /**
     * If this is true when the view is set up, the refresh indicator starts out shown, and the
     * query callback clears it.
     */
    public boolean launchLoading = false;

    DKCategory[] categories;
    View errorView;
    ListView mListView;
    SwipeRefreshLayout srlRefresh;
    TalderixListAdapter mAdapter;
    Handler mHandler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_page_frag_talderix_v2, container, false);
    }


    @Override
    public void onViewCreated(View root, Bundle bundle) {
        initView(root);
        super.onViewCreated(root, bundle);
    }

    @Override
    protected void loadContent() {
        initData();
    }

    private void initView(View root) {

        // Registers the loading, refresh and error views with BaseFragment by id. The same error
        // view is looked up again below so that onClick can compare against it.
        initViews(R.id.loading_page, R.id.srl_refresh, R.id.error_page);
        errorView = root.findViewById(R.id.error_page);
        mListView = (ListView) root.findViewById(R.id.lv_listview);
        errorView.setOnClickListener(this);
        srlRefresh = (SwipeRefreshLayout) root.findViewById(R.id.srl_refresh);
        srlRefresh.setOnRefreshListener(this);
        if (launchLoading) {
            srlRefresh.setRefreshing(true);
        }
        mHandler = new Handler();

    }

    @Override
    protected boolean initData() {
        // The query starts only when the base check passes, yet the method returns true either
        // way.
        if (super.initData()) {

            FindListener<DKCategory> maiLoanListener = new FindListener<DKCategory>() {
                @Override
                public void done(List<DKCategory> list, BmobException e) {
                    srlRefresh.setRefreshing(false);
                    if (e != null) {
                        setErrorView();

                    } else {
                        unsetErrorView();
                        // Each result builds a fresh adapter, which replaces the previous one on
                        // the list.
                        mAdapter = new TalderixListAdapter(getActivity(), list);
                        mListView.setAdapter(mAdapter);
                    }
                }
            };
            BmobUtil.findCategoryInTalderixFrag(maiLoanListener);

        }
        return true;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        if (v == errorView) {
            initData();
        }
    }

    @Override
    public void onRefresh() {
        // Pulling to refresh starts no new query; it only hides the indicator 1000 ms later.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                srlRefresh.setRefreshing(false);
            }
        }, 1000);
    }


}
