/*
 * Shows a pull-to-refresh list of bank entries, backed by
 * CreditScheduleActivity.CreditBankAdapter, on top of BaseFragment. onViewCreated builds an
 * inflater, wires the views through initView, and only then calls the base onViewCreated.
 * loadContent fetches nothing and only calls unsetErrorView, and a pull-to-refresh just hides the
 * spinner after a second.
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
import com.talderix.activity.CreditScheduleActivity;
import com.talderix.base.BaseFragment;

public class PageFragCreditCardReview extends BaseFragment implements SwipeRefreshLayout
        .OnRefreshListener {

  LayoutInflater mInflater;
  ListView mListView;
  View header;
  SwipeRefreshLayout srlRefresh;
  Handler handler;

  public PageFragCreditCardReview() {
    mTitle = "信用卡";
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_page_frag_credit_card_review, container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    // mInflater has to be set before initView runs, because initView inflates the header with it.
    mInflater = LayoutInflater.from(getActivity());
    initView(view);
    super.onViewCreated(view, savedInstanceState);
  }

  private void initView(View root) {
    // The loading, content and error view ids go to the base class before the list itself is
    // looked up.
    initViews(R.id.loading_page, R.id.id_swipe_ly, R.id.error_page);
    mListView = (ListView) root.findViewById(R.id.lv_credit_card_apply);
    header = mInflater.inflate(R.layout.frag_xyk_v3_header, null, false);

    mListView.setAdapter(new CreditScheduleActivity.CreditBankAdapter(getContext()));

    srlRefresh = (SwipeRefreshLayout) root.findViewById(R.id.id_swipe_ly);
    srlRefresh.setOnRefreshListener(this);
    // Created while onViewCreated runs on the main thread, so runnables posted to it later touch
    // the SwipeRefreshLayout from that thread.
    handler = new Handler();
  }

  @Override protected void loadContent() {
    unsetErrorView();
  }

  /**
   * No data is reloaded here: the runnable clears the spinner after 1000 ms whatever the list
   * holds.
   */
  @Override public void onRefresh() {
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        srlRefresh.setRefreshing(false);
      }
    }, 1000);
  }
}
