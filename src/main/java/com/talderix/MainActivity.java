/*
 * Hosts the main pages in a ViewPager whose tag bar and pager select each other. initPages builds
 * the page list and the tag views from scratch; it runs at start, when the ui_update broadcast
 * arrives and when the Bmob review query finds a matching row, and each run returns to the first
 * page. Pages call back through FragActivityCallback to switch to a page, or to a category inside
 * the category page, and they address pages by their index in mFragments.
 */
package com.talderix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.talderix.adapter.FragmentAdapter;
import com.talderix.base.BaseFragment;
import com.talderix.callback.FragActivityCallback;
import com.talderix.fragment.PageFragCreditCardReview;
import com.talderix.fragment.PageFragCreditCardV3;
import com.talderix.fragment.PageFragDKTuijianV2;
import com.talderix.fragment.PageFragDiscover;
import com.talderix.fragment.PageFragFav;
import com.talderix.fragment.PageFragMineV2;
import com.talderix.fragment.PageFragTalderixV4;
import com.talderix.fragment.PageFragTalderixV5;
import com.talderix.model.Review;
import com.talderix.util.BmobUtil;
import com.talderix.util.Constant;
import com.talderix.util.PrefUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: pages in a ViewPager with a bottom tag bar; the credit card, discover and favourites pages
 * follow the settings.
 */
public class MainActivity extends AppCompatActivity implements FragActivityCallback {

    ViewPager mViewPager;
    FragmentAdapter mAdapter;
    FragmentAdapter.TagViewAdapter mTagAdapter;
    ArrayList<BaseFragment> mFragments = new ArrayList<BaseFragment>();

    BroadcastReceiver uiUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initPages();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_main);
        mViewPager = (ViewPager) findViewById(R.id.vp_pages);
        mAdapter = new FragmentAdapter(getSupportFragmentManager());
        // Pages load their content once per instance, so none may be destroyed while switching.
        mViewPager.setOffscreenPageLimit(6);
        mViewPager.setAdapter(mAdapter);
        // A tag click moves the pager, and the page listener below moves the highlight back, so
        // the two stay in step whichever side the user touches.
        mTagAdapter = new FragmentAdapter.TagViewAdapter((LinearLayout) findViewById(R.id.ll_tags)) {
            @Override
            protected void onItemClick(int which) {
                mViewPager.setCurrentItem(which);
            }
        };
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTagAdapter.setChoosedAt(position);
            }
        });
        initPages();
        registerReceiver(uiUpdateReceiver, new IntentFilter(Constant.ui_update_action));

        BmobUtil.needReview(this, new FindListener<Review>() {
            @Override
            public void done(List<Review> list, BmobException e) {
                // Only a non-empty result switches on review mode; an error or no rows leaves the
                // pages as they are. The flag lives in MyApplication, so later rebuilds also get
                // the review credit page.
                if (e == null && list != null && list.size() > 0) {
                    MyApplication.isReview = true;
                    initPages();
                }
            }
        });
    }

    /**
     * Builds the pages in the order the page indices passed by the pages rely on.
     */
    private void initPages() {
        PrefUtil prefUtil = PrefUtil.getinstance(this);
        // Cleared first because initPages runs more than once; without it a rebuild would append a
        // second copy of every page.
        mFragments.clear();
        PageFragDKTuijianV2 tuijian = new PageFragDKTuijianV2();
        tuijian.mfac = this;
        mFragments.add(tuijian);
        PageFragTalderixV4 talderix = new PageFragTalderixV4();
        talderix.mTitle = "贷款大全";
        mFragments.add(talderix);
        PageFragTalderixV5 category = new PageFragTalderixV5();
        category.mTitle = "贷款";
        mFragments.add(category);
        // Indices 0 to 2 are fixed, so they do not move with the settings, but the pages after
        // them shift. With all switches on, credit is 3, discover 4, fav 5 and mine 6; with credit
        // off, discover moves to 3.
        if (prefUtil.needShowTagCredit()) {
            // In review mode the credit card tab gets the review page instead of the usual one.
            mFragments.add(MyApplication.isReview ? new PageFragCreditCardReview() : new PageFragCreditCardV3());
        }
        if (prefUtil.needShowTagDiscovery()) {
            mFragments.add(new PageFragDiscover());
        }
        if (prefUtil.needShowFav()) {
            mFragments.add(new PageFragFav());
        }
        mFragments.add(new PageFragMineV2());

        ArrayList<FragmentAdapter.TagViewHolder> holders = new ArrayList<FragmentAdapter.TagViewHolder>();
        LayoutInflater inflater = getLayoutInflater();
        for (BaseFragment fragment : mFragments) {
            // There is one tag per page in mFragments order, so tag i matches page i; all tags
            // share two icons and differ only by the page's title.
            FragmentAdapter.TagViewHolder vh = FragmentAdapter.TagViewHolder.getDefaultInstance(inflater, mTagAdapter.root);
            vh.setTagView(fragment.mTitle, R.mipmap.tab_icon_highlight, R.mipmap.tab_icon_normal);
            holders.add(vh);
        }
        mTagAdapter.setViewHolders(holders);
        mAdapter.setFragments(mFragments);
        // false skips the scroll animation when jumping back to the first page.
        mViewPager.setCurrentItem(0, false);
        mTagAdapter.setChoosedAt(0);
    }

    @Override
    public void showItem(int position) {
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void showCategoryItem(int parentPosition, int childPosition) {
        // parentPosition must point at a PageFragTalderixV5, which initPages puts at index 2.
        PageFragTalderixV5 page = (PageFragTalderixV5) mFragments.get(parentPosition);
        // The category is recorded first, so a page whose view is not built yet picks it up later;
        // when the view already exists, it is also applied at once.
        page.setCategoryOnly(childPosition);
        mViewPager.setCurrentItem(parentPosition);
        if (page.getView() != null) {
            page.setCategory(childPosition);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(uiUpdateReceiver);
        super.onDestroy();
    }
}
