// Stand-in for SmartRefreshLayout 1.x SmartRefreshLayout: holds one content view; a downward drag at the top of the content
// pulls out the header and calls the refresh listener, an upward drag at the bottom (load-more enabled) pulls out the
// footer and calls the load-more listener; finishRefresh(delay) / finishLoadMore() finish them and the header or
// footer slides back.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator headerCreator;
    private static com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator footerCreator;
    private final RefreshKernel kernel = () -> this;
    private final PointF touch = new PointF();
    private final int slop;
    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private com.scwang.smartrefresh.layout.listener.OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiListener;
    private RefreshState state = RefreshState.None;
    private boolean enableLoadMore, manualLoadMore, coordRefresh = true, coordLoad = true, footerSide;
    private int primaryColor, reboundDuration = 300, offset, drag;
    private float maxDragRate = 2.5f, downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        manualLoadMore = true;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Turns load-more on unless the caller already set it. */
    public SmartRefreshLayout setOnLoadMoreListener(com.scwang.smartrefresh.layout.listener.OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || !manualLoadMore;
        return this;
    }

    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiListener = listener;
        return this;
    }

    /** Finishes the refresh after the given delay in ms. */
    public SmartRefreshLayout finishRefresh(int delay) {
        postDelayed(() -> finish(true), delay);
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        finish(false);
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        // Only the first color id is read, and it only paints the header and footer backgrounds,
        // whereas SmartRefreshLayout hands the whole color array on to its header and footer.
        primaryColor = ContextCompat.getColor(getContext(), colorIds[0]);
        paint();
        return this;
    }

    @Override
    public RefreshLayout d(float rate) {
        maxDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setReboundDuration(int duration) {
        reboundDuration = duration;
        return this;
    }

    /** Nested scrolling is not modelled; setEnableNestedScroll, g, h, i(boolean) and j only keep the chain going. */
    @Override
    public RefreshLayout setEnableNestedScroll(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout g(boolean enabled) {
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout h(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout i(boolean enabled) {
        return this;
    }

    @Override
    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    @Override
    public RefreshLayout j(boolean enabled) {
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (header != null && footer != null) return;
        for (int k = 0; k < getChildCount(); k++) {
            View v = getChildAt(k);
            if (v instanceof RefreshHeader) header = (RefreshHeader) v;
            else if (v instanceof RefreshFooter) footer = (RefreshFooter) v;
            else content = v;
        }
        if (header == null) {
            // With no creator set, this stub falls back to the classic text header and footer,
            // whereas SmartRefreshLayout 1.x defaults to its radar header and ball-pulse footer.
            header = headerCreator != null ? headerCreator.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext());
            addView((View) header);
        }
        if (footer == null) {
            footer = footerCreator != null ? footerCreator.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext());
            addView((View) footer);
        }
        paint();
        if (content != null) com.scwang.smartrefresh.layout.util.DesignUtil.checkCoordinatorLayout(content, kernel, (r, l) -> {
            coordRefresh = r;
            coordLoad = l;
        });
        header.onInitialized(kernel, 0, 0);
        footer.onInitialized(kernel, 0, 0);
    }

    private void paint() {
        if (primaryColor == 0 || header == null) return;
        ((View) header).setBackgroundColor(primaryColor);
        ((View) footer).setBackgroundColor(primaryColor);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        for (int k = 0; k < getChildCount(); k++) {
            View v = getChildAt(k);
            if (v == content) measureChild(v, widthSpec, heightSpec);
            else v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        int h = content == null ? 0 : content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(width, widthSpec), resolveSize(h, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop(), bottom = b - t - getPaddingBottom();
        for (int k = 0; k < getChildCount(); k++) {
            View v = getChildAt(k);
            int w = v.getMeasuredWidth(), hh = v.getMeasuredHeight();
            if (v == content) v.layout(getPaddingLeft(), top, getPaddingLeft() + w, top + hh);
            else if (v == header) v.layout(0, top - hh, w, top);
            else if (v == footer) v.layout(0, bottom, w, bottom + hh);
        }
    }

    private int height(Object v) {
        return Math.max(1, ((View) v).getHeight());
    }

    private int maxDrag(int h) {
        return (int) (h * maxDragRate);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (content == null) return super.dispatchTouchEvent(e);
        if (action == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            drag = 0;
            touch.set(e.getX() - content.getLeft(), e.getY() - content.getTop());
        } else if (action == MotionEvent.ACTION_MOVE && drag == 0 && state == RefreshState.None) {
            float dy = e.getY() - downY;
            // Load-more starts only from an upward drag here, while SmartRefreshLayout by default
            // also starts it on its own when the content scrolls to its end.
            if (dy > slop && coordRefresh && com.scwang.smartrefresh.layout.util.ScrollBoundaryUtil.canRefresh(content, touch)) drag = 1;
            else if (dy < -slop && enableLoadMore && coordLoad && com.scwang.smartrefresh.layout.util.ScrollBoundaryUtil.canLoadMore(content, touch, true)) drag = -1;
            if (drag != 0) {
                downY = e.getY();
                footerSide = drag < 0;
                setState(drag > 0 ? RefreshState.PullDownToRefresh : RefreshState.PullUpToLoad);
                MotionEvent cancel = MotionEvent.obtain(e);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
        }
        if (drag == 0) return super.dispatchTouchEvent(e);
        if (action == MotionEvent.ACTION_MOVE) {
            int h = drag > 0 ? height(header) : height(footer);
            // The offset is half the finger distance, cut off hard at maxDrag, while the library
            // eases the offset toward its limit.
            int o = (int) ((e.getY() - downY) / 2);
            o = drag > 0 ? Math.max(0, Math.min(o, maxDrag(h))) : Math.min(0, Math.max(o, -maxDrag(h)));
            move(o, true);
            boolean release = Math.abs(o) >= h;
            setState(drag > 0 ? (release ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh) : (release ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            drag = 0;
            if (state == RefreshState.ReleaseToRefresh) {
                setState(RefreshState.RefreshReleased);
                int h = height(header);
                animateTo(h, () -> {
                    setState(RefreshState.Refreshing);
                    header.a(this, h, maxDrag(h));
                    if (refreshListener != null) refreshListener.onRefresh(this);
                    if (multiListener != null) multiListener.onRefresh(this);
                });
            } else if (state == RefreshState.ReleaseToLoad) {
                setState(RefreshState.LoadReleased);
                int h = height(footer);
                animateTo(-h, () -> {
                    setState(RefreshState.Loading);
                    footer.a(this, h, maxDrag(h));
                    if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
                    if (multiListener != null) multiListener.onLoadMore(this);
                });
            } else {
                animateTo(0, () -> setState(RefreshState.None));
            }
        }
        return true;
    }

    private void finish(boolean refresh) {
        if (state != (refresh ? RefreshState.Refreshing : RefreshState.Loading)) return;
        setState(refresh ? RefreshState.RefreshFinish : RefreshState.LoadFinish);
        int keep = refresh ? header.onFinish(this, true) : footer.onFinish(this, true);
        if (multiListener != null) {
            if (refresh) multiListener.onHeaderFinish(header, true);
            else multiListener.onFooterFinish(footer, true);
        }
        postDelayed(() -> animateTo(0, () -> setState(RefreshState.None)), keep);
    }

    private void setState(RefreshState s) {
        if (state == s) return;
        RefreshState old = state;
        state = s;
        header.onStateChanged(this, old, s);
        footer.onStateChanged(this, old, s);
        if (multiListener != null) multiListener.onStateChanged(this, old, s);
    }

    private void animateTo(int target, Runnable end) {
        ValueAnimator animator = ValueAnimator.ofInt(offset, target).setDuration(reboundDuration);
        animator.addUpdateListener(a -> move((int) a.getAnimatedValue(), false));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                end.run();
            }
        });
        animator.start();
    }

    private void move(int o, boolean dragging) {
        offset = o;
        for (int k = 0; k < getChildCount(); k++) getChildAt(k).setTranslationY(o);
        int h = footerSide ? height(footer) : height(header), m = maxDrag(h), abs = Math.abs(o);
        float percent = abs / (float) h;
        if (footerSide) {
            footer.onMoving(dragging, percent, abs, h, m);
            if (multiListener != null) multiListener.onFooterMoving(footer, dragging, percent, abs, h, m);
        } else {
            header.onMoving(dragging, percent, abs, h, m);
            if (multiListener != null) multiListener.onHeaderMoving(header, dragging, percent, abs, h, m);
        }
    }
}
