package com.talderix.adapter;

import android.app.Activity;

import com.talderix.model.LoanItem;

import java.util.List;

/**
 * Rows of the given recommended loans, shown and opened as TuijianV2Adapter does.
 */
public class RecommendLoanerListAdapter extends TuijianV2Adapter {

    public RecommendLoanerListAdapter(Activity activity, List<LoanItem> data) {
        super(activity);
        // Replaces the base adapter's data with the caller's list itself, not a copy.
        mData = data;
    }
}
