/*
 * Spreads spacing evenly across the columns of a grid RecyclerView. The adapter position modulo
 * spanCount gives the column, and the left and right offsets are split so that every column's
 * horizontal offsets add up to the same amount. With includeEdge the outer edges and the first row
 * also get spacing; without it, spacing appears only between columns and rows. Each item is
 * assumed to fill one span.
 */
package com.welverex.sns.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int topSpacing;
    private int spanCount;
    private boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        // The vertical gap always equals the horizontal spacing.
        this.topSpacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); //item position
        int column = position % spanCount; //item column
        if (includeEdge) {
            // With spanCount 3 and spacing 9, the (left, right) offsets are (9, 3) for column 0,
            // (6, 6) for column 1 and (3, 9) for column 2. Each column totals 12, and each inner
            // gap is 3 + 6 = 9.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets a top gap, while every row gets a bottom gap, so there is
            // exactly one gap between rows.
            if (position < spanCount) {
                outRect.top = topSpacing;
            }
            outRect.bottom = topSpacing;
        } else {
            // With the same numbers, the offsets are (0, 6), (3, 3) and (6, 0), so each inner gap
            // is 9 and the outer edges are 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = topSpacing;
            }
        }
    }
}
