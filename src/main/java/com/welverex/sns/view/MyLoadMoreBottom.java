/*
 * A pull-to-refresh header for the SmartRefresh layout, built from three images in an inflated
 * row. During a pull, onMoving records the header height and moves the left image's end margin
 * with the offset. a() then slides the left and right images in opposite directions without end,
 * using the last recorded height as the distance, and onFinish stops both.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welverex.sns.R;
import com.welverex.sns.utils.DensityUtils;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class MyLoadMoreBottom extends InternalAbstract implements com.scwang.smartrefresh.layout.api.RefreshHeader {

    private View rootView;
    private Context context;
    private ImageView leftImage, middleImage, rightImage;
    /**
     * Last header height from onMoving; read only when startAnimations builds the slides.
     */
    private int pullDistance;
    private TranslateAnimation leftAnimation, rightAnimation;

    public MyLoadMoreBottom(Context context) {
        this(context, null);
    }

    public MyLoadMoreBottom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLoadMoreBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.my_load_more, null);
        leftImage = (ImageView) rootView.findViewById(R.id.img_left);
        middleImage = (ImageView) rootView.findViewById(R.id.img_middle);
        rightImage = (ImageView) rootView.findViewById(R.id.img_right);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The inflated row fills the header's width and wraps its height.
        addView(rootView, params);
    }

    private void startAnimations() {
        leftAnimation = new TranslateAnimation(0, pullDistance, 0, 0);
        leftAnimation.setRepeatCount(2);
        // The INFINITE call overrides the count of 2 set just before, so each slide repeats until
        // cleared.
        leftAnimation.setRepeatCount(Animation.INFINITE);
        leftAnimation.setFillAfter(true);
        leftAnimation.setDuration(500);

        rightAnimation = new TranslateAnimation(0, -pullDistance, 0, 0);
        rightAnimation.setRepeatCount(2);
        rightAnimation.setRepeatCount(Animation.INFINITE);
        rightAnimation.setDuration(500);
        rightAnimation.setFillAfter(true);

        // Both slides start together and last 500 ms per pass, so the two images move in step.
        leftImage.startAnimation(leftAnimation);
        rightImage.startAnimation(rightAnimation);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight) {
        pullDistance = height;
        // The end margin follows the pull offset minus 15dp, e.g. offset 120 px at density 3 gives
        // 120 - 45 = 75 px; early in a pull it is negative.
        int leftMargin = offset - DensityUtils.getInstance().dp(context, 15.0F);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftImage.getLayoutParams();
        layoutParams.setMarginEnd(leftMargin);
        leftImage.setLayoutParams(layoutParams);
    }

    @Override
    public void onInitialized(@NonNull com.scwang.smartrefresh.layout.api.RefreshKernel refreshKernel, int height, int extendHeight) {

    }

    @Override
    public void a(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Runs the looping slides with the distance recorded by the last onMoving call.
        startAnimations();
    }

    @Override
    public int onFinish(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout, boolean success) {
        leftImage.clearAnimation();
        rightImage.clearAnimation();
        // Clearing both animations returns the images to their laid-out spots; 0 is returned to
        // the refresh layout.
        return 0;
    }
}
