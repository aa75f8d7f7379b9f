/*
 * Favourites screen: shows a list of saved entries, an empty-state text and a dismissible hint
 * banner. The list adapter gets this fragment as its delete callback, and deleteOne switches
 * between the list and the empty text. Closing the hint writes "show_hint" = false to preferences,
 * and deleteOne reads that flag (defaulting to true) to decide whether the hint comes back.
 */
package com.talderix.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talderix.R;
import com.talderix.adapter.FavListAdapterV2;
import com.talderix.base.BaseFragment;
import com.talderix.callback.FavDeleteCallBack;
import com.talderix.util.PrefUtil;

/**
 * 收藏第2版
 */
public class PageFragFav extends BaseFragment implements FavDeleteCallBack {
    /**
     * Sets the title the base fragment uses for this page.
     */
    public PageFragFav() {
        super();
        this.mTitle = "收藏";
    }

    ListView favlist;

    TextView tvEmpty;

    FavListAdapterV2 mAdapter;

    View vHint;
    View closeHint;

    /**
     * Created in onCreate, so it exists before the hint's click listener or deleteOne can run.
     */
    PrefUtil prefUtil;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefUtil = new PrefUtil(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_layout_fav_v2, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvEmpty = (TextView) view.findViewById(R.id.tv_null);
        favlist = (ListView) view.findViewById(R.id.fav_list);

        vHint = view.findViewById(R.id.v_hint);
        closeHint = view.findViewById(R.id.v_close_hint);

        // The adapter and the list binding are only set up while the host activity is alive.
        if (isActivityAlive()) {
            mAdapter = new FavListAdapterV2(getActivity(), this);
            favlist.setAdapter(mAdapter);
        }

        // Dismissing the hint hides it now and stores false under "show_hint", so later deleteOne
        // calls keep it hidden.
        closeHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vHint.setVisibility(View.GONE);
                prefUtil.putBoolean("show_hint", false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the list on every return to the screen, so rows pick up any change made while
        // the page was away.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void loadContent() {

    }

    @Override
    public void deleteOne(boolean hasMore) {
        if (hasMore) {
            favlist.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            if (prefUtil.getBoolean("show_hint", true)) {
                vHint.setVisibility(View.VISIBLE);
            } else {
                vHint.setVisibility(View.GONE);
            }
        } else {
            favlist.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            vHint.setVisibility(View.GONE);
        }
    }
}
