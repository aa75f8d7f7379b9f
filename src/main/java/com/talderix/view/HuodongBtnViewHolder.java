/*
 * Sets up a promotional button view: tapping the go image opens LotteryActivity, and tapping the
 * close image hides the root and saves a preference flag. The constructor hides the root at once
 * if that flag is set or MyApplication.showTuiguang is false.
 */
package com.talderix.view;

import android.content.Context;
import android.view.View;

import com.talderix.MyApplication;
import com.talderix.R;
import com.talderix.activity.LotteryActivity;
import com.talderix.util.PrefUtil;

public class HuodongBtnViewHolder {

    /**
     * Preference key for the dismissed state; it is read with default false, so a button never
     * closed stays visible.
     */
    public static String key_hide_huodong_btn = "key_hide_huodong_btn";

    PrefUtil prefUtil;
    Context mContext;
    View root;
    View vGo;
    View vClose;

    public HuodongBtnViewHolder(Context context, View root) {
        prefUtil = new PrefUtil(context);
        mContext = context;
        this.root = root;
        vGo = root.findViewById(R.id.iv_go);
        vClose = root.findViewById(R.id.iv_close);

        vGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LotteryActivity.launch(mContext);
            }
        });
        vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();

                // Saving the flag makes the dismissal last: later instances read it in the
                // constructor and start hidden.
                prefUtil.putBoolean(key_hide_huodong_btn,true);
            }
        });

        //若曾经被关闭或者不需要展示 则直接隐藏
        if (prefUtil.getBoolean(key_hide_huodong_btn,false) || !MyApplication.showTuiguang){
            hide();
        }

    }

    public void hide(){
        // GONE, unlike INVISIBLE, also frees the layout space the root took.
        root.setVisibility(View.GONE);
    }
}
