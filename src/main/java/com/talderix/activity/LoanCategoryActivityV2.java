/*
 * Hosts a PageFragTalderixV2 fragment as the content of the loan catalogue screen. onCreate
 * creates the fragment, sets its visibleHint and launchLoading flags and places it in the
 * ft_replace container; launch is the entry point from another activity.
 */
package com.talderix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talderix.R;
import com.talderix.base.BaseActivity;
import com.talderix.fragment.PageFragTalderixV2;

/**
 * 贷款大全
 */
public class LoanCategoryActivityV2 extends BaseActivity {


    PageFragTalderixV2 mFragment;
    FragmentManager fm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_category_v2);
        setTitle("贷款大全");
        initFargment();
    }

    private void initFargment() {
        mFragment = new PageFragTalderixV2();
        // Both public flags are set before the commit, so they are already in place when the
        // fragment's lifecycle starts.
        mFragment.visibleHint = true;
        fm = getSupportFragmentManager();
        mFragment.launchLoading = true;
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes any fragment already in the container, so after recreation a restored
        // instance is swapped for this new one.
        ft.replace(R.id.ft_replace, mFragment);
        ft.commit();
    }

    public static void launch(Activity from) {
        Intent intent = new Intent(from, LoanCategoryActivityV2.class);
        from.startActivity(intent);
    }


}
