/*
 * A ListView whose measured height can be capped at a set pixel value while still sizing to its
 * content below that cap.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MaxListView extends ListView {

    //-1表示不限制高度
    private int yourListViewHeight = -1;

    public void setListViewHeight(int h) {
        yourListViewHeight = h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = heightMeasureSpec;

        // A cap of 0 or more replaces the parent's height spec with AT_MOST, e.g. 600 makes ten
        // 100 px rows measure 600 px and scroll.
        if (yourListViewHeight > -1) {
            expandSpec = MeasureSpec.makeMeasureSpec(yourListViewHeight, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, expandSpec);
    }


    public MaxListView(Context context) {
        super(context);
    }

    public MaxListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
