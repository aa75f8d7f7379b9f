/*
 * Builds a discover screen as a ListView with two inflated header blocks, one of entry tiles and
 * one of tool shortcuts, and routes clicks on them through one onClick. onViewCreated inflates and
 * wires the views, and loadContent calls initData, which issues no query: it only stops the
 * refresh spinner, clears the error view and returns false. No code in this class changes the
 * visibility of the hShebao or hBaoxian tiles, so they keep what the header layout gives them.
 * Each click either opens a page through WebPageUtil.openWebview or launches an activity.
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

import com.talderix.R;
import com.talderix.WebPageUtil;
import com.talderix.activity.CreditScheduleActivity;
import com.talderix.activity.LoanCategoryActivityV3;
import com.talderix.adapter.DiscoverAdapter;
import com.talderix.base.BaseFragment;
import com.talderix.model.DiscoverItem;
import com.talderix.util.Constant;
import com.talderix.util.Umeng;

/**
 * Implements both listener interfaces itself, so this one instance receives every registered click
 * and the pull-to-refresh gesture.
 */
public class PageFragDiscoverV2 extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener{

    LayoutInflater mInflater;
    View header, tools;
    View hTalderix, hCard, hJindu, hShebao, hBaoxian, hShebaoXian, hXdy;
    View tTalderix, tXxhb, tDebj, tDebx, tFang, tXyk, tZx,tJh,tXdy;
    DiscoverAdapter mAdapter;
    ListView mListView;
    SwipeRefreshLayout srlRefresh;
    /**
     * Created with no Looper argument inside initView, which runs from onViewCreated on the main
     * thread, so the Runnable posted by onRefresh also runs on the main thread.
     */
    Handler handler;

