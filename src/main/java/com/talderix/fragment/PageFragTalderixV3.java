/*
 * Shows a pull-to-refresh list of DKRecommend records in a TalderixListV3Adapter that is created
 * once in initAction and refilled on each load. onViewCreated runs initView and initAction before
 * super.onViewCreated. loadContent calls initData, which runs BmobUtil.findDKRecommendsWith when
 * super.initData() allows it. Pulling to refresh stops the indicator after one second and, at most
 * once every five minutes, asks the adapter to replace its header.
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
import com.talderix.adapter.TalderixListV3Adapter;
import com.talderix.base.BaseFragment;
import com.talderix.model.DKRecommend;
import com.talderix.util.BmobUtil;

import java.util.List;

public class PageFragTalderixV3 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    SwipeRefreshLayout srlFlash;
    long lastrefresh = 0;
    /**
     * Starts at construction time, so the first header swap needs more than five minutes to have
     * passed since the fragment was created.
     */
    long lastReplase = System.currentTimeMillis();
    TalderixListV3Adapter mAdapter;
    Handler mHandler;
    ListView mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_page_frag_talderix_v3, container, false);
    }


    @Override
    public void onViewCreated(View root, Bundle bundle) {
        initView(root);
        initAction();
        super.onViewCreated(root, bundle);

    }

    @Override
    protected void loadContent() {
        initData();
    }

    private void initView(View root) {

        srlFlash = (SwipeRefreshLayout) root.findViewById(R.id.srl_refresh);
        mListView = (ListView) root.findViewById(R.id.lv_listview);
        // Registers the loading, refresh and error views with BaseFragment by id.
        initViews(R.id.loading_page, R.id.srl_refresh, R.id.error_page);
    }

    private void initAction() {
        srlFlash.setOnRefreshListener(this);
        mHandler = new Handler();
        // The adapter is created only while the activity is alive, and the query callback checks
        // the same condition before using it.
        if (isActivityAlive()) {
            mAdapter = new TalderixListV3Adapter(getActivity());
            mListView.setAdapter(mAdapter);
        }


    }

    @Override
    protected boolean initData() {
        // Set on every call, even when super.initData() turns the load down.
        lastrefresh = System.currentTimeMillis();
        if (super.initData()) {
            FindListener<DKRecommend> mlistener = new FindListener<DKRecommend>() {
                @Override
                public void done(List<DKRecommend> object, BmobException e) {
                    srlFlash.setRefreshing(false);
                    if (e == null) {
                        unsetErrorView();
                        if (isActivityAlive()) {
                            // The same adapter is reused for every load; it takes the new list and
                            // is told to redraw.
                            mAdapter.setData(object);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        setErrorView();
                    }
                }
            };
            BmobUtil.findDKRecommendsWith(mlistener);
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
    public void onRefresh() {
        // The refresh gesture sends no query; after 1000 ms it hides the indicator and may swap
        // the header.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                srlFlash.setRefreshing(false);
                long cur = System.currentTimeMillis();
                // swap the header at most once every five minutes
                if (cur - lastReplase > 300000L) {
                    mAdapter.headerReplace();
                    // For example, with lastReplase at 0 ms, a refresh at 250000 ms does nothing,
                    // while one at 310000 ms swaps the header and moves lastReplase to 310000.
                    lastReplase = cur;
                }
            }
        }, 1000);
    }
}
