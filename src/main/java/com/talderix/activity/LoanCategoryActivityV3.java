/*
 * Hosts a PageFragTalderixV5 fragment limited to one category, read from the launching Intent and
 * defaulting to 10 when the extra is absent. The inherited right header button opens the
 * fragment's filter view. handleIntent must run before initFargment, because the fragment receives
 * the category when it is created.
 */
package com.talderix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.talderix.R;
import com.talderix.base.BaseActivity;
import com.talderix.fragment.PageFragTalderixV5;

/**
 * 办贷款
 */
public class LoanCategoryActivityV3 extends BaseActivity {


    PageFragTalderixV5 mFragment;
    FragmentManager fm;
    /**
     * Used when the Intent carries no category_v3 extra; launch always writes one.
     */
    int category =10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_category_v3);
        handleIntent(getIntent());
        setTitle("办贷款");
        tvRight.setText("筛选");
        // mFragment is assigned later in onCreate, but a click can only arrive after onCreate has
        // finished, so the field is set by then.
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.showSelectView();
            }
        });
        btnRight.setVisibility(View.VISIBLE);
        initFargment();
    }

    private void handleIntent(Intent i) {
        if(i!=null) {
            // Reads the same key that launch writes; for example, launch(from, 3) gives category 3
            // here.
            category = i.getIntExtra("category_v3",10);
        }
    }

    private void initFargment() {
        mFragment = new PageFragTalderixV5();
        mFragment.visibleHint = true;
        mFragment.setCategoryOnly(category);
        fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.ft_replace, mFragment);
        ft.commit();
    }

    public static void launch(Activity from,int category) {
        Intent intent = new Intent(from, LoanCategoryActivityV3.class);
        intent.putExtra("category_v3",category);
        from.startActivity(intent);
    }


}
