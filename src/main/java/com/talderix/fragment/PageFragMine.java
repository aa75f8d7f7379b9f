/*
 * "Mine" page: a login header plus rows that each open another screen. onViewCreated binds the
 * header and the rows to this fragment as one click handler. onResume refreshes the header text
 * from the stored account. onClick routes each click by view id and, for most rows, also logs an
 * analytics event. The promotion row is hidden unless MyApplication.showTuiguang is set.
 */
package com.talderix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talderix.MyApplication;
import com.talderix.R;
import com.talderix.activity.AboutActivity;
import com.talderix.activity.FavorityActivity;
import com.talderix.activity.FeedbackActivity;
import com.talderix.activity.LoginActivity;
import com.talderix.activity.LotteryActivity;
import com.talderix.activity.MessageActivity;
import com.talderix.activity.ToolsActivity;
import com.talderix.base.BaseFragment;
import com.talderix.dialog.WeChatDialog;
import com.talderix.model.UserAccount;
import com.talderix.util.Umeng;

/**
 * Every clickable row and the header share one listener, this fragment, and onClick tells them
 * apart by view id.
 */
public class PageFragMine extends BaseFragment implements View.OnClickListener {

  public PageFragMine() {
    this.mTitle = "我的";
  }

  /**
   * The header view and the item fields are assigned in initView and stay null until onViewCreated
   * runs.
   */
  RelativeLayout loginHeader;
  View item0;
  View item1;
  View item2;
  View item3;
  View item4;
  View item5;
  View item6;

  TextView tvUsername;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Updates the header only while the host activity exists and is not finishing. It shows "登录"
    // when the account still needs a login, otherwise the user name.
    if (getActivity() != null && !getActivity().isFinishing()) {
      UserAccount account = UserAccount.getInstance(getActivity());
      if (account.needLogin()) {
        tvUsername.setText("登录");
      } else {
        tvUsername.setText(account.getUserName());
      }
    }
  }

  @Override
  protected void loadContent() {

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_page_frag_mine, container, false);
  }


  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // The views are bound before the base class's onViewCreated, so tvUsername is set before
    // onResume reads it.
    initView(view);
    super.onViewCreated(view, savedInstanceState);
  }


  private void initView(View view) {
    loginHeader = (RelativeLayout) view.findViewById(R.id.login_header);
    loginHeader.setOnClickListener(this);

    item0 = view.findViewById(R.id.ll_item_0);
    item0.setOnClickListener(this);
    // The promotion row still gets its click listener, but it is hidden when the global flag is
    // off.
    if (!MyApplication.showTuiguang) {
      item0.setVisibility(View.GONE);
    }

    item1 = view.findViewById(R.id.ll_item_1);
    item1.setOnClickListener(this);

    item2 = view.findViewById(R.id.ll_item_2);
    item2.setOnClickListener(this);

    item3 = view.findViewById(R.id.ll_item_3);
    item3.setOnClickListener(this);

    item4 = view.findViewById(R.id.ll_item_4);
    item4.setOnClickListener(this);

    item5 = view.findViewById(R.id.ll_item_5);
    item5.setOnClickListener(this);

    item6 = view.findViewById(R.id.ll_item_6);
    item6.setOnClickListener(this);

    tvUsername = (TextView) view.findViewById(R.id.tv_username);
  }


  @Override
  public void onClick(View v) {
    // Ignores clicks once the activity is gone or finishing, since every branch below needs it to
    // launch a screen or build a dialog.
    if (getActivity() == null || getActivity().isFinishing()) {
      return;
    }
    // The header opens the login screen whether or not a user is already signed in. Each event
    // call passes the same key twice, followed by a readable label.
    if (v.getId() == R.id.login_header) { //登录
      LoginActivity.launch(getActivity());
      Umeng.onEvent2(getContext()
          , "mine_login",
          "mine_login", "点击登录-个人中心");

    } else if (v.getId() == R.id.ll_item_1) { //消息
      alertNoti();
      MessageActivity.launch(getActivity());
      Umeng.onEvent2(getContext()
          , "mine_msg",
          "mine_msg", "进入我的消息");

    } else if (v.getId() == R.id.ll_item_2) { //收藏
      FavorityActivity.launch(getActivity());
      Umeng.onEvent2(getContext()
          , "mine_fav",
          "mine_fav", "进入我的收藏");

    } else if (v.getId() == R.id.ll_item_3) { //反馈
      FeedbackActivity.launch(getActivity());
      Umeng.onEvent2(getContext()
          , "mine_feedback",
          "mine_feedback", "进入反馈");

    } else if (v.getId() == R.id.ll_item_4) { //工具箱
      ToolsActivity.launch(getActivity());
      Umeng.onEvent2(getContext()
          , "mine_tool",
          "mine_tool", "进入工具箱");

    } else if (v.getId() == R.id.ll_item_5) { //关于
      AboutActivity.launch(getActivity());
      Umeng.onEvent2(getContext()
          , "mine_about",
          "mine_about", "进入关于");

    } else if (v.getId() == R.id.ll_item_6) { //微信  微信联系dialog
      // The WeChat row shows a dialog instead of starting an activity, and it logs no event.
      WeChatDialog dialog = new WeChatDialog(getActivity());
      dialog.show();

    } else if (v.getId() == R.id.ll_item_0) { //推广
      // The promotion row opens the lottery screen without logging an analytics event.
      LotteryActivity.launch(getActivity());
    }
  }

  private void alertNoti() {
  }
}