    public PageFragDiscoverV2() {
        mTitle = "发现";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false means the inflated view is not attached to container here; the fragment
        // framework adds the returned view itself.
        return inflater.inflate(R.layout.fragment_page_frag_discover, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The inflater must be set before initView, which uses it for both headers; initAction
        // must follow initView because it registers listeners on the views that initView looks up.
        mInflater = LayoutInflater.from(getActivity());
        initView(view);
        initAction();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void loadContent() {
        initData();
    }

    private void initView(View root) {
        initViews(R.id.loading_page,R.id.id_swipe_ly,R.id.error_page);
        header = mInflater.inflate(R.layout.discover_header_2, null, false);
        hTalderix = header.findViewById(R.id.rl_talderix);
        hCard = header.findViewById(R.id.rl_xyk);
        hJindu = header.findViewById(R.id.rl_jindu);
        hShebao = header.findViewById(R.id.rl_shebao);
        hBaoxian = header.findViewById(R.id.rl_baoxian);
        hShebaoXian = header.findViewById(R.id.ll_shebaoxian);
        hXdy = header.findViewById(R.id.rl_xdy);

        tools = mInflater.inflate(R.layout.discover_tools_layout, null, false);
        tTalderix = tools.findViewById(R.id.ll_cal_talderix);
        tXxhb = tools.findViewById(R.id.ll_cal_xxhb);
        tDebj = tools.findViewById(R.id.ll_cal_debj);
        tDebx = tools.findViewById(R.id.ll_cal_debx);
        tFang = tools.findViewById(R.id.ll_cal_fangdai);
        tXyk = tools.findViewById(R.id.ll_cal_xyk);
        tZx=tools.findViewById(R.id.ll_search_zhengxin);
        tJh=tools.findViewById(R.id.ll_tool_xyk_jihuo);
        tXdy=tools.findViewById(R.id.ll_xdy);

        mListView = (ListView) root.findViewById(R.id.lv_credit_card_apply);
        // Both headers are added before setAdapter, because on older Android releases adding a
        // header after setting the adapter throws; the header tiles appear above the tools, and
        // both sit above any adapter rows.
        mListView.addHeaderView(header);
        mListView.addHeaderView(tools);
        srlRefresh = (SwipeRefreshLayout) root.findViewById(R.id.id_swipe_ly);
        mAdapter = new DiscoverAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        handler = new Handler();
    }

    private void initAction() {
        srlRefresh.setOnRefreshListener(this);
        hTalderix.setOnClickListener(this);
        hCard.setOnClickListener(this);
        hJindu.setOnClickListener(this);
        hShebao.setOnClickListener(this);
        hBaoxian.setOnClickListener(this);
        // Registered only when the header layout contains rl_xdy; onClick compares views by
        // reference, so a null field never matches a clicked view.
        if(hXdy!=null){
            hXdy.setOnClickListener(this);
        }

        tTalderix.setOnClickListener(this);
        tXxhb.setOnClickListener(this);
        tDebj.setOnClickListener(this);
        tDebx.setOnClickListener(this);
        tFang.setOnClickListener(this);
        tXyk.setOnClickListener(this);
        tZx.setOnClickListener(this);
        tJh.setOnClickListener(this);
        tXdy.setOnClickListener(this);

    }

    @Override
    protected void setErrorView() {
        // Overrides the superclass error handling: it clears the error view and hides the
        // hShebaoXian row, leaving the other tiles and the tools visible.
        unsetErrorView();
        hShebaoXian.setVisibility(View.GONE);
    }

    @Override
    protected boolean initData() {
        // Stops the spinner and clears the error view synchronously, with no query; returning
        // false is the only result the caller receives.
        srlRefresh.setRefreshing(false);
        unsetErrorView();
        return false;
    }

    @Override
    public void onRefresh() {
        // The posted Runnable clears the refreshing indicator 1000 ms after the pull gesture; this
        // method does nothing else.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                srlRefresh.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        // Fixed views are checked by reference in this order, and each branch passes a per-entry
        // label to Umeng.onEvent2, except the hJindu branch, which passes none.
        if (v == hCard) {
            WebPageUtil.openWebview(getActivity(), Constant.URL_HAODAI_XINGYONGKA_ONLING, "官网在线办卡", false, 1, true);
            Umeng.onEvent2(getActivity(), "all_discover", "all_discover", "信用卡");
        } else if (v == hTalderix) {
            // Passes the number 10 as the second argument to LoanCategoryActivityV3.launch.
            LoanCategoryActivityV3.launch(getActivity(),10);
            Umeng.onEvent2(getActivity(), "all_discover", "all_discover", "贷款大全");
        } else if (v == hJindu) {
            CreditScheduleActivity.launch(getActivity());
        } else if (v == hShebao) {
            WebPageUtil.openWebview(getActivity(), Constant.URL_SHEBAO, "社保办理", true, 1, true);
            Umeng.onEvent2(getActivity(), "all_discover", "all_discover", "社保办理");
        } else if (v == hBaoxian) {
            WebPageUtil.openWebview(getActivity(), Constant.URL_JUMI, "保险推荐", true, 1, true);
            Umeng.onEvent2(getActivity(), "all_discover", "all_discover", "保险推荐");
        } else if (v == hXdy) {
            WebPageUtil.openWebview(getActivity(), Constant.URL_XINDAIQUAN, "信贷员", false, 1, true);
            Umeng.onEvent2(getActivity(), "all_discover", "all_discover", "信贷员");
        } else if (v == tTalderix) {
            WebPageUtil.openWebview(getActivity(), Constant.CardTalderix, "还本付息", false, 1, true);
            Umeng.onEvent2(getActivity(), "all_discover", "all_discover", "工具1");
        } else if (v == tXxhb) {
            WebPageUtil.openWebview(getActivity(), Constant.CardXxhb, "先息后本", false, 1, true);
            Umeng.onEvent2(getActivity(), "all_discover", "all_discover", "工具2");
        } else if (v == tDebx) {
            WebPageUtil.openWebview(getActivity(), Constant.CardDebx, "等额本息", false, 1, true);
            Umeng.onEvent2(getActivity(), "all_discover", "all_discover", "工具3");
        } else if (v == tDebj) {
            WebPageUtil.openWebview(getActivity(), Constant.CardDebj, "等额本金", false, 1, true);
            Umeng.onEvent2(getActivity(), "all_discover", "all_discover", "工具4");
        } else if (v == tFang) {
            WebPageUtil.openWebview(getActivity(), Constant.CardFang, "房贷计算", false, 1, true);
            Umeng.onEvent2(getActivity(), "all_discover", "all_discover", "工具5");
        } else if (v == tXyk) {
            WebPageUtil.openWebview(getActivity(), Constant.CardFenqi, "信用卡分期", false, 1, true);
            Umeng.onEvent2(getActivity(), "all_discover", "all_discover", "工具6");
        } else if(v==tZx){
            WebPageUtil.openWebview(getActivity(), Constant.ZhengXinUrl, "征信查询", false, 1, true);
            Umeng.onEvent2(getActivity(), "all_discover", "all_discover", "工具7");
        } else if(v==tJh){
            WebPageUtil.openWebview(getActivity(), Constant.XYK_TOOL_jihuo, "信用卡激活", false, 1, true);
            Umeng.onEvent2(getActivity(), "all_discover", "all_discover", "工具8");
        }else if(v==tXdy){
            WebPageUtil.openWebview(getActivity(), Constant.URL_XINDAIQUAN, "成为信贷员", true, 1, true);
            Umeng.onEvent2(getActivity(), "all_discover", "all_discover", "信贷员");
        } else if (v.getTag(R.id.tag_discovery_news) != null) {
            DiscoverItem item = (DiscoverItem) v.getTag(R.id.tag_discovery_news);
            WebPageUtil.openWebview(getActivity(), item.getTargetUrl(), item.getName(), item.isMargin(), 1, true);
            Umeng.onEvent2(getActivity(), "all_discover", "all_discover", "资讯 " + item.getName());
        }
    }

}
