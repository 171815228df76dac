// Stand-in for youth Banner 1.x: a ViewPager of the images (filled by the ImageLoader) that cycles every delay while
// auto play is on, draws a dot indicator (style 1) at the chosen gravity, and fires OnBannerListener on a click.
package com.youth.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> images = new ArrayList<>();
    private ImageLoader loader;
    private OnBannerListener listener;
    private int style, delay = 2000, indicatorGravity = Gravity.CENTER;
    private boolean autoPlay = true;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Past the last image it moves back to the first with setCurrentItem, scrolling back
            // across every page, whereas the library's Banner pads the ends to loop seamlessly.
            if (images.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
            postDelayed(this, delay);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        addView(pager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setBannerStyle(int style) { this.style = style; }

    public void setImageLoader(ImageLoader loader) { this.loader = loader; }

    public void setImages(List<?> images) { this.images = images; }

    public void setBannerAnimation(ViewPager.PageTransformer transformer) { pager.setPageTransformer(true, transformer); }

    public void isAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }

    public void setDelayTime(int delay) { this.delay = delay; }

    /** 5 = left, 6 = centre, 7 = right. */
    public void setIndicatorGravity(int gravity) {
        indicatorGravity = gravity == 5 ? Gravity.START : gravity == 7 ? Gravity.END : Gravity.CENTER;
    }

    public void setOnBannerListener(OnBannerListener listener) { this.listener = listener; }

    public void start() {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView view = new ImageView(getContext());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                loader.displayImage(getContext(), images.get(position), view);
                view.setOnClickListener(v -> {
                    if (listener != null) listener.OnBannerClick(position);
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        removeCallbacks(next);
        // Auto play keeps running while a finger is on the pager, whereas the library's Banner
        // pauses it on touch and resumes on release.
        if (autoPlay) postDelayed(next, delay);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int n = images.size();
        // Only the dot style is drawn; number and title styles show nothing here, unlike the
        // library's Banner.
        if (style != 1 || n < 2) return;
        float r = 3 * getResources().getDisplayMetrics().density, gap = 4 * r, width = (n - 1) * gap;
        float x = indicatorGravity == Gravity.START ? gap : indicatorGravity == Gravity.END ? getWidth() - gap - width : (getWidth() - width) / 2;
        for (int i = 0; i < n; i++) {
            dot.setColor(i == pager.getCurrentItem() ? 0xFFFFFFFF : 0x88FFFFFF);
            canvas.drawCircle(x + i * gap, getHeight() - gap, r, dot);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(next);
        if (autoPlay && pager.getAdapter() != null) postDelayed(next, delay);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
