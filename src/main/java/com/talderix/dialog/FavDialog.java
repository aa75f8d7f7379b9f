/*
 * Lets the user add a note to a page. On confirm it builds an older-format FavItem from the
 * setData values, the current time and the note, saves it and shows a toast. Cancel only notifies
 * the callback, reports an event and dismisses.
 */
package com.talderix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talderix.R;
import com.talderix.callback.FavCallback;
import com.talderix.dbmodel.FavItem;
import com.talderix.util.Umeng;

import java.util.Date;

public class FavDialog extends Dialog implements View.OnClickListener {

    private TextView tvTitle;
    private TextView btnFav;
    private TextView btnCancel;
    private EditText etNote;
    private String mTitle;
    private FavCallback favCallback;
    private String mUrl;
    int type;
    Boolean marginTop;

    public FavDialog(@NonNull Context context ) {
        super(context, R.style.FavDialog);
        setDialog();
    }

    private void setDialog() {
        super.setContentView(R.layout.fav_dialog_layout);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etNote = (EditText) findViewById(R.id.et_note);
        btnFav = (TextView) findViewById(R.id.btn_fav);
        btnCancel = (TextView) findViewById(R.id.btn_cancel);

        btnFav.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    /**
     * Must run before confirm is pressed, or the saved item gets a null title and url; marginTop
     * may be null and is stored as given.
     */
    public void setData(String title, String url, Boolean marginTop, int type, FavCallback callback) {
        this.mTitle = title;
        this.favCallback = callback;
        tvTitle.setText(mTitle);
        mUrl = url;
        this.marginTop = marginTop;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fav:
                // The callback is told before the item is built and saved.
                if (favCallback != null) {
                    favCallback.goFav();
                }
                Umeng.onEvent2(getContext(), "mine_fav", "mine_fav", "确认收藏");
                FavItem item = new FavItem();
                item.setTitle(mTitle);
                item.setCreateTime(new Date());
                item.setUrl(mUrl);
                item.setType(type);
                item.setNeedMargin(marginTop);
                // An empty note falls back to the field's hint text, so the stored note is the
                // hint whenever the user types nothing.
                String note = etNote.getText().toString();
                if (TextUtils.isEmpty(note)) {
                    note = etNote.getHint().toString();
                }
                item.setUserNote(note);
                item.save2Db();
                Toast.makeText(getContext(), "已收藏", Toast.LENGTH_SHORT).show();
                dismiss();
                break;
            case R.id.btn_cancel:
                if (favCallback != null) {
                    favCallback.goCancel();
                }
                Umeng.onEvent2(getContext(), "mine_fav", "mine_fav", "取消收藏");
                dismiss();
                break;
        }
    }
}
