/*
 * Shows the same credit-card bank list as a pull-to-refresh ListView on BaseFragment, with a
 * tappable header row above the items. onViewCreated sets up the inflater, views and listeners
 * before the base onViewCreated runs, and loadContent hands off to initData. initData sends the
 * query only when the base initData returns true. The query callback stops the spinner and then
 * either fills the adapter or shows the error view. Tapping the header opens a web page and
 * records an event.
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

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.talderix.R;
import com.talderix.WebPageUtil;
import com.talderix.adapter.CreditCardAdapter;
import com.talderix.base.BaseFragment;
import com.talderix.model.CreditCardItem;
import com.talderix.util.BmobUtil;
import com.talderix.util.Constant;
import com.talderix.util.Umeng;

import java.util.List;

public class PageFragCreditCardV3 extends BaseFragment implements SwipeRefreshLayout
        .OnRefreshListener, View.OnClickListener {
  public PageFragCreditCardV3() {
    mTitle = "信用卡";
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_page_frag_credit_card_v3, container, false);
  }

  /**
   * The inflater must exist before initView inflates the header, and initAction must follow
   * initView because it uses srlRefresh and header.
   */
  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    mInflater = LayoutInflater.from(getActivity());
    initView(view);
    initAction();
    super.onViewCreated(view, savedInstanceState);
  }

  @Override protected void loadContent() {
    initData();
  }

  ListView mListView;
  View header;
  View errorView;
  CreditCardAdapter mAdapter;
  LayoutInflater mInflater;

  SwipeRefreshLayout srlRefresh;
  Handler handler;

  private void initView(View root) {
    initViews(R.id.loading_page, R.id.id_swipe_ly, R.id.error_page);
    // Inflated with no parent, so the row is attached only when it is added as a list header
    // below.
    header = mInflater.inflate(R.layout.frag_xyk_v3_header, null, false);
    mListView = (ListView) root.findViewById(R.id.lv_credit_card_apply);
    // The header goes in before setAdapter, because older Android releases reject addHeaderView on
    // a ListView that already has an adapter.
    mListView.addHeaderView(header);
    srlRefresh = (SwipeRefreshLayout) root.findViewById(R.id.id_swipe_ly);
    mAdapter = new CreditCardAdapter(getActivity());
    mListView.setAdapter(mAdapter);
    handler = new Handler();
  }

  private void initAction() {
    srlRefresh.setOnRefreshListener(this);
    header.setOnClickListener(this);
  }

  /**
   * The query runs only when the base check passes. The method returns false on every path, and
   * the outcome arrives later through the callback.
   */
  @Override protected boolean initData() {
    if (super.initData()) {
      BmobUtil.findCreditCardBankItem(new FindListener<CreditCardItem>() {
        @Override public void done(List<CreditCardItem> list, BmobException e) {
          // The spinner is stopped first, whether the query succeeded or failed.
          srlRefresh.setRefreshing(false);
          if (e == null) {
            unsetErrorView();
            if (isActivityAlive()) {
              // setData replaces the adapter's contents, so a repeated load shows only the newest
              // result.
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

  /**
   * A pull-to-refresh does not call initData; the runnable only clears the spinner after 1000 ms.
   */
  @Override public void onRefresh() {
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        srlRefresh.setRefreshing(false);
      }
    }, 1000);
  }

  @Override public void onClick(View v) {
    // The header has no id check here; it is matched by reference to the inflated view stored in
    // initView.
    if (v == header) {
      WebPageUtil.openWebview(getActivity(), Constant.URL_HAODAI_XINGYONGKA_ONLING, "官网在线办卡", false,
              1, true);
      Umeng.onEvent2(getActivity(), "all_creadcard", "all_creadcard", "线上办卡-banner");
    }
  }
}
