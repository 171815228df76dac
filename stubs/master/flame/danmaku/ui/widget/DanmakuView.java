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

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;

/**
 * Unlike the library, which times and draws through its own DrawHandler, this view runs its clock
 * from SystemClock.uptimeMillis on the main thread and redraws itself each frame while items
 * remain. Every item scrolls right to left whatever its type, over a fixed 4000 ms times the
 * scroll factor. The library also keeps top and bottom items in place and moves left-to-right
 * items the other way. All rows share one height, the tallest item measured so far, where the
 * library places each item by its own height. Measuring and drawing always go through the
 * context's stuffer, with a null displayer config. With no stuffer set, this view fails, where the
 * library falls back to its own text stuffer.
 */
public class DanmakuView extends View implements IDanmakuView {
    private static final long DURATION = 4000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BaseDanmaku> waiting = new ArrayList<>(), shown = new ArrayList<>();
    private final Map<BaseDanmaku, Bitmap> caches = new IdentityHashMap<>();
    private final master.flame.danmaku.danmaku.model.DanmakuTimer timer = new master.flame.danmaku.danmaku.model.DanmakuTimer();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private master.flame.danmaku.danmaku.model.android.DanmakuContext context;
    private DrawHandler.Callback callback;
    private boolean prepared, started, paused, drawingCache;
    private long base, pausedAt;
    private float rowHeight;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void prepare(final master.flame.danmaku.danmaku.parser.BaseDanmakuParser parser, final master.flame.danmaku.danmaku.model.android.DanmakuContext context) {
        this.context = context;
        final AndroidDisplayer displayer = new AndroidDisplayer(getResources().getDisplayMetrics().density);
        main.post(() -> {
            waiting.addAll(parser.load(displayer));
            prepared = true;
            if (callback != null) callback.prepared();
        });
    }

    @Override
    public void enableDanmakuDrawingCache(boolean drawingCache) {
        this.drawingCache = drawingCache;
    }

    @Override
    public void start() {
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
    public void addDanmaku(final BaseDanmaku danmaku) {
        main.post(() -> {
            waiting.add(danmaku);
            invalidate();
        });
    }

    /** Re-measures an item (when asked) and redraws. */
    public void invalidateDanmaku(BaseDanmaku danmaku, boolean remeasure) {
        if (remeasure) measure(danmaku);
        invalidate();
    }

    /** Drops the items not yet shown and, when asked, those on screen. */
    public void removeAllDanmakus(boolean onScreenToo) {
        waiting.clear();
        if (!onScreenToo) return;
        for (BaseDanmaku d : shown) release(d);
        shown.clear();
        invalidate();
    }

    /** Stops: the clock halts and every item is dropped. */
    public void stop() {
        removeAllDanmakus(true);
        started = false;
    }

    /** Releases: stops and clears the stuffer's caches. */
    public void release() {
        stop();
        if (context != null && context.stuffer != null) context.stuffer.clearCaches();
        callback = null;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void pause() {
        if (!started || paused) return;
        pausedAt = SystemClock.uptimeMillis();
        paused = true;
    }

    public void resume() {
        if (!paused) return;
        base += SystemClock.uptimeMillis() - pausedAt;
        paused = false;
        invalidate();
    }

    public boolean isPaused() {
        return paused;
    }

    private void measure(BaseDanmaku d) {
        if (d.textSize > 0) paint.setTextSize(d.textSize * context.textScale);
        paint.setColor(d.textColor);
        context.stuffer.measure(d, paint, false);
        rowHeight = Math.max(rowHeight, d.paintHeight + 2 * d.padding);
    }

    private void release(BaseDanmaku d) {
        Bitmap cache = caches.remove(d);
        if (cache != null) cache.recycle();
        context.stuffer.releaseResource(d);
        if (context.proxy != null) context.proxy.releaseResource(d);
    }

    private float x(BaseDanmaku d, long now) {
        return getWidth() - (getWidth() + d.paintWidth) * (now - d.time) / (DURATION * context.scrollFactor);
    }

    private boolean place(BaseDanmaku d, long now) {
        Integer max = context.maxLines == null ? null : context.maxLines.get(d.type);
        int rows = Math.max(1, rowHeight > 0 ? (int) (getHeight() / rowHeight) : 1);
        if (max != null) rows = Math.min(rows, max);
        for (int row = 0; row < rows; row++) {
            boolean free = true;
            for (BaseDanmaku s : shown) free &= s.line != row || x(s, now) + s.paintWidth < getWidth();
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
        timer.currMillisecond = now;
        if (callback != null) callback.updateTimer(timer);
        for (Iterator<BaseDanmaku> it = waiting.iterator(); it.hasNext(); ) {
            BaseDanmaku d = it.next();
            if (d.time > now) continue;
            measure(d);
            if (!place(d, now)) continue;
            d.time = now;
            it.remove();
            shown.add(d);
            if (context.proxy != null) context.proxy.prepareDrawing(d, false);
            if (callback != null) callback.danmakuShown(d);
        }
        for (Iterator<BaseDanmaku> it = shown.iterator(); it.hasNext(); ) {
            BaseDanmaku d = it.next();
            float x = x(d, now);
            if (x + d.paintWidth < 0) {
                release(d);
                it.remove();
                continue;
            }
            canvas.save();
            canvas.translate(x, d.line * rowHeight + d.padding);
            if (drawingCache) {
                Bitmap cache = caches.get(d);
                if (cache == null) {
                    caches.put(d, cache = Bitmap.createBitmap(Math.max(1, (int) d.paintWidth), Math.max(1, (int) d.paintHeight), Bitmap.Config.ARGB_8888));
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
