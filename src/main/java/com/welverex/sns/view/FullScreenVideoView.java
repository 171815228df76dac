/*
 * VideoView that hands measuring to VideoSizeCalculator, passing the parent's measure specs and
 * the stored video dimensions, then applies the returned width and height.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.welverex.sns.utils.VideoSizeCalculator;

public class FullScreenVideoView extends VideoView {

    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The calculator's result is applied unchanged, so any fitting of the video's proportions
        // happens there.
        VideoSizeCalculator.VideoSize videoSize = VideoSizeCalculator.measure(0,
                widthMeasureSpec, heightMeasureSpec, videoWidth, videoHeight);
        setMeasuredDimension(videoSize.width, videoSize.height);
    }

    /**
     * Read only by onMeasure as the video dimensions handed to the calculator.
     */
    private int videoWidth;
    private int videoHeight;
}
