/*
 * Builds a discover screen as a ListView with two inflated header blocks (entry tiles and tool
 * shortcuts) and a footer of up to four news slots, and routes clicks on them through one onClick.
 * onViewCreated inflates and wires these views, and loadContent calls initData, which queries
 * DiscoverItem records through BmobUtil.findDiscoverItems when the superclass initData returns
 * true. The callback keeps only items whose apiversion contains "android_v1" and splits them by
 * typeId into two header tiles and a news list. It then sets visibility and view tags, and onClick
 * reads the news tags to open each item's URL.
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
import com.talderix.WebPageUtil;
import com.talderix.activity.CreditScheduleActivity;
import com.talderix.activity.LoanCategoryActivityV2;
import com.talderix.adapter.DiscoverAdapter;
import com.talderix.base.BaseFragment;
import com.talderix.model.DiscoverItem;
import com.talderix.util.BmobUtil;
import com.talderix.util.Constant;
import com.talderix.util.Umeng;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both listener interfaces itself, so this one instance receives every registered click
 * and the pull-to-refresh gesture.
 */
public class PageFragDiscover extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener{

    LayoutInflater mInflater;
    View header, footer, tools;
    /**
     * Header views; hShebaoXian is made visible after a load only when a typeId 3 or typeId 4 item
     * was found, and is hidden on error.
     */
    View hTalderix, hCard, hJindu, hShebao, hBaoxian, hShebaoXian, hXdy;
    View tTalderix, tXxhb, tDebj, tDebx, tFang, tXyk, tZx,tJh,tXdy;
    /**
     * fitems, fTvItems and fseps are index-aligned: slot i's row and its title TextView, with
     * fseps[i - 1] being the separator shown before slot i when i > 0, so there is one separator
     * fewer than there are slots.
     */
    View[] fitems = new View[4];
    View[] fseps = new View[3];
    TextView[] fTvItems = new TextView[4];
    DiscoverAdapter mAdapter;
    ListView mListView;
    SwipeRefreshLayout srlRefresh;
    /**
     * Created with no Looper argument inside initView, which runs from onViewCreated on the main
     * thread, so the Runnable posted by onRefresh also runs on the main thread.
     */
    Handler handler;

    public PageFragDiscover() {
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
        // The inflater must be set before initView, which uses it for the header, tools and
        // footer; initAction must follow initView because it registers listeners on the views that
        // initView looks up.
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
        // Inflated with a null parent, so the layout params on the XML root are not applied; the
        // ListView gives the view its own params when it is added as a header.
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

        footer = mInflater.inflate(R.layout.discover_news_item, null, false);
        fitems[0] = footer.findViewById(R.id.ll_dk_zx);
        fitems[1] = footer.findViewById(R.id.ll_dk_gl);
        fitems[2] = footer.findViewById(R.id.ll_xyk_gl);
        fitems[3] = footer.findViewById(R.id.ll_xyk_zx);
        fTvItems[0] = (TextView) footer.findViewById(R.id.tv_dz);
        fTvItems[1] = (TextView) footer.findViewById(R.id.tv_dg);
        fTvItems[2] = (TextView) footer.findViewById(R.id.tv_yg);
        fTvItems[3] = (TextView) footer.findViewById(R.id.tv_yz);
        fseps[0] = footer.findViewById(R.id.v_sep1);
        fseps[1] = footer.findViewById(R.id.v_sep2);
        fseps[2] = footer.findViewById(R.id.v_sep3);

        mListView = (ListView) root.findViewById(R.id.lv_credit_card_apply);
        // Both headers and the footer are added before setAdapter, because on older Android
        // releases adding a header after setting the adapter throws; the list then shows header,
        // tools, adapter rows, footer in that order.
        mListView.addHeaderView(header);
        mListView.addHeaderView(tools);
        mListView.addFooterView(footer);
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

        // All four footer slots share this listener, and onClick tells them apart by the
        // DiscoverItem stored in their tag rather than by reference.
        fitems[0].setOnClickListener(this);
        fitems[1].setOnClickListener(this);
        fitems[2].setOnClickListener(this);
        fitems[3].setOnClickListener(this);
    }

    @Override
    protected void setErrorView() {
        // Overrides the superclass error handling: it clears the error view, then hides the header
        // row for typeId 3 and typeId 4 items and the whole news footer, so a failed load leaves
        // only the fixed tiles and the tools.
        unsetErrorView();
        hShebaoXian.setVisibility(View.GONE);
        footer.setVisibility(View.GONE);
    }

