/*
 * Forwards AppBarLayout scrolling inside a CoordinatorLayout content view to a listener.
 * checkCoordinatorLayout() checks the content type, calls setEnableNestedScroll(false) on the
 * controller, and then wrapperCoordinatorLayout() attaches an offset listener to each direct
 * AppBarLayout child.
 */
package com.scwang.smartrefresh.layout.util;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class DesignUtil {

    public static void checkCoordinatorLayout(View content
            , final RefreshKernel refreshLayout
            , final com.scwang.smartrefresh.layout.listener.CoordinatorLayoutListener listener) {
        // Any Throwable, linkage errors included, is swallowed, which leaves no listeners
        // attached.
        try {
            if (content instanceof CoordinatorLayout) {
                refreshLayout.getRefreshLayout().setEnableNestedScroll(false);
                wrapperCoordinatorLayout((ViewGroup) content, refreshLayout.getRefreshLayout(), listener);
            }
        } catch (Throwable e) {
        }
    }

    // 为每个 AppBarLayout 注册偏移监听，并把偏移状态转交给 listener
    private static void wrapperCoordinatorLayout(ViewGroup parent
            , final RefreshLayout controller
            , final com.scwang.smartrefresh.layout.listener.CoordinatorLayoutListener listener) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View view = parent.getChildAt(i);
            if (view instanceof AppBarLayout) {
                ((AppBarLayout) view).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                            // An offset of 0 makes the first flag true; with a range of 200 and an
                            // offset of -200, the second flag is true only if
                            // controller.isEnableLoadMore() is also true.
                            listener.onCoordinatorUpdate(verticalOffset >= 0, controller.isEnableLoadMore() && appBarLayout.getTotalScrollRange() + verticalOffset <= 0);
                    }
                });
            }
        }
    }
}
