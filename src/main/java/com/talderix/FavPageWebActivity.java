package com.talderix;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.talderix.activity.AddFavItemActivity;
import com.talderix.callback.FavCallback;
import com.talderix.dbmodel.FavItemV2;
import com.talderix.dialog.FavConfirmDialog;
import com.talderix.util.PrefUtil;

/**
 * Web page opened by WebPageUtil.openFavWebView: a savable page offers FavConfirmDialog by the
 * header button and after the reminder time from the settings.
 */
public class FavPageWebActivity extends PageWebview implements FavCallback {

    FavItemV2 mItem;
    Handler mHandler = new Handler();
    /**
     * Checked again when it fires, since the page may have been saved meanwhile or the screen may
     * be closing.
     */
    Runnable reminder = new Runnable() {
        @Override
        public void run() {
            if (canSave() && !isFinishing()) {
                onFavClick();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: it reads the intent into mUrl, mTitle, type and marginTop, which the
        // item copies below.
        super.onCreate(savedInstanceState);
        mItem = new FavItemV2();
        mItem.setUrl(mUrl);
        mItem.setTitle(mTitle);
        mItem.setIconUrl(getIntent().getStringExtra("icon_url"));
        mItem.setType(type);
        mItem.setNeedMargin(marginTop);
        // Must come before canSave(), which reads mItem.canSave.
        mItem.syncDb();
        long delay = PrefUtil.getinstance(this).showFavDialogIntellectTime();
        // Long.MAX_VALUE stands for never reminding.
        if (canSave() && delay != Long.MAX_VALUE) {
            mHandler.postDelayed(reminder, delay);
        }
    }

    /**
     * Synced again on each return, so a page saved in AddFavItemActivity is not offered twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mItem.syncDb();
        // Overrides the VISIBLE that setRightTxt set in the base onCreate.
        btnRight.setVisibility(canSave() ? View.VISIBLE : View.GONE);
    }

    private boolean canSave() {
        // Needs both the caller's can_save extra and the item's own flag; a missing extra means no
        // saving.
        return getIntent().getBooleanExtra("can_save", false) && mItem.canSave;
    }

    @Override
    protected void onFavClick() {
        FavConfirmDialog dialog = new FavConfirmDialog(this);
        dialog.setData(mItem, this);
        dialog.show();
    }

    @Override
    public void goFav() {
        AddFavItemActivity.launch(this, mItem);
    }

    /**
     * Declining leaves the page open and unchanged.
     */
    @Override
    public void goCancel() {
    }

    @Override
    protected void onDestroy() {
        // Drops a pending reminder so the dialog never opens on a destroyed screen.
        mHandler.removeCallbacks(reminder);
        super.onDestroy();
    }
}
