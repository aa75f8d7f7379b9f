/*
 * Shows a credit-card page of four tappable rows plus a banner image, and sends each tap to its
 * own destination. onCreateView inflates the layout, and onViewCreated looks up the five views and
 * registers the fragment itself as their single click listener. onClick then branches on the
 * tapped view's id: row 1 and the banner open the same web page, rows 2 and 4 open other web
 * pages, and row 3 launches CreditScheduleActivity. Each branch also calls Umeng.onEvent2 with a
 * label for that tap.
 */
package com.talderix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talderix.R;
import com.talderix.WebPageUtil;
import com.talderix.activity.CreditScheduleActivity;
import com.talderix.util.Constant;
import com.talderix.util.Umeng;

public class PageFragCreditCard extends Fragment implements View.OnClickListener {
  public PageFragCreditCard() {
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_page_frag_credit_card, container, false);
  }

  /**
   * Bound in onViewCreated and null until the view exists; the fragment keeps them only so it can
   * attach listeners.
   */
  LinearLayout layout1, layout2, layout3, layout4;
  ImageView ivBanner;

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    layout1 = (LinearLayout) view.findViewById(R.id.credit_card_item_1);
    layout2 = (LinearLayout) view.findViewById(R.id.credit_card_item_2);
    layout3 = (LinearLayout) view.findViewById(R.id.credit_card_item_3);
    layout4 = (LinearLayout) view.findViewById(R.id.credit_card_item_4);

    ivBanner = (ImageView) view.findViewById(R.id.iv_banner);

    // All five views share this one listener, so onClick has to tell them apart by view id.
    layout1.setOnClickListener(this);
    layout2.setOnClickListener(this);
    layout3.setOnClickListener(this);
    layout4.setOnClickListener(this);

    ivBanner.setOnClickListener(this);
  }

  /**
   * The checks are separate ifs rather than else-ifs, but a view has one id, so at most one branch
   * runs. Each branch first checks that the host activity is attached and not finishing, so a tap
   * that arrives during teardown starts nothing.
   */
  @Override public void onClick(View v) {
    int id = v.getId();

    if ((id == R.id.credit_card_item_1||id==R.id.iv_banner) &&
            getActivity() != null &&
            !getActivity().isFinishing()) {
      WebPageUtil.openWebview(getActivity(), Constant.URL_HAODAI_XINGYONGKA_ONLING, "官网在线办卡", false,
              1, true);
      // Row 1 and the banner open the same page; the id is read again here only to pick a
      // different event label.
      if (v.getId() == R.id.iv_banner) {
        Umeng.onEvent2(getActivity(), "all_creadcard", "all_creadcard", "线上办卡-banner");
      } else {
        Umeng.onEvent2(getActivity(), "all_creadcard", "all_creadcard", "线上办卡");
      }
    }

    if (id == R.id.credit_card_item_2 &&
            getActivity() != null &&
            !getActivity().isFinishing()) {
      WebPageUtil.openWebview(getActivity(), Constant.URL_HAODAI_XINYONGKA_OFFLINE, "官方预约办卡", false,
              1, true);
      Umeng.onEvent2(getActivity(), "all_creadcard", "all_creadcard", "预约办卡");
    }

    if (id == R.id.credit_card_item_3 &&
            getActivity() != null &&
            !getActivity().isFinishing()) {
      CreditScheduleActivity.launch(getActivity());

      Umeng.onEvent2(getActivity(), "all_creadcard", "all_creadcard", "办卡进度查询");
    }

    if (id == R.id.credit_card_item_4 &&
            getActivity() != null &&
            !getActivity().isFinishing()) {
      // This page differs from the other three web pages in its last two arguments, passing 2 and
      // false instead of 1 and true.
      WebPageUtil.openWebview(getActivity(), Constant.CardFenqi, "信用卡分期", false,
              2, false);

      Umeng.onEvent2(getActivity(), "all_creadcard", "all_creadcard", "分期计算器");
    }
  }
}
