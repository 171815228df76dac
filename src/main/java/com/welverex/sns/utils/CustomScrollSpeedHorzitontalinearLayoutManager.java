/*
 * Horizontal, non-reversed LinearLayoutManager that scales each horizontal scroll step by a
 * settable factor.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class CustomScrollSpeedHorzitontalinearLayoutManager extends LinearLayoutManager {

    /**
     * Starts at 0, so until it is set every scroll request asks the layout to move zero pixels.
     */
    private float scrollSpeedFactor;

    public CustomScrollSpeedHorzitontalinearLayoutManager(Context context) {
        super(context, LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int s = super.scrollHorizontallyBy((int)(scrollSpeedFactor * dx), recycler, state);
        // A fully consumed scaled move reports the original dx as consumed, while a cut-short move
        // at an edge returns the real distance. For example, factor 0.5 with dx 40 scrolls 20 and
        // returns 40.
        if (s == (int)(scrollSpeedFactor * dx)) {
            return dx;
        } else {
            return s;
        }
    }

    public void setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
    }
}
