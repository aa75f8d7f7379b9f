/*
 * Shows one of three views (loading, content or error) and runs the subclass's loadContent only
 * once the view exists and the user hint is visible. onViewCreated and setUserVisibleHint(true)
 * each set a flag and then call goLoadContent. initViews reads getView(), so it must run after the
 * view is created. Clicking the error view reruns initData.
 */
package com.talderix.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.talderix.util.NetworkUtil;

public abstract class BaseFragment extends Fragment {
    public String mTitle;
    /**
     * 标记 this 是否已经进入场景
     */
    public boolean visibleHint = false;

    /**
     * 标记是否可以加载 可以加载就加载，否则就不
     */
    protected boolean canLoad = true;

    private boolean viewCreated = false;
    View loadingView;
    View contentView;
    View errorView;

    protected void initViews(@IdRes int loading, @IdRes int content, @IdRes int error) {
        loadingView = getView().findViewById(loading);
        contentView = getView().findViewById(content);
        errorView = getView().findViewById(error);

        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        initLoading();
    }

    /**
     * getActivity() is null once the fragment is detached, so setErrorView checks this before
     * making a toast.
     */
    protected boolean isActivityAlive(){
        return getActivity()!=null&&!getActivity().isFinishing();
    }
    protected void initLoading() {
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    protected void setErrorView() {
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);

        if(isActivityAlive()) {
            Toast.makeText(getActivity(), "当前网络有问题", Toast.LENGTH_LONG).show();
        }
    }

    protected void unsetErrorView() {
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Base check only: with no network it shows the error view and returns false, otherwise it
     * returns true. initViews must have run first, since setErrorView touches all three views.
     */
    protected boolean initData() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            setErrorView();
            return false;
        }

        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        goLoadContent();

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleHint = true;
            goLoadContent();
        }
    }

    /**
     * Example: if the visible hint arrives first, viewCreated is false and nothing happens;
     * onViewCreated then finds both flags true and loads. canLoad is cleared on every pass, so
     * loadContent runs once unless a subclass sets canLoad back to true.
     */
    protected void goLoadContent() {
        if (viewCreated && visibleHint) {
            if (canLoad) {
                loadContent();
            }
            // 只加载一次
            canLoad = false;
        }
    }

    protected abstract void loadContent();
}
