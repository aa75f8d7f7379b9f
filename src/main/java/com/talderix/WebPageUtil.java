/*
 * Builds Intents that open in-app web pages in PageWebview or FavPageWebActivity, starting from a
 * URL and title or from favourite, loan and credit-card items. Each helper stores its values under
 * fixed extra keys such as title, url, margintop and type. Most shortcuts funnel into
 * openFavWebView with a fixed type code and save flag. None of them sets FLAG_ACTIVITY_NEW_TASK,
 * unlike the notification path in MyApplication.
 */
package com.talderix;

import android.content.Context;
import android.content.Intent;

import com.talderix.dbmodel.FavItemV2;
import com.talderix.model.CreditCardItem;
import com.talderix.model.LoanItem;

public class WebPageUtil {

    /**
     * Shortcut with no top margin and no iOS user agent; the type is passed through.
     */
    public static void openWebview(Context context, String url, String title, int type) {
        openWebview(context, url, title, false, type,false);
    }
    public static void openWebview(Context context, String url, String title, boolean margin, int type, boolean useIosUA) {
        Intent i = new Intent();
        i.setClass(context, PageWebview.class);
        i.putExtra("title", title);
        i.putExtra("url", url);
        i.putExtra("margintop", margin);
        i.putExtra("type", type);
        i.putExtra("use_ios_ua",useIosUA);
        context.startActivity(i);
    }
    /**
     * This overload puts no "type" extra, so the receiver gets whatever default it uses for a
     * missing key.
     */
    public static void openWebview(Context context, String url, String title, boolean margin, boolean useIosUA) {
        Intent i = new Intent();
        i.setClass(context, PageWebview.class);
        i.putExtra("title", title);
        i.putExtra("url", url);
        i.putExtra("margintop", margin);
        i.putExtra("use_ios_ua",useIosUA);
        context.startActivity(i);
    }

    /**
     * The only builder here that adds fromNoti, icon_url and can_save.
     */
    public static void openFavWebView(Context context, String url, String title, String iconUrl, int type, boolean margin, boolean fromNoti, boolean canSave) {
        Intent i = new Intent(context, FavPageWebActivity.class);
        i.putExtra("fromNoti",fromNoti);
        i.putExtra("icon_url", iconUrl);
        i.putExtra("type", type);
        i.putExtra("margintop", margin);
        i.putExtra("title", title);
        i.putExtra("url", url);
        i.putExtra("can_save",canSave);
        context.startActivity(i);
    }

    public static void openDKWebview(Context context, String url, String title, String iconUrl, boolean margin) {
        // Type 5, not from a notification, saving allowed.
        openFavWebView(context, url, title, iconUrl,5, margin, false, true);
    }

    public static void openCreditCardWebview(Context context, String url, String title, String iconUrl, boolean margin) {
        // Type 1, not from a notification, saving allowed.
        openFavWebView(context, url, title, iconUrl, 1, margin, false, true);
    }

    /**
     * 固定不可收藏
     * @param context
     * @param url
     * @param title
     * @param iconUrl
     * @param type
     * @param margin
     * @param fromNoti
     * @param unused
     */
    public static void openNoFavWebView(Context context, String url, String title, String iconUrl,int type, boolean margin, boolean fromNoti,boolean unused) {
        openFavWebView(context, url, title, iconUrl,type, margin, false, false);
    }

    public static void openWithFavItem(Context context, FavItemV2 favItem) {
        // Every page value comes from the item; the save flag is read straight from its public
        // canSave field.
        openFavWebView(context, favItem.getUrl(), favItem.getTitle(), favItem.getIconUrl(),
                favItem.getType(), favItem.getNeedMargin(), false, favItem.canSave);
    }

    public static void openWithLoanItem(Context context,LoanItem loanItem){
        // Loan URL and name become the page URL and title, with type 5 and saving allowed.
        openFavWebView(context,loanItem.getLoanUrl(),loanItem.getName(),loanItem.getIconUrl(),
                5,loanItem.getMagrinTop(),false,true);
    }

    public static void openWithCreditItem(Context context,CreditCardItem ccItem){
        // Apply URL and name become the page URL and title, with type 5 and saving allowed.
        openFavWebView(context, ccItem.getApplyUrl(), ccItem.getName(), ccItem.getIconUrl(),
                5, ccItem.getMagrinTop(), false, true);
    }

}
