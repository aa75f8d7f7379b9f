/*
 * Shows one URL in a WebView set up from intent extras: title, url, a top-margin flag, an integer
 * type, an iOS user-agent switch and whether it came from a notification. The header's right
 * button is labelled 收藏 and calls onFavClick, which subclasses may override; here it opens
 * FavDialog with the page's data.
 */
package com.talderix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.talderix.base.BaseActivity;
import com.talderix.dialog.FavDialog;
import com.talderix.util.GlobalUtil;

/**
 * Web page opened by WebPageUtil.openWebview and by a push click; the header button saves the page
 * as a FavItem through FavDialog.
 */
public class PageWebview extends BaseActivity {

    public static final String IOS_UA = "Mozilla/5.0 (iPhone; CPU iPhone OS 10_3 like Mac OS X) AppleWebKit/603.1.30 (KHTML, like Gecko) Version/10.0 Mobile/14E277 Safari/602.1";

    WebView mWebView;
    String mTitle;
    String mUrl;
    /**
     * When set, the WebView gets a 48 dp top margin, and the flag is passed on with the saved
     * favourite.
     */
    boolean marginTop;
    boolean fromNoti;
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_webview);
        Intent i = getIntent();
        mTitle = i.getStringExtra("title");
        mUrl = i.getStringExtra("url");
        marginTop = i.getBooleanExtra("margintop", false);
        type = i.getIntExtra("type", 0);
        fromNoti = i.getBooleanExtra("fromNoti", false);
        setTitle(mTitle);
        setRightTxt("收藏");
        // Routed through onFavClick rather than built here, so a subclass can replace the save
        // flow while keeping the button.
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFavClick();
            }
        });

        mWebView = (WebView) findViewById(R.id.wv_page);
        if (marginTop) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mWebView.getLayoutParams();
            // dip2px turns 48 dp into 96 px at density 2.0.
            lp.topMargin = GlobalUtil.dip2px(this, 48);
            mWebView.setLayoutParams(lp);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        if (i.getBooleanExtra("use_ios_ua", false)) {
            mWebView.getSettings().setUserAgentString(IOS_UA);
        }
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(mUrl);
    }

    protected void onFavClick() {
        FavDialog dialog = new FavDialog(this);
        dialog.setData(mTitle, mUrl, marginTop, type, null);
        dialog.show();
    }

    /**
     * A page opened from a notification has no screen under it, so closing it starts the app.
     */
    @Override
    public void finish() {
        if (fromNoti) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.finish();
    }
}
