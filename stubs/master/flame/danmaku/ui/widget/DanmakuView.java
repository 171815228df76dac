// Stand-in for DanmakuFlameMaster's DanmakuView: keeps the added items and, once started, shows each from its time
// on, moving right to left across the view on a free row (rows per type and overlap rule from the context), drawn by
// the context's cache stuffer (with the drawing cache on, once into the item's own bitmap); items that have left are
// released. Pause/resume hold and continue the clock.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.a.c_2;
import master.flame.danmaku.a.f;
import master.flame.danmaku.b.a.a.a_2;
import master.flame.danmaku.b.a.d_2;

public class DanmakuView extends View implements f {
    private static final long DURATION = 4000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<d_2> waiting = new ArrayList<>(), shown = new ArrayList<>();
    private final Map<d_2, Bitmap> caches = new IdentityHashMap<>();
    private final master.flame.danmaku.b.a.f timer = new master.flame.danmaku.b.a.f();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private master.flame.danmaku.b.a.a.d_2 context;
    private c_2.a_2 callback;
    private boolean prepared, started, paused, drawingCache;
    private long base, pausedAt;
    private float rowHeight;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCallback(c_2.a_2 callback) {
        this.callback = callback;
    }

    @Override
    public void a(final master.flame.danmaku.b.b.a_2 parser, final master.flame.danmaku.b.a.a.d_2 context) {
        this.context = context;
        final a_2 displayer = new a_2(getResources().getDisplayMetrics().density);
        main.post(() -> {
            waiting.addAll(parser.load(displayer));
            prepared = true;
            if (callback != null) callback.prepared();
        });
    }

    @Override
    public void a(boolean drawingCache) {
        this.drawingCache = drawingCache;
    }

    @Override
    public void a() {
        started = true;
        paused = false;
        base = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public long getCurrentTime() {
        return started ? (paused ? pausedAt : SystemClock.uptimeMillis()) - base : 0;
    }

    @Override
    public void a(final d_2 danmaku) {
        main.post(() -> {
            waiting.add(danmaku);
            invalidate();
        });
    }

    /** Re-measures an item (when asked) and redraws. */
    public void a(d_2 danmaku, boolean remeasure) {
        if (remeasure) measure(danmaku);
        invalidate();
    }

    /** Drops the items not yet shown and, when asked, those on screen. */
    public void b(boolean onScreenToo) {
        waiting.clear();
        if (!onScreenToo) return;
        for (d_2 d : shown) release(d);
        shown.clear();
        invalidate();
    }

    /** Stops: the clock halts and every item is dropped. */
    public void f() {
        b(true);
        started = false;
    }

    /** Releases: stops and clears the stuffer's caches. */
    public void g() {
        f();
        if (context != null && context.stuffer != null) context.stuffer.clearCaches();
        callback = null;
    }

    public boolean i() {
        return prepared;
    }

    public void k() {
        if (!started || paused) return;
        pausedAt = SystemClock.uptimeMillis();
        paused = true;
    }

    public void l() {
        if (!paused) return;
        base += SystemClock.uptimeMillis() - pausedAt;
        paused = false;
        invalidate();
    }

    public boolean m() {
        return paused;
    }

    private void measure(d_2 d) {
        if (d.j > 0) paint.setTextSize(d.j * context.textScale);
        paint.setColor(d.e);
        context.stuffer.measure(d, paint, false);
        rowHeight = Math.max(rowHeight, d.o + 2 * d.l);
    }

    private void release(d_2 d) {
        Bitmap cache = caches.remove(d);
        if (cache != null) cache.recycle();
        context.stuffer.releaseResource(d);
        if (context.proxy != null) context.proxy.a(d);
    }

    private float x(d_2 d, long now) {
        return getWidth() - (getWidth() + d.n) * (now - d.time) / (DURATION * context.scrollFactor);
    }

    private boolean place(d_2 d, long now) {
        Integer max = context.maxLines == null ? null : context.maxLines.get(d.type);
        int rows = Math.max(1, rowHeight > 0 ? (int) (getHeight() / rowHeight) : 1);
        if (max != null) rows = Math.min(rows, max);
        for (int row = 0; row < rows; row++) {
            boolean free = true;
            for (d_2 s : shown) free &= s.line != row || x(s, now) + s.n < getWidth();
            if (free) {
                d.line = row;
                return true;
            }
        }
        d.line = 0;
        return context.preventOverlapping == null || !Boolean.TRUE.equals(context.preventOverlapping.get(d.type));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!started || context == null) return;
        long now = getCurrentTime();
        timer.a = now;
        if (callback != null) callback.updateTimer(timer);
        for (Iterator<d_2> it = waiting.iterator(); it.hasNext(); ) {
            d_2 d = it.next();
            if (d.time > now) continue;
            measure(d);
            if (!place(d, now)) continue;
            d.time = now;
            it.remove();
            shown.add(d);
            if (context.proxy != null) context.proxy.a(d, false);
            if (callback != null) callback.danmakuShown(d);
        }
        for (Iterator<d_2> it = shown.iterator(); it.hasNext(); ) {
            d_2 d = it.next();
            float x = x(d, now);
            if (x + d.n < 0) {
                release(d);
                it.remove();
                continue;
            }
            canvas.save();
            canvas.translate(x, d.line * rowHeight + d.l);
            if (drawingCache) {
                Bitmap cache = caches.get(d);
                if (cache == null) {
                    caches.put(d, cache = Bitmap.createBitmap(Math.max(1, (int) d.n), Math.max(1, (int) d.o), Bitmap.Config.ARGB_8888));
                    context.stuffer.drawDanmaku(d, new Canvas(cache), 0, 0, false, null);
                }
                canvas.drawBitmap(cache, 0, 0, null);
            } else {
                context.stuffer.drawDanmaku(d, canvas, 0, 0, false, null);
            }
            canvas.restore();
        }
        if (shown.isEmpty() && waiting.isEmpty()) {
            if (callback != null) callback.drawingFinished();
        } else if (!paused) {
            postInvalidateOnAnimation();
        }
    }
}
