/*
 * Offers two copy actions, each putting a fixed account name or id on the clipboard with a toast.
 * A cancel button dismisses, and the other button calls GlobalUtil.openWeixin before dismissing.
 * Building the dialog already copies the account name once.
 */
package com.talderix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;

import com.talderix.R;
import com.talderix.util.GlobalUtil;

public class WeChatDialog extends Dialog implements View.OnClickListener {
    View copyId;
    View copyName;
    View btnCancel;
    View btnOk;

    public WeChatDialog(@NonNull Context context) {
        super(context, R.style.FavDialog);
        setDialog();

    }

    @Override
    public void onClick(View v) {
    }

    public WeChatDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.FavDialog);
        setDialog();
    }

    /**
     * The toast wraps the copied text in double quotes ahead of the confirmation text.
     */
    private void copy2Clipboard(String msg) {
        GlobalUtil.copy2Clipboard(getContext(), msg);
        GlobalUtil.shortToast(getContext(), "\"" + msg + "\"已成功复制到剪切板");
    }

    private void setDialog() {
        super.setContentView(R.layout.wechat_dialog_layout);
        copyId = findViewById(R.id.copy_id);
        copyName = findViewById(R.id.copy_name);
        btnCancel = findViewById(R.id.btn_cancel);
        btnOk = findViewById(R.id.btn_wechat);

        copyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy2Clipboard("示例公众号");
            }
        });
        copyId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy2Clipboard("sample_wechat_id");
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalUtil.openWeixin(getContext());
                dismiss();
            }
        });
        // Runs at construction, before any click, so the clipboard is overwritten and a toast
        // appears as soon as the dialog is created, even if it is never shown.
        copy2Clipboard("示例公众号");
    }
}
