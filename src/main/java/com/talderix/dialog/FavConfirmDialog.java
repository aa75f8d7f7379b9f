/*
 * Asks the user to confirm favouriting an item, showing its title inside the fcd_hint string.
 * Either button notifies the optional FavCallback, passes an event label to Umeng.onEvent2 and
 * dismisses. The dialog itself saves nothing.
 */
package com.talderix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.talderix.R;
import com.talderix.callback.FavCallback;
import com.talderix.dbmodel.FavItemV2;
import com.talderix.util.Umeng;

public class FavConfirmDialog extends Dialog implements View.OnClickListener {
    private TextView tvMsg;
    private TextView btnFav;
    private TextView btnCancel;
    private FavCallback favCallback;

    /**
     * setDialog runs here so the views exist before setData fills in the message.
     */
    public FavConfirmDialog(@NonNull Context context) {
        super(context,R.style.FavDialog );
        setDialog();
    }
    private FavItemV2 itemV2;
    private void setDialog() {
        super.setContentView(R.layout.fav_comfirm_dialog);
        tvMsg = (TextView) findViewById(R.id.tv_dialog_content);
        btnFav = (TextView) findViewById(R.id.btn_fav);
        btnCancel = (TextView) findViewById(R.id.btn_cancel);

        btnFav.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    /**
     * Call before showing the dialog; itemV2 must be non-null because its title is read.
     */
    public void setData(FavItemV2 itemV2,FavCallback callback){
        this.favCallback=callback;
        tvMsg.setText(getContext().getString(R.string.fcd_hint,itemV2.getTitle()));
        this.itemV2 = itemV2;
    }
    @Override
    public void onClick(View v) {

        // Order is callback, then event, then dismiss; a null callback simply skips the
        // notification.
        switch (v.getId()){
            case R.id.btn_fav:
                if(favCallback!=null){
                    favCallback.goFav();
                }
                Umeng.onEvent2(getContext(),"mine_fav", "mine_fav", "添加收藏");

                dismiss();
                break;
            case R.id.btn_cancel:
                if(favCallback!=null){
                    favCallback.goCancel();
                }
                Umeng.onEvent2(getContext(),"mine_fav", "mine_fav", "取消添加");

                dismiss();
                break;
        }
    }
}
