/*
 * Adds the given spacing to the right of every RecyclerView item and, when includeFirstLeft is
 * set, also to the left of the item at adapter position 0.
 */
package com.welverex.sns.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FirstItemLeftSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private boolean includeFirstLeft = true;

    public FirstItemLeftSpacingDecoration(int spacing, boolean includeFirstLeft) {
        this.spacing = spacing;
        this.includeFirstLeft = includeFirstLeft;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets the right gap. With spacing 8 and three items there are three gaps of 8,
        // one after each item, plus a gap of 8 before item 0 when includeFirstLeft is true.
        outRect.right = spacing;
        if (includeFirstLeft){
            // A view with no adapter position, such as one being removed, never matches 0 and so
            // gets no left gap.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = spacing;
            }
        }
    }
}
