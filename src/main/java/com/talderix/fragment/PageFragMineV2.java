/*
 * Second version of the "Mine" page, with the same lifecycle and click routing as PageFragMine:
 * views are bound in onViewCreated, onResume refreshes the header, and one onClick dispatches by
 * view id. Compared with the first version it has no promotion row, opens FavorityV2_Activity for
 * favourites, and sends row 4 to the settings screen. It inflates its own layout,
 * fragment_page_frag_mine_2.
 */
package com.talderix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talderix.R;
import com.talderix.activity.AboutActivity;
import com.talderix.activity.FavorityV2_Activity;
import com.talderix.activity.FeedbackActivity;
import com.talderix.activity.LoginActivity;
import com.talderix.activity.MessageActivity;
import com.talderix.activity.SettingActivity;
import com.talderix.base.BaseFragment;
import com.talderix.dialog.WeChatDialog;
import com.talderix.model.UserAccount;
import com.talderix.util.Umeng;

/**
 * 我的第2版
 */
public class PageFragMineV2 extends BaseFragment implements View.OnClickListener {

    /**
     * The title is shared with the first version of the page.
     */
    public PageFragMineV2() {
        this.mTitle = "我的";
    }

    /**
     * All of these are null until initView runs from onViewCreated.
     */
    RelativeLayout loginHeader;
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
        // Skips the update when the activity is missing or finishing. Otherwise the header shows
        // "登录" for an account that needs login, or else the stored user name.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_page_frag_mine_2, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding happens before the base class's onViewCreated, so tvUsername is ready before
        // onResume touches it.
        initView(view);
        super.onViewCreated(view, savedInstanceState);
    }


    private void initView(View view) {
        loginHeader = (RelativeLayout) view.findViewById(R.id.login_header);
        loginHeader.setOnClickListener(this);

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
        // Returns early when there is no live activity, because each branch needs one to launch a
        // screen or build the dialog.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (v.getId() == R.id.login_header) { //登录
            LoginActivity.launch(getActivity());
            Umeng.onEvent2(getContext(), "mine_login", "mine_login", "点击登录-个人中心");
        } else if (v.getId() == R.id.ll_item_1) { //消息
            MessageActivity.launch(getActivity());
            Umeng.onEvent2(getContext(), "mine_msg", "mine_msg", "进入我的消息");
        } else if (v.getId() == R.id.ll_item_2) { //收藏
            // Favourites open the second-version activity in this page.
            FavorityV2_Activity.launch(getActivity());
            Umeng.onEvent2(getContext(), "mine_fav", "mine_fav", "进入我的收藏");
        } else if (v.getId() == R.id.ll_item_3) { //反馈
            FeedbackActivity.launch(getActivity());
            Umeng.onEvent2(getContext(), "mine_feedback", "mine_feedback", "进入反馈");
        } else if (v.getId() == R.id.ll_item_4) {
            // Row 4 opens settings but keeps the "mine_tool" event key, so these clicks are
            // counted under the same key as the old tools entry. Only the label differs.
            SettingActivity.launch(getActivity());
            Umeng.onEvent2(getContext(), "mine_tool", "mine_tool", "进入设置");
        } else if (v.getId() == R.id.ll_item_5) { //关于
            AboutActivity.launch(getActivity());
            Umeng.onEvent2(getContext(), "mine_about", "mine_about", "进入关于");
        } else if (v.getId() == R.id.ll_item_6) { //微信  微信联系dialog
            // The contact row shows a dialog and records no analytics event.
            WeChatDialog dialog = new WeChatDialog(getActivity());
            dialog.show();
        }
    }

    private void alertNoti() {
    }
}
