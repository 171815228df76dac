/*
 * Answers scroll questions for the view under a touch point. canRefresh() and canLoadMore() walk
 * down the hierarchy: the hit test finds the visible child that contains the point and yields the
 * offset into that child's coordinates. The shared PointF is shifted by that offset, the method
 * recurses, and the shift is then undone. canScrollUp() and canScrollDown() give the single-view
 * answers for scrolling up and down.
 */
package com.scwang.smartrefresh.layout.util;

import android.graphics.PointF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

public class ScrollBoundaryUtil {

    /**
     * 判断触摸点所在的View是否已不能向上滚动
     * @param view     View
     * @param pt       触摸点
     * @return 不能向上滚动时返回 true
     */
    public static boolean canRefresh(@NonNull View view, PointF pt) {
        // A visible view that can still scroll up stops the walk; an invisible one falls through
        // to its children.
        if (canScrollUp(view) && view.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (view instanceof ViewGroup && pt != null) {
            ViewGroup group = (ViewGroup) view;
            PointF point = new PointF();
            int count = group.getChildCount();
            // Children are tried from last to first, so a later child wins where siblings overlap.
            for (int i = count; i > 0; i--) {
                View child = group.getChildAt(i - 1);
                if (isTransformedTouchPointInView(group, child, pt.x, pt.y, point)) {
                    // pt belongs to the caller, so it is shifted into the child's coordinates for
                    // the recursion and shifted back before returning.
                    pt.offset(point.x, point.y);
                    boolean b = canRefresh(child, pt);
                    pt.offset(-point.x, -point.y);
                    return b;
                }
            }
        }
        // Reached when no child holds the point or when pt is null.
        return true;
    }

    /**
     * 判断触摸点所在的View是否已不能向下滚动
     * @param view        View
     * @param pt          触摸点
     * @param canUseChild 为 true 时最终直接返回 true，否则返回是否可以向上滚动
     * @return boolean
     */
    public static boolean canLoadMore(@NonNull View view, PointF pt, boolean canUseChild) {
        if (canScrollDown(view) && view.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (view instanceof ViewGroup && pt != null) {
            ViewGroup group = (ViewGroup) view;
            PointF point = new PointF();
            int count = group.getChildCount();
            // Unlike the upward check, children here are tried from first to last.
            for (int i = 0; i < count; i++) {
                View child = group.getChildAt(i);
                if (isTransformedTouchPointInView(group, child, pt.x, pt.y, point)) {
                    pt.offset(point.x, point.y);
                    boolean b = canLoadMore(child, pt, canUseChild);
                    pt.offset(-point.x, -point.y);
                    return b;
                }
            }
        }

        // When canUseChild is false, the fallback is the view's own upward-scroll answer from
        // canScrollUp(View).
        if (canUseChild) return true;

        return canScrollUp(view);
    }


    /**
     * 判断View是否可以向上滚动
     * @param view View，可以是 NestedScrollView 等 Support ScrollView
     * @return 是否可以向上滚动
     */
    public static boolean canScrollUp(@NonNull View view) {
        // Before API 14, list views are judged by their first visible position and by the first
        // child's top against the padding; other views are judged by their scroll offset.
        if (android.os.Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return view.getScrollY() > 0;
            }
        } else {
            // A negative direction asks about scrolling up.
            return view.canScrollVertically(-1);
        }
    }

    /**
     * 判断View是否可以向下滚动
     * @param view View，可以是 NestedScrollView 等 Support ScrollView
     * @return 是否可以向下滚动
     */
    public static boolean canScrollDown(@NonNull View view) {
        if (android.os.Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                AbsListView absListView = (AbsListView) view;
                int count = absListView.getChildCount();
                return count > 0
                        && (absListView.getLastVisiblePosition() < count - 1 || absListView.getChildAt(count - 1)
                        .getBottom() > absListView.getPaddingBottom());
            } else {
                return view.getScrollY() < 0;
            }
        } else {
            // A positive direction asks about scrolling down.
            return view.canScrollVertically(1);
        }
    }


    /**
     * 判断触发点是否在View之内
     * @param parent  父类
     * @param child   是否包含在此类之内
     * @param x   点击的x坐标
     * @param y   点击的y坐标
     * @param point 返回的坐标值
     * @return boolean
     */
    public static boolean isTransformedTouchPointInView(@NonNull View parent, @NonNull View child, float x, float y, PointF point) {
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        }
        float[] localXY = {x, y};
        // Converts to child coordinates: with x at 50, a parent scrollX of 0 and a child left of
        // 20, the local x is 30.
        float offsetX = localXY[0] + (parent.getScrollX() - child.getLeft());
        float offsetY = localXY[1] + (parent.getScrollY() - child.getTop());
        localXY[0] = offsetX;
        localXY[1] = offsetY;
        boolean isInView = localXY[0] >= 0.0F && localXY[1] >= 0.0F && localXY[0] < (float) child.getWidth() && localXY[1] < (float) child.getHeight();
        if (isInView && point != null) {
            // point receives only the shift, here -20, not the local position, so callers apply it
            // with offset().
            point.set(localXY[0] - x, localXY[1] - y);
        }
        return isInView;
    }

}
