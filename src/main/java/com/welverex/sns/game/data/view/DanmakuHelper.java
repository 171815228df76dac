/*
 * Wraps a DanmakuView so callers can push individual danmaku items onto it at run time. The
 * constructor configures a DanmakuContext and installs a callback that starts the view once it
 * reports prepared. It also hands the view an empty parser, so every item on screen comes from
 * addDanmaku. addDanmaku turns a DanmakuItem into a library danmaku timed relative to the view's
 * current time. The lifecycle methods pause, resume and release the view; after onDestroy or
 * onBackPressed the view field is null and addDanmaku does nothing. DanmakuCache and
 * BaseDanmakuViewHolder let each danmaku be drawn from an inflated layout.
 */
package com.welverex.sns.game.data.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * T is the tag type carried by the items passed to addDanmaku.
 */
public final class DanmakuHelper<T> {

    private DanmakuView danmakuView;
    private final DanmakuContext danmakuContext;
    private final DanmakuParser danmakuPreser;

    /**
     * Uses the default limits: at most 8 lines for type 1, and overlap prevention for types 1 and
     * 5.
     */
    public DanmakuHelper(DanmakuView danmakuView, DanmakuCache adapter) {
        this(danmakuView, adapter, createDefaultMaxline(), createDefaultOver());
    }

    public DanmakuHelper(DanmakuView danmakuView, DanmakuCache adapter, Map<Integer, Integer> maxLinesPair, Map<Integer, Boolean> overlappingEnablePair) {
        this.danmakuView = danmakuView;
        this.danmakuPreser = new DanmakuParser();
        this.danmakuContext = DanmakuContext.create();

        // The context is fully configured before prepare is called below. The adapter becomes the
        // cache stuffer that renders each danmaku through a view holder, and the two maps set
        // per-type line limits and overlap prevention.
        this
                .danmakuContext

                .b(true)
                .setDanmakuStyle(1, new float[]{3})
                .c(false)

                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(adapter, null)
                .setMaximumLines(maxLinesPair)
                .a(true)
                .a(1)
                .preventOverlapping(overlappingEnablePair);

        this.danmakuView.setCallback(new DrawHandler.Callback() {

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void drawingFinished() {

            }

            @Override
            public void danmakuShown(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
            }

            // Playback starts only once the view reports it is prepared, so start is never called
            // on an unprepared view.
            @Override
            public void prepared() {
                danmakuView.start();
            }
        });

        // The parser yields an empty collection, so nothing is shown until addDanmaku runs.
        this.danmakuView.prepare(danmakuPreser, danmakuContext);
        this.danmakuView.enableDanmakuDrawingCache(false);
    }

