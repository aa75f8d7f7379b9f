package com.talderix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter under the discover page's header and footer views; the page puts no rows into it.
 */
public class DiscoverAdapter extends BaseAdapter {

    Activity mActivity;

    public DiscoverAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int getCount() {
        // Always zero, so getView is never called; the ListView still shows its header and footer
        // views.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
