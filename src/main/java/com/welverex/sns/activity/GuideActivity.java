/*
 * Runs a three-page image guide with dot indicators, over a background strip of two images that
 * pans back and forth without end. initView builds the pager pages first, then one dot per page,
 * blocks manual scrolling of the background, and finally sizes the two background images and
 * starts the pan animator. As pages change, onPageSelected keeps exactly one dot solid and swaps
 * the dots for the start button on the last page. The start and skip buttons both clear the
 * first-run flag and open LoginActivity. onDestroy stops the animator.
 */
package com.welverex.sns.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.adapter.PagerViewAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导
 */

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.horizontal_scroll_view)
    HorizontalScrollView horizontalScrollView;
    @BindView(R.id.bg_layout)
    LinearLayout bgLayout;
    @BindView(R.id.bg_left)
    ImageView imgLeft;
    @BindView(R.id.bg_right)
    ImageView imgRight;
    @BindView(R.id.guide_vp)
    ViewPager mViewPager;
    @BindView(R.id.guide_ib_start)
    ImageView mBtnStart;
    @BindView(R.id.guide_ll_point)
    ViewGroup mVgContain;



    /**
     * One dot per page view, index-aligned with the pager position; created in initDots and
     * restyled in onPageSelected.
     */
    private ImageView[] dotImages;
    private List<View> pageViews = new ArrayList<>();
    private List<Integer> pageResIds = new ArrayList<>();


    /**
     * Stays null when the two background images are no wider than the screen, which is why
     * onDestroy checks it before use.
     */
    private ValueAnimator bgAnimator;
    private FrameLayout.LayoutParams bgLayoutParams;

    @Override
    public int getLayoutId() {
        return R.layout.guide_activity;
    }


    @Override
    public void initView() {
        super.initView();
        // initPages must run first, because initDots sizes the dot array from pageViews.
        initPages();
        initDots();
        // Returning true consumes every touch, so the user cannot drag the background; only the
        // animator moves it.
        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        addBaseLayout();
    }

    private void addBaseLayout() {
        try {
            int screenWidth = ScreenUtils.getScreenWidth(this);
            int screenHeight = ScreenUtils.getScreenHeight(this);
            float bgImgWidth = 0.5027174f;
            // Each image's width comes from the screen height, e.g. height 1920 gives (int)(1920 *
            // 0.5027174) = 965 px.
            int imgWidth = (int) (screenHeight * bgImgWidth);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgLeft.getLayoutParams();
            layoutParams.width = imgWidth;
            imgLeft.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParamsRight = (LinearLayout.LayoutParams) imgRight.getLayoutParams();
            layoutParamsRight.width = imgWidth;
            imgRight.setLayoutParams(layoutParamsRight);

            // Pan distance is the overflow of both images past the screen, e.g. 965 * 2 - 1080 =
            // 850 px; at zero or below, no animator is created.
            int diff = imgWidth * 2 - screenWidth;
            if (diff > 0) {
                bgAnimator = ValueAnimator.ofInt(0, diff);
                bgAnimator.setDuration(10000);
                bgLayoutParams = (FrameLayout.LayoutParams) bgLayout.getLayoutParams();
                bgAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // setMarginStart exists only from API 17, so on older devices the updates
                        // are skipped and the background stays still.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            int currentValue = (int) animation.getAnimatedValue();
                            // A negative start margin shifts the strip left by the current value;
                            // REVERSE with INFINITE repeat makes it go 0 to diff over 10 s, then
                            // back.
                            bgLayoutParams.setMarginStart(-currentValue);
                            bgLayout.setLayoutParams(bgLayoutParams);
                        }
                    }
                });
                bgAnimator.setRepeatMode(ValueAnimator.REVERSE);
                bgAnimator.setInterpolator(new LinearInterpolator());
                bgAnimator.setRepeatCount(ValueAnimator.INFINITE);
                bgAnimator.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //跳过或者开始按钮
    @OnClick({R.id.guide_ib_start, R.id.guide_skip_img})
    public void startNewActivity() {
        // Both the start and skip buttons reach this method, so either one records the guide as
        // seen.
        PreferenceStore.getInstance().putBooleanAndApply("is_first", false);
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        // Finishing removes the guide from the back stack, so Back on the login screen does not
        // return here.
        finish();
    }


    private void initPages() {
        pageResIds.add(R.mipmap.guide_01);
        pageResIds.add(R.mipmap.guide_02);
        pageResIds.add(R.mipmap.guide_03);

        ImageView view;
        // One params object is shared by all three page views.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        for (int i = 0; i < pageResIds.size(); i++) {
            view = new ImageView(this);
            view.setLayoutParams(params);
            view.setBackgroundResource(pageResIds.get(i));
            pageViews.add(view);
        }

        mViewPager.setAdapter(new PagerViewAdapter(GuideActivity.this, pageViews));
        // This activity is the page listener, so onPageSelected drives the dots and the start
        // button.
        mViewPager.setOnPageChangeListener(this);
    }

    private void initDots() {
        dotImages = new ImageView[pageViews.size()];

        for (int i = 0; i < pageViews.size(); i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 25 px right margin spaces the dots apart.
            params.setMargins(0, 0, 25, 0);
            imageView.setLayoutParams(params);

            dotImages[i] = imageView;

            // The pager opens on page 0, so only the first dot starts solid.
            if (i == 0) {
                imageView.setBackgroundResource(R.mipmap.solid_dot);
            } else {
                imageView.setBackgroundResource(R.mipmap.empty_dot);
            }
            mVgContain.addView(dotImages[i]);
        }
    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {

        // The selected dot is made solid and every other dot empty; e.g. selecting page 1 leaves
        // dots 0 and 2 empty.
        for (int i = 0; i < pageResIds.size(); i++) {
            dotImages[arg0].setBackgroundResource(R.mipmap.solid_dot);
            if (arg0 != i) {
                dotImages[i].setBackgroundResource(R.mipmap.empty_dot);
            }
        }

        // With three pages, only index 2 shows the start button and hides the dots; every earlier
        // page reverses that.
        if (arg0 == pageResIds.size() - 1) {
            mBtnStart.setVisibility(View.VISIBLE);
            mVgContain.setVisibility(View.GONE);
        } else {

            mBtnStart.setVisibility(View.GONE);
            mVgContain.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling and removing the listener stop the infinite animation from touching bgLayout
        // after the activity is gone.
        if (bgAnimator != null) {
            bgAnimator.cancel();
            bgAnimator.removeAllUpdateListeners();
            bgAnimator = null;
        }
    }
}