    private static Map<Integer, Boolean> createDefaultOver() {
        Map<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);
        return overlappingEnablePair;
    }

    private static Map<Integer, Integer> createDefaultMaxline() {
        Map<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 8);
        return maxLinesPair;
    }

    /**
     * Copies the item's fields onto a new danmaku and queues it; does nothing if the factory
     * returns null or the view has been released.
     */
    public void addDanmaku(DanmakuItem<? extends T> item) {
        master.flame.danmaku.danmaku.model.BaseDanmaku danmaku = getDanmaku();
        if (null != danmaku && null != danmakuView) {
            danmaku.text = item.text;
            danmaku.setTag((Object) item.tag);
            danmaku.padding = 5;
            danmaku.priority = item.priority;
            danmaku.isLive = item.isLive;
            // Scheduled on the view's clock, not wall time; with the default showTime of 1200 the
            // danmaku appears 1200 ms of view time after now.
            danmaku.setTime(danmakuView.getCurrentTime() + item.showTime);
            // A textSize of 0 or less falls back to a density-based size: a density of 3.0 gives
            // (3.0 - 0.6) * 10 = 24.
            danmaku.textSize = item.textSize > 0 ? item.textSize : (danmakuPreser.getDisplayer().getDensity() - 0.6f) * 10;
            danmaku.textColor = item.textColor;
            danmaku.textShadowColor = 0;
            danmaku.underlineColor = item.underlineColor;
            addSpaceDanmaku(danmaku);
        }
    }

    private void addSpaceDanmaku(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
        danmakuView.addDanmaku(danmaku);
    }

    private master.flame.danmaku.danmaku.model.BaseDanmaku getDanmaku() {
        // Type 1 matches the key used in the default line-limit and overlap maps.
        return danmakuContext.mDanmakuFactory.createDanmaku(1);
    }

    public void onPause() {
        // Only a prepared view is paused; before preparation or after release this does nothing.
        if (null != danmakuView && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    public void onResume() {
        // Resumes only a view that is both prepared and paused, so calling this without an earlier
        // pause has no effect.
        if (null != danmakuView && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    /**
     * Releases the view and the parser. The view field is set to null, so later addDanmaku,
     * onPause and onResume calls become no-ops.
     */
    public void onDestroy() {
        if (null != danmakuView) {
            danmakuView.release();
            danmakuView = null;
        }
        if (null != danmakuPreser) {
            danmakuPreser.release();
        }
    }

    /**
     * Performs the same release as onDestroy.
     */
    public void onBackPressed() {
        if (null != danmakuView) {
            danmakuView.release();
            danmakuView = null;
        }
        if (null != danmakuPreser) {
            danmakuPreser.release();
        }
    }

    /**
     * Forwards to the view to redraw a danmaku that was already added.
     */
    public void invalidateDanmaku(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku, boolean flag) {
        danmakuView.invalidateDanmaku(danmaku, flag);
    }

    /**
     * Supplies no preloaded danmaku, because parse returns an empty collection.
     */
    private class DanmakuParser extends master.flame.danmaku.danmaku.parser.BaseDanmakuParser {

        @Override
        protected IDanmakus parse() {
            return new master.flame.danmaku.danmaku.model.android.Danmakus();
        }
    }

    /**
     * Builder-style description of one danmaku; the setters return this, so calls can be chained
     * before the item is passed to addDanmaku.
     */
    public static class DanmakuItem<T> {
        public byte priority;
        public int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * Defaults: live, shown 1200 after the current view time, white text and priority 1.
         * textSize and underlineColor stay 0, so the size falls back to the density formula.
         */
        public DanmakuItem(String text) {
            this.text = text;
            this.isLive = true;
            this.showTime = 1200L;
            this.textColor = Color.WHITE;
            this.priority = 1;
        }

        public DanmakuItem setPriority(byte priority) {
            this.priority = priority;
            return this;
        }

        public DanmakuItem setTag(T tag) {
            this.tag = tag;
            return this;
        }

        public DanmakuItem setLive(boolean live) {
            isLive = live;
            return this;
        }

        public DanmakuItem setShowTime(long showTime) {
            this.showTime = showTime;
            return this;
        }

        public DanmakuItem setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public DanmakuItem setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public DanmakuItem setUnderlineColor(int underlineColor) {
            this.underlineColor = underlineColor;
            return this;
        }

        /**
         * Returns a fresh item with default settings; it does not copy this item's fields.
         */
        public DanmakuItem create(String text) {
            return new DanmakuItem<>(text);
        }

        private String text;
        private T tag;
        private boolean isLive;
        private long showTime;
        private int textSize;
        private int textColor;
        private int underlineColor;

    }

    private static class DanmaKuDuration extends Duration{
        public DanmaKuDuration(long duration) {
            super(duration);
        }

        @Override
        public void setValue(long duration) {
            super.setValue(duration);
        }

        @Override
        public void setFactor(float factor) {
            super.setFactor(factor);
        }
    }

    /**
     * Cache stuffer that delegates binding to the holder itself, so each holder subclass decides
     * how to fill its layout from the danmaku.
     */
    public static abstract class DanmakuCache extends ViewCacheStuffer<BaseDanmakuViewHolder> {

        @Override
        public void onBindViewHolder(int id, BaseDanmakuViewHolder danmakuTextHolder, master.flame.danmaku.danmaku.model.BaseDanmaku danmaku, master.flame.danmaku.danmaku.model.android.AndroidDisplayer.DisplayerConfig windowParams, TextPaint einkTextPainter) {
            danmakuTextHolder.onBindViewHolder(id, danmaku, windowParams, einkTextPainter);

        }

        @Override
        public void releaseResource(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
            // The tag is cleared before the library releases the danmaku, so the danmaku no longer
            // references the item's tag object.
            danmaku.setTag(null);
            super.releaseResource(danmaku);
        }
    }

    /**
     * Holder whose item view is inflated from a layout id; subclasses implement onBindViewHolder.
     */
    public static abstract class BaseDanmakuViewHolder extends ViewCacheStuffer.ViewHolder {
        public BaseDanmakuViewHolder(Context context, int layoutId) {
            super(getItemView(context, layoutId));
        }

        public abstract void onBindViewHolder(int id, master.flame.danmaku.danmaku.model.BaseDanmaku danmaku, master.flame.danmaku.danmaku.model.android.AndroidDisplayer.DisplayerConfig windowParams, TextPaint einkTextPainter);


        public static View getItemView(Context context, int layoutId) {
            // Inflated without a parent, so the layout root's XML layout parameters are not
            // resolved against any container.
            View view = LayoutInflater.from(context).inflate(layoutId, null, false);
            return view;
        }

        @Override
        public void measure(int widthSpec, int heightSpec) {
            // Exceptions thrown while measuring are swallowed, so they do not propagate out of the
            // library's draw path.
            try {
                super.measure(widthSpec, heightSpec);
            } catch (Exception e) {
                // measure failures are ignored
            }
        }
    }
}
