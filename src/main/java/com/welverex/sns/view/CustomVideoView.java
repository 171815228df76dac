/*
 * VideoView whose measured size ignores the video's proportions: it takes whatever size the
 * parent's measure specs offer, so the view fills its allotted area.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

class CustomVideoView extends VideoView {

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a zero minimum, an EXACTLY or AT_MOST spec yields its own size and an UNSPECIFIED
        // spec yields 0; for example, AT_MOST 1080 gives 1080.
        int widthSpec = getDefaultSize(0, widthMeasureSpec);
        int heightSpec = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(widthSpec, heightSpec);
    }
}
