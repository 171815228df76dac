/*
 * Shows a pull-to-refresh header with two figure images, two heart images and a hint label, all
 * inflated into this view. While the user drags, onMoving moves the male image by changing its end
 * margin to follow the pull offset. onStateChanged resets the pulling and releasing flags and sets
 * the hint on every state change, and entering Refreshing calls startAnimations. startAnimations
 * slides that margin from where the drag left it and then starts two looping heart animations. The
 * animator fields are assigned only in startAnimations, so onFinish, which cancels them and hides
 * the hearts, relies on a Refreshing state having come first.
 */
package com.welverex.sns.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.DisplayUtils;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class MyRefreshHeader extends InternalAbstract implements RefreshHeader {
    private ImageView heartImageOne;
    private ImageView heartImageTwo;
    private ImageView maleImg;
    private ImageView femaleImg;
    private TextView hintText;

    private AnimatorSet heartSetAnimatorOne;
    private AnimatorSet heartSetAnimatorTwo;
    private ValueAnimator scaleAnimatorOne;
    private ValueAnimator translateAnimatorOne;
    private ValueAnimator scaleAnimatorTwo;
    private ValueAnimator translateAnimatorTwo;
    private ValueAnimator slideAnimator;

    /**
     * Created on the thread that builds the header; it starts the second heart 400 ms after the
     * first.
     */
    private Handler delayHandler = new Handler();

    /**
     * Both flags are cleared on every state change. onMoving moves the image only while one of
     * them is set, so during Refreshing the slide animator alone controls the margin.
     */
    private boolean pulling;
    private boolean releasing;
    private Context context;


    /**
     * The last end margin computed in onMoving. It becomes the first value of slideAnimator, so
     * the slide starts from the position where the drag left the image.
     */
    private int headerOffset;

    private View rootView;

    public MyRefreshHeader(Context context) {
        this(context, null);
    }

    public MyRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews(){
        // Inflated without a parent and then added explicitly below, so the width and height given
        // in the params below are the ones that apply.
        rootView = LayoutInflater.from(context).inflate(R.layout.my_refresh_header, null);
        heartImageOne = rootView.findViewById(R.id.heart_01);
        heartImageTwo = rootView.findViewById(R.id.heart_02);
        maleImg = rootView.findViewById(R.id.male_img);
        femaleImg = rootView.findViewById(R.id.female_img);
        hintText = rootView.findViewById(R.id.text_view);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView, params);

    }

    private void startAnimations(){
        // h is 15 dp in pixels. It is both the distance a heart rises in one cycle and the unit
        // for the slide targets (-2h, then -h).
        int h = DisplayUtils.getInstance().dpToPx(context, 15.0F);
        // Each 800 ms cycle raises heart one by h and moves it left by h/2. For example, with h =
        // 45 px it ends at X -22.5, Y -45 before restarting at 0.
        translateAnimatorOne = ValueAnimator.ofFloat(0, h);
        translateAnimatorOne.setDuration(800);
        translateAnimatorOne.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float offset = (float) animation.getAnimatedValue();
                heartImageOne.setTranslationX(-offset / 2.0f);
                heartImageOne.setTranslationY(-offset);
            }
        });
        translateAnimatorOne.setRepeatMode(ValueAnimator.RESTART);
        translateAnimatorOne.setInterpolator(new LinearInterpolator());
        translateAnimatorOne.setRepeatCount(ValueAnimator.INFINITE);

        // Runs from 0.3 to 2.0, but the listener applies only values up to 1.0. With linear timing
        // the heart grows for about 0.7/1.7 × 800 ≈ 329 ms and then keeps its full size while it
        // goes on rising until the cycle restarts.
        scaleAnimatorOne = ValueAnimator.ofFloat(0.3f, 2.0f);
        scaleAnimatorOne.setDuration(800);
        scaleAnimatorOne.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (value <= 1.0f) {
                    heartImageOne.setScaleType(ImageView.ScaleType.CENTER);
                    heartImageOne.setScaleX(value);
                    heartImageOne.setScaleY(value);
                }
            }
        });
        scaleAnimatorOne.setRepeatMode(ValueAnimator.RESTART);
        scaleAnimatorOne.setInterpolator(new LinearInterpolator());
        scaleAnimatorOne.setRepeatCount(ValueAnimator.INFINITE);

        // Scale and translate have the same duration, interpolator and infinite restart, so
        // playing them together keeps each heart's growth and rise in phase.
        heartSetAnimatorOne = new AnimatorSet();
        heartSetAnimatorOne.playTogether(scaleAnimatorOne, translateAnimatorOne);

        // Same rise as heart one, but mirrored horizontally, so heart two drifts right by h/2
        // while heart one drifts left.
        translateAnimatorTwo = ValueAnimator.ofFloat(0, h);
        translateAnimatorTwo.setDuration(800);
        translateAnimatorTwo.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float offset = (float) animation.getAnimatedValue();
                heartImageTwo.setTranslationY(-offset);
                heartImageTwo.setTranslationX(offset / 2.0f);
            }
        });
        translateAnimatorTwo.setRepeatMode(ValueAnimator.RESTART);
        translateAnimatorTwo.setInterpolator(new LinearInterpolator());
        translateAnimatorTwo.setRepeatCount(ValueAnimator.INFINITE);

        scaleAnimatorTwo = ValueAnimator.ofFloat(0.3f, 2.0f);
        scaleAnimatorTwo.setDuration(800);
        scaleAnimatorTwo.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (value <= 1.0f) {
                    heartImageTwo.setScaleType(ImageView.ScaleType.CENTER);
                    heartImageTwo.setScaleX(value);
                    heartImageTwo.setScaleY(value);
                }
            }
        });
        scaleAnimatorTwo.setRepeatMode(ValueAnimator.RESTART);
        scaleAnimatorTwo.setInterpolator(new LinearInterpolator());
        scaleAnimatorTwo.setRepeatCount(ValueAnimator.INFINITE);

        heartSetAnimatorTwo = new AnimatorSet();
        heartSetAnimatorTwo.playTogether(translateAnimatorTwo, scaleAnimatorTwo);

        // Over 500 ms the margin goes from headerOffset out to -2h and back to -h. With h = 45 px
        // the path is headerOffset → -90 → -45.
        slideAnimator = ValueAnimator.ofInt(headerOffset, -h * 2, -h);
        slideAnimator.setDuration(500);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int offset = (int) animation.getAnimatedValue();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) maleImg.getLayoutParams();
                params.setMarginEnd(offset);
                maleImg.setLayoutParams(params);
                // Reaching -h, the last keyframe, starts heart one at once. Heart two starts 400
                // ms later, half of the 800 ms cycle, so the two hearts rise alternately.
                if (offset == -h) {
                    heartImageOne.setVisibility(VISIBLE);
                    heartSetAnimatorOne.start();

                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            heartImageTwo.setVisibility(VISIBLE);
                            heartSetAnimatorTwo.start();
                        }
                    }, 400);
                }
            }
        });
        slideAnimator.start();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // clearAnimation affects only view Animations. The property-driven ValueAnimators and
        // AnimatorSets are stopped separately by the cancel calls that follow.
        maleImg.clearAnimation();
        femaleImg.clearAnimation();
        heartImageOne.clearAnimation();
        heartImageTwo.clearAnimation();
        slideAnimator.cancel();
        delayHandler.removeCallbacksAndMessages(null);
        heartSetAnimatorOne.cancel();
        heartSetAnimatorTwo.cancel();
        scaleAnimatorOne.cancel();
        translateAnimatorOne.cancel();
        scaleAnimatorTwo.cancel();
        translateAnimatorOne.cancel();
        // Hiding the hearts keeps them from showing at their last translated and scaled positions
        // the next time the header is pulled.
        heartImageOne.setVisibility(INVISIBLE);
        heartImageTwo.setVisibility(INVISIBLE);
        AppLogger.error("MyRefreshHeader", "onFinish");
        // The base class supplies the value the refresh layout receives from this callback.
        return super.onFinish(refreshLayout, success);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        pulling = false;
        releasing = false;
        switch (newState) {
            // None falls through to PullDownToRefresh, so an idle header also counts as pulling
            // and shows the pull hint.
            case None:
            case PullDownToRefresh:
                pulling = true;
                hintText.setText("下拉刷新");
                hintText.setVisibility(VISIBLE);
                break;
            // Starts the slide and heart animations, sets the refreshing text but hides the label,
            // then falls through to the RefreshReleased log line.
            case Refreshing:
                startAnimations();
                hintText.setText("正在刷新");
                hintText.setVisibility(View.INVISIBLE);
                // falls through
            case RefreshReleased:
                AppLogger.error("MyRefreshHeader", "RefreshReleased");
                break;
            // The only state that sets releasing. onMoving keeps tracking the drag here, so the
            // image keeps following the finger after the release threshold is passed.
            case ReleaseToRefresh:
                releasing = true;
                hintText.setText("松开刷新");
                hintText.setVisibility(VISIBLE);
                break;
            case ReleaseToTwoLevel:
                AppLogger.error("MyRefreshHeader", "ReleaseToTwoLevel");
                break;
            case Loading:
                AppLogger.error("MyRefreshHeader", "Loading");
                break;
            default:
                break;
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
        if (pulling || releasing) {
            // The margin trails the offset by 20 dp and stops growing once the offset passes
            // headerHeight. For example, with y = 60 px and headerHeight = 300: offset 100 gives
            // 40, and offset 400 gives 240.
            int y = DisplayUtils.getInstance().dpToPx(context, 20.0F);
            headerOffset = offset - y;
            if (offset > headerHeight) {
                headerOffset = headerHeight - y;
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) maleImg.getLayoutParams();
            params.setMarginEnd(headerOffset);

            maleImg.setLayoutParams(params);

            // Requests a redraw after the margin change.
            invalidate();
        }

    }
}