    @Override
    protected boolean initData() {
        // The query starts only when the superclass initData returns true; this method returns
        // false in either case, and the result arrives later in done.
        if (super.initData()) {
            BmobUtil.findDiscoverItems(new FindListener<DiscoverItem>() {
                @Override
                public void done(List<DiscoverItem> list, BmobException e) {
                    // The refresh spinner is stopped before branching, so it is cleared on both
                    // the success and the error path.
                    srlRefresh.setRefreshing(false);
                    if (e == null) {
                        unsetErrorView();
                        // Views are updated only while the activity is alive; on success with a
                        // dead activity the result is dropped after the error view has been
                        // cleared.
                        if (isActivityAlive()) {
                            ArrayList<DiscoverItem> zixunlist = new ArrayList<DiscoverItem>();
                            DiscoverItem shebao = null;
                            DiscoverItem baoxian = null;
                            // One pass over the filtered items: typeId 3 and typeId 4 each keep
                            // the last match, because later matches overwrite; typeId 1 items are
                            // appended in the order the server returned them; other typeIds are
                            // skipped. Example: typeIds [1, 3, 1, 3] give a zixunlist of two
                            // items, shebao set to the second typeId 3 item, and baoxian left
                            // null.
                            for (DiscoverItem item : list) {
                                // only items tagged for this API version are used
                                if (item.getApiversion() != null && item.getApiversion().contains("android_v1")) {
                                    if (item.getTypeId() == 3) {
                                        shebao = item;
                                    } else if (item.getTypeId() == 4) {
                                        baoxian = item;
                                    } else if (item.getTypeId() == 1) {
                                        zixunlist.add(item);
                                    }
                                }
                            }
                            if(hShebaoXian!=null){
                                if (shebao == null && baoxian == null) {
                                    hShebaoXian.setVisibility(View.GONE);
                                } else {
                                    hShebaoXian.setVisibility(View.VISIBLE);
                                }
                            }
                            // INVISIBLE keeps the tile's layout space, unlike the GONE used for
                            // the whole row above.
                            if (shebao == null) {
                                hShebao.setVisibility(View.INVISIBLE);
                            } else {
                                hShebao.setVisibility(View.VISIBLE);
                                // Stores the matched item on the tile under tag_discovery, a
                                // different key from the tag_discovery_news key that onClick
                                // checks.
                                hShebao.setTag(R.id.tag_discovery, shebao);
                            }

                            if (baoxian == null) {
                                hBaoxian.setVisibility(View.INVISIBLE);
                            } else {
                                hBaoxian.setVisibility(View.VISIBLE);
                                hBaoxian.setTag(R.id.tag_discovery, baoxian);
                            }

                            // With no news the whole footer is hidden. Otherwise the footer is
                            // shown again, every slot and separator is hidden first, and the loop
                            // below re-shows only the ones that get used, so a shorter result
                            // clears slots left from an earlier load.
                            if (zixunlist.size() == 0) {
                                footer.setVisibility(View.GONE);
                            }else{
                                footer.setVisibility(View.VISIBLE);
                                fitems[0].setVisibility(View.GONE);
                                fitems[1].setVisibility(View.GONE);
                                fitems[2].setVisibility(View.GONE);
                                fitems[3].setVisibility(View.GONE);
                                fseps[0].setVisibility(View.GONE);
                                fseps[1].setVisibility(View.GONE);
                                fseps[2].setVisibility(View.GONE);
                            }
                            // the footer has only fitems.length news slots
                            for (int i = 0; i < zixunlist.size() && i < fitems.length; i++) {
                                DiscoverItem item = zixunlist.get(i);
                                fitems[i].setVisibility(View.VISIBLE);
                                fitems[i].setTag(R.id.tag_discovery_news, item);
                                fTvItems[i].setText(item.getName());
                                // Separator i - 1 lies between slots i - 1 and i. With 3 news
                                // items, slots 0 to 2 and separators 0 and 1 are shown, slot 3 and
                                // separator 2 stay hidden, and a fifth or later item is never
                                // displayed.
                                if (i > 0) {
                                    fseps[i - 1].setVisibility(View.VISIBLE);
                                }
                            }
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
        // Fixed views are checked by reference in this order. Each branch opens a page with
        // WebPageUtil.openWebview or launches an activity, then passes a per-entry label to
        // Umeng.onEvent2; the hJindu branch passes no label.
        if (v == hCard) {
            WebPageUtil.openWebview(getActivity(), Constant.URL_HAODAI_XINGYONGKA_ONLING, "官网在线办卡", false, 1, true);
            Umeng.onEvent2(getActivity(), "all_discover", "all_discover", "信用卡");
        } else if (v == hTalderix) {
            LoanCategoryActivityV2.launch(getActivity());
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
