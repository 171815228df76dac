/*
 * Builds the fragment's view from createView, binds ButterKnife fields to it, then runs a fixed
 * chain of empty hooks for subclasses to override. Lazy loading runs once per view lifetime: it
 * fires the first time the view exists, the user-visible hint is true, and the fragment is not
 * hidden. The viewCreated and lazyLoaded flags are shared across these lifecycle callbacks.
 * onDestroyView clears both, so a recreated view lazy-loads again.
 */
package com.welverex.sns.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Fragment基类：createView() 给出布局并绑定 ButterKnife，视图建好后依次调用各初始化钩子，
 * 第一次对用户可见时调用 onLazyLoad()/lazyLoad()。
 */
public abstract class BaseFragment extends Fragment {
    /**
     * True from onViewCreated until onDestroyView, which keeps lazy loading from running before
     * the view exists.
     */
    private boolean viewCreated;
    private boolean lazyLoaded;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createView();
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before the hooks run, or the tryLazyLoad at the end of this method could not
        // fire.
        viewCreated = true;
        // The hooks run in this fixed order, so a later hook can rely on what an earlier one set
        // up.
        initData(savedInstanceState);
        initView();
        initViews();
        setup();
        initData();
        initData3();
        loadData();
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can change before the view exists. tryLazyLoad then does nothing, and
        // onViewCreated tries again later.
        tryLazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        tryLazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        lazyLoaded = false;
    }

    private void tryLazyLoad() {
        // All four conditions must hold. For example, a hidden fragment whose hint is visible
        // waits until onHiddenChanged(false).
        if (viewCreated && !lazyLoaded && getUserVisibleHint() && !isHidden()) {
            // The flag is set before the hooks run, so a call that re-enters during them does not
            // load a second time.
            lazyLoaded = true;
            onLazyLoad();
            lazyLoad();
        }
    }

    /**
     * 布局；默认取 createContentView()
     */
    protected View createView() {
        return createContentView();
    }

    /**
     * The default createView uses this as its override point.
     */
    protected View createContentView() {
        return null;
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void initView() {
    }

    protected void initViews() {
    }

    protected void setup() {
    }

    protected void initData() {
    }

    public void initData3() {
    }

    protected void loadData() {
    }

    protected void onLazyLoad() {
    }

    protected void lazyLoad() {
    }
}
