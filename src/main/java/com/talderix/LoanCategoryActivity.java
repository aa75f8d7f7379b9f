/*
 * Fills one list with loans fetched from Bmob: category 0 asks for the recommendations, any other
 * id for the category rows of that id. Both queries feed the same TuijianV2Adapter through
 * different setters, and a failed query leaves the list as it was and shows a network-problem
 * toast.
 */
package com.talderix;

import android.os.Bundle;
import android.widget.ListView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.talderix.adapter.TuijianV2Adapter;
import com.talderix.base.BaseActivity;
import com.talderix.model.DKCategory;
import com.talderix.model.DKRecommend;
import com.talderix.util.BmobUtil;
import com.talderix.util.GlobalUtil;

import java.util.List;

/**
 * Loans of one category under the given title; category 0 lists the recommendations.
 */
public class LoanCategoryActivity extends BaseActivity {

    ListView mListView;
    TuijianV2Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_category);
        setTitle(getIntent().getStringExtra("title"));
        mListView = (ListView) findViewById(R.id.lv_list);
        mAdapter = new TuijianV2Adapter(this);
        mListView.setAdapter(mAdapter);

        // The default of 0 means an intent without the extra shows the recommendations rather than
        // an empty category.
        int category = getIntent().getIntExtra("category", 0);
        if (category == 0) {
            BmobUtil.findDKRecommendsWith(new FindListener<DKRecommend>() {
                @Override
                public void done(List<DKRecommend> list, BmobException e) {
                    if (e == null) {
                        // mAdapter is assigned before either query starts, so the callback can
                        // reach it whenever the result arrives.
                        mAdapter.setDKData(list);
                    } else {
                        GlobalUtil.shortToast(LoanCategoryActivity.this, "当前网络有问题");
                    }
                }
            });
        } else {
            BmobUtil.findCategory(new FindListener<DKCategory>() {
                @Override
                public void done(List<DKCategory> list, BmobException e) {
                    if (e == null) {
                        mAdapter.setDkCatData(list);
                    } else {
                        GlobalUtil.shortToast(LoanCategoryActivity.this, "当前网络有问题");
                    }
                }
            }, category);
        }
    }
}
