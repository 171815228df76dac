/*
 * Adds one spacing below every RecyclerView item and, unless told otherwise, the same spacing
 * above the item at adapter position 0, so the list starts and ends with a gap.
 */
package com.welverex.sns.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    private boolean includeTop = true;

    public SpacingItemDecoration(int px) {
        spacing = px;
    }

    /**
     * @param includeTop 是否包含recyclerView 顶部的space
     */
    public SpacingItemDecoration(int px, boolean includeTop) {
        spacing = px;
        this.includeTop = includeTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.bottom = spacing;
        // getChildAdapterPosition returns NO_POSITION for views no longer bound, and those views
        // get no top spacing.
        if (includeTop && parent.getChildAdapterPosition(view) == 0) {
            outRect.top = spacing;
        }
    }
}
