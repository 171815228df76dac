/*
 * Applies the same column-splitting spacing as GridSpacingDecoration, computed after subtracting
 * headerCount from the adapter position. The first non-header item is therefore treated as row 0,
 * column 0. Header items get zero offsets on every side.
 */
package com.welverex.sns.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HeaderGridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;
    private boolean includeEdge;
    private int headerCount; // header 的数量

    public HeaderGridSpacingDecoration(int spanCount, int spacing, boolean includeEdge, int headerCount) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For example, with headerCount 1 and spanCount 2, adapter position 3 becomes 2, which is
        // column 0 of the second row, so it gets a top gap only when includeEdge is false.
        int position = parent.getChildAdapterPosition(view) - headerCount; // 减去 header 的数量
        if (position >= 0) { // 确保 position 为负数时不进行计算
            int column = position % spanCount;

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        } else {
            // 对于 header 项，设置为 0，这样它就不会有间距
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }
}
