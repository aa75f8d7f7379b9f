/*
 * Shows a list of recommended loan products under a header of four category tiles, loaded through
 * BmobUtil into TalderixV4Adapter. Views are bound in initView and listeners are attached in
 * initAction. The list is filled when the base class calls loadContent, which runs initData. Each
 * tile stores its category id as a view tag. onClick reads that tag, opens LoanCategoryActivity
 * with the id and its display name, and reports an event. Pull-to-refresh only clears the spinner
 * after a delay and does not fetch again.
 */
package com.talderix.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.talderix.LoanCategoryActivity;
import com.talderix.R;
import com.talderix.adapter.TalderixV4Adapter;
import com.talderix.base.BaseFragment;
import com.talderix.model.DKRecommend;
import com.talderix.util.BmobUtil;
import com.talderix.util.Umeng;

import java.util.List;

public class PageFragTalderixV4 extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    ListView rvDkitem;
    TalderixV4Adapter mAdapter;
    SwipeRefreshLayout srlRefresh;
    View headerView;
    /**
     * Header tiles; each holds its category id under R.id.tag_category, set in initView.
     */
    View vCat1, vCat2, vCat3, vCat4;
    Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_page_frag_talderix_v4, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initAction uses vCat1 to vCat4 and srlRefresh, so initView must run first or those
        // fields are still null; both finish before the base onViewCreated runs.
        initView(view);
        initAction();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void loadContent() {
        initData();
    }

    private void initView(View root) {
        rvDkitem = (ListView) root.findViewById(R.id.rv_dk_items);
        srlRefresh = (SwipeRefreshLayout) root.findViewById(R.id.srl_refresh);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.talderix_v4_header, null, false);
        // The header is added before setAdapter, which older ListView versions require.
        rvDkitem.addHeaderView(headerView);
        mAdapter = new TalderixV4Adapter(getActivity());
        rvDkitem.setAdapter(mAdapter);

        vCat1 = headerView.findViewById(R.id.ll_tuijian_col1);
        vCat2 = headerView.findViewById(R.id.ll_tuijian_col2);
        vCat3 = headerView.findViewById(R.id.ll_tuijian_col3);
        vCat4 = headerView.findViewById(R.id.ll_tuijian_col4);
        vCat1.setTag(R.id.tag_category, 1);
        vCat2.setTag(R.id.tag_category, 2);
        vCat3.setTag(R.id.tag_category, 3);
        // The fourth tile maps to id 5, not 4, matching case 5 in getSCategoryName.
        vCat4.setTag(R.id.tag_category, 5);
        initViews(R.id.loading_page, R.id.srl_refresh, R.id.error_page);
    }

    private void initAction() {
        vCat1.setOnClickListener(this);
        vCat2.setOnClickListener(this);
        vCat3.setOnClickListener(this);
        vCat4.setOnClickListener(this);
        srlRefresh.setOnRefreshListener(this);
        mHandler = new Handler();

    }

    @Override
    protected boolean initData() {
        // The request is sent only when the base class's initData returns true; this method itself
        // always returns false.
        if (super.initData()) {
            BmobUtil.findDKRecommendsWith(new FindListener<DKRecommend>() {
                @Override
                public void done(List<DKRecommend> list, BmobException e) {
                    // The spinner is cleared on both success and failure.
                    srlRefresh.setRefreshing(false);
                    if (e == null) {
                        unsetErrorView();
                        // The error view is cleared on success, but the list is applied only while
                        // the hosting activity is alive, so a reply that arrives after the screen
                        // closed is dropped.
                        if (isActivityAlive()) {
                            mAdapter.setData(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        setErrorView();
                    }
                }
            });
        }
        return false;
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
        if (isActivityAlive()) {
            // Only the tiles tagged in initView carry this tag; the cast unboxes the Integer
            // stored there.
            if (v.getTag(R.id.tag_category) != null) {
                Integer category = (Integer)v.getTag(R.id.tag_category);
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoanCategoryActivity.class);
                intent.putExtra("category", category);
                intent.putExtra("title", getSCategoryName(category));
                getActivity().startActivity(intent);
                // category + "" sends the id as a string, for example "5" for the fourth tile.
                Umeng.onEvent2(getActivity(), "daikuandaquan", "daikuandaquan", category + "");
            }
        }
    }

    /**
     * Maps the ids 1, 2, 3 and 5 to display names; any other id, such as 4, keeps the initial
     * value, which is the same as the name for 1.
     */
    private String getSCategoryName(int category) {
        String result = "微额贷款";
        switch (category) {
            case 1:
                result = "微额贷款";
                break;
            case 2:
                result = "小额贷款";
                break;
            case 3:
                result = "大额贷款";
                break;
            case 5:
                result = "超大额贷款";
                break;
        }
        return result;
    }

    @Override
    public void onRefresh() {
        // Stops the spinner after 1000 ms without requesting new data.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                srlRefresh.setRefreshing(false);
            }
        }, 1000);
    }
}
