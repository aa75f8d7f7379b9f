/*
 * Loads credit-card bank items through BmobUtil.findCreditCardBankItem and shows them in a list
 * through CreditCardAdapter. Depending on connectivity and on the query result, it swaps the list
 * for an error view. onViewCreated calls initView, initData and initAction in that order, and
 * tapping the error view calls initData again as a retry. A pull-to-refresh does not requery; it
 * only hides the spinner after one second.
 */
package com.talderix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.talderix.R;
import com.talderix.adapter.CreditCardAdapter;
import com.talderix.model.CreditCardItem;
import com.talderix.util.BmobUtil;
import com.talderix.util.NetworkUtil;

import java.util.List;

public class PageFragCreditCardV2 extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
  public PageFragCreditCardV2() {
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_page_frag_credit_card_v2, container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initView(view);

    initData();

    initAction();
  }

  /**
   * Set once in initView; initData and its asynchronous callback assume they are already non-null.
   */
  ListView mListView;
  View errorView;

  CreditCardAdapter mAdapter;

  SwipeRefreshLayout srlRefresh;
  Handler handler;

  private void initAction() {
    // Tapping the error page retries the whole connectivity check and query.
    errorView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        initData();
      }
    });
  }

  private void initView(View root) {
    mListView = (ListView) root.findViewById(R.id.lv_credit_card_apply);
    errorView = root.findViewById(R.id.error_page);
    mAdapter = new CreditCardAdapter(getActivity());
    mListView.setAdapter(mAdapter);
    srlRefresh = (SwipeRefreshLayout) root.findViewById(R.id.id_swipe_ly);
    srlRefresh.setOnRefreshListener(this);
    handler = new Handler();
  }

  /**
   * Guards the toast and the adapter update, because the query callback can arrive after the host
   * activity has gone or is finishing.
   */
  private boolean isActivityAlive() {
    return getActivity() != null && !getActivity().isFinishing();
  }

  /**
   * The visibility swap always happens, but the toast needs a live activity as its context, so
   * only the toast is guarded.
   */
  private void setErrorView() {
    mListView.setVisibility(View.GONE);
    errorView.setVisibility(View.VISIBLE);
    if (isActivityAlive()) {
      Toast.makeText(getActivity(), "当前网络有问题", Toast.LENGTH_LONG).show();
    }
  }

  private void unsetErrorView() {
    mListView.setVisibility(View.VISIBLE);
    errorView.setVisibility(View.GONE);
  }

  private void initData() {
    // With no network, the error view appears and no query is sent.
    if (!NetworkUtil.isNetworkAvailable(getActivity())) {
      setErrorView();
    } else {
      // The list is shown before the asynchronous query returns, so a failure then switches it
      // back to the error view.
      unsetErrorView();

      BmobUtil.findCreditCardBankItem(new FindListener<CreditCardItem>() {
        @Override public void done(List<CreditCardItem> list, BmobException e) {
          if (e == null) {
            if (isActivityAlive()) {
              // Clearing before adding stops repeated retries from stacking duplicate rows.
              mAdapter.clearData();
              mAdapter.addData(list);
              mAdapter.notifyDataSetChanged();
            }
          } else {
            setErrorView();
          }
        }
      });
    }
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override public void onDetach() {
    super.onDetach();
  }

  @Override public void onRefresh() {
    // The spinner is stopped after 1000 ms without calling initData, so the list contents stay as
    // they were.
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        srlRefresh.setRefreshing(false);
      }
    }, 1000);
  }
}
