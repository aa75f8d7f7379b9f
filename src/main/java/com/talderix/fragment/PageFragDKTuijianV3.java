/*
 * Shows a pull-to-refresh list of DKRecommend records followed by CreditCardItem records, both
 * fetched from Bmob into one TuijianRecyclerAdapter. loadContent, overriding the base class, calls
 * initData, which queries DKRecommend records. Only when that query succeeds and the activity is
 * alive does it chain afterLoanMain to query CreditCardItem records. The two callbacks share the
 * dkRefresh and ccRefresh flags so that stopRefresh can wait for both. A failed first query
 * switches to the error view, while the refresh gesture itself only hides the indicator after a
 * delay.
 */
package com.talderix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.talderix.R;
import com.talderix.adapter.TuijianRecyclerAdapter;
import com.talderix.base.BaseFragment;
import com.talderix.callback.FragActivityCallback;
import com.talderix.model.CreditCardItem;
import com.talderix.model.DKRecommend;
import com.talderix.util.BmobUtil;

import java.util.List;

public class PageFragDKTuijianV3 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout srlRefresh;
    RecyclerView mRlvList;

    TuijianRecyclerAdapter mAdapter;
    Handler mHandler;
    public FragActivityCallback mfac;

    long lastrefresh = 0;

    /**
     * Each flag is true while its request is outstanding; initData sets both before starting, and
     * each callback clears its own.
     */
    private boolean dkRefresh = true;
    private boolean ccRefresh = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_page_frag_tuijian_v3, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initAction has to run before any load, because the load callbacks write into the
        // mAdapter it creates.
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
        mRlvList = (RecyclerView) root.findViewById(R.id.rlv_listview);

        initViews(R.id.loading_page, R.id.srl_refresh, R.id.error_page);
    }

    private void initAction() {
        // When the activity is not alive, mAdapter and mHandler stay null.
        if (isActivityAlive()) {
            mAdapter = new TuijianRecyclerAdapter(getActivity());
            // The callback reference is copied into the adapter here, so mfac must be set before
            // the view is created; assigning it later does not reach the adapter.
            mAdapter.mfac = mfac;
            mRlvList.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRlvList.setAdapter(mAdapter);

            srlRefresh.setOnRefreshListener(this);

            mHandler = new Handler();
        }
    }

    // Stops the refresh indicator only after both requests have finished
    private void stopRefresh() {
        if (dkRefresh == false && ccRefresh == false) {
            srlRefresh.setRefreshing(false);
        }
    }

    @Override
    protected boolean initData() {
        // When the base check returns false, no request is made and the method still reports true.
        if (super.initData() == false) return true;

        dkRefresh = true;
        ccRefresh = true;

        BmobUtil.findDKRecommendsWith(new FindListener<DKRecommend>() {
            @Override
            public void done(List<DKRecommend> list, BmobException e) {
                // The flag is cleared before the result is checked, so a failed request also
                // counts as finished for stopRefresh.
                dkRefresh = false;
                stopRefresh();
                if (e == null) {
                    unsetErrorView();
                    if (isActivityAlive()) {
                        mAdapter.setDKData(list);
                        mAdapter.notifyDataSetChanged();

                        // The credit card query starts only after the recommendations have loaded,
                        // so the two requests never overlap and the adapter gets DK data first.
                        afterLoanMain();
                    }
                } else {
                    setErrorView();
                }
            }
        });
        return true;

    }

    private void afterLoanMain() {
        BmobUtil.findCreditCardBankItem(new FindListener<CreditCardItem>() {
            @Override
            public void done(List<CreditCardItem> list, BmobException e) {
                ccRefresh = false;
                stopRefresh();
                // A failed credit card query leaves the error view as it is, and the
                // recommendations already shown stay in place.
                if (e == null) {
                    unsetErrorView();
                    if (isActivityAlive()) {
                        mAdapter.setCCDAta(list);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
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
        // Pull-to-refresh does not reload data; it only hides the indicator one second later.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                srlRefresh.setRefreshing(false);

            }
        }, 1000);
    }

}
