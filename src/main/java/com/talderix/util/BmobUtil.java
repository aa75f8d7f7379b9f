/*
 * Builds one Bmob query per remote table and hands the asynchronous result to the caller's
 * FindListener. Six queries use NETWORK_ELSE_CACHE with a row cap of 50 or 100; needReview goes to
 * the network only and may issue no query at all.
 */
package com.talderix.util;

import android.content.Context;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.talderix.model.BannerItem;
import com.talderix.model.CreditCardItem;
import com.talderix.model.DKCategory;
import com.talderix.model.DKRecommend;
import com.talderix.model.DiscoverItem;
import com.talderix.model.Review;

public class BmobUtil {
    public static void findDKRecommendsWith(FindListener<DKRecommend> listener) {
        BmobQuery<DKRecommend> query = new BmobQuery<DKRecommend>();
        //先从网络取数据，失败时再从缓存取
        query.setCachePolicy(BmobQuery.CachePolicy.NETWORK_ELSE_CACHE);
        query.setLimit(50);
        query.order("order");
        // include fetches the linked loan object in the same response, which DataUtil reads
        // through getLoan.
        query.include("loan");
        query.findObjects(listener);
    }

    public static void findBannerWith(FindListener<BannerItem> listener) {
        BmobQuery<BannerItem> query = new BmobQuery<BannerItem>();
        //先从网络取数据，失败时再从缓存取
        query.setCachePolicy(BmobQuery.CachePolicy.NETWORK_ELSE_CACHE);
        query.setLimit(50);
        query.order("order");
        query.addWhereEqualTo("Disable", false);
        query.findObjects(listener);
    }

    public static void findCategoryInTalderixFrag(FindListener<DKCategory> listener) {
        BmobQuery<DKCategory> query = new BmobQuery<DKCategory>();
        query.setLimit(100);
        //先从网络取数据，失败时再从缓存取
        query.setCachePolicy(BmobQuery.CachePolicy.NETWORK_ELSE_CACHE);
        query.order("categoryId");
        query.include("loanItem");
        // Only records whose order is below 80 are shown on this screen.
        query.addWhereLessThan("order", 80);
        query.findObjects(listener);
    }

    public static void findCategory(FindListener<DKCategory> listener, int category) {
        BmobQuery<DKCategory> query = new BmobQuery<DKCategory>();
        query.setLimit(100);
        //先从网络取数据，失败时再从缓存取
        query.setCachePolicy(BmobQuery.CachePolicy.NETWORK_ELSE_CACHE);
        query.order("order");
        query.include("loanItem");
        // Rows come back sorted by order within the one category, unlike the grouped query above,
        // which sorts by categoryId.
        query.addWhereEqualTo("categoryId", category);
        query.findObjects(listener);
    }

    public static void findCreditCardBankItem(FindListener<CreditCardItem> listener) {
        BmobQuery<CreditCardItem> query = new BmobQuery<CreditCardItem>();
        query.setCachePolicy(BmobQuery.CachePolicy.NETWORK_ELSE_CACHE);
        query.setLimit(100);
        query.order("order");
        query.findObjects(listener);
    }

    public static void findDiscoverItems(FindListener<DiscoverItem> listener) {
        BmobQuery<DiscoverItem> query = new BmobQuery<DiscoverItem>();
        query.setCachePolicy(BmobQuery.CachePolicy.NETWORK_ELSE_CACHE);
        query.setLimit(100);
        // No sort order is set, so row order is whatever the server returns.
        query.addWhereEqualTo("ishidden", false);
        query.findObjects(listener);
    }

    public static void needReview(Context mContext, FindListener<Review> listener) {
        // When no check is needed the listener is never called, so callers must not wait on it.
        if (GlobalUtil.needCheckReview(mContext)) {
            String versionName = GlobalUtil.getAppVersionName(mContext);
            BmobQuery<Review> query = new BmobQuery<Review>();
            query.setCachePolicy(BmobQuery.CachePolicy.NETWORK_ONLY);
            query.setLimit(1);
            // Versions are stored with a leading v: version name 1.2 is matched as v1.2, and at
            // most one row is returned.
            query.addWhereEqualTo("version", "v" + versionName);
            query.addWhereEqualTo("app", mContext.getPackageName());
            query.addWhereEqualTo("platform", GlobalUtil.getChannel(mContext));
            query.findObjects(listener);
        }

    }
}
