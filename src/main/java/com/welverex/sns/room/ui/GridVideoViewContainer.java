/*
 * A RecyclerView subclass that only adds a place to hold a MarkerCallback item handler. Its three
 * constructors pass straight to RecyclerView's matching constructors, so it can be built in code
 * or inflated from a layout.
 */
package com.welverex.sns.room.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.welverex.sns.callback.MarkerCallback;

public class GridVideoViewContainer extends RecyclerView {

    private MarkerCallback itemEventHandler;

    public GridVideoViewContainer(Context context) {
        super(context);
    }

    public GridVideoViewContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GridVideoViewContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier handler.
     */
    public void setItemEventHandler(MarkerCallback itemEventHandler) {
        this.itemEventHandler = itemEventHandler;
    }
}
