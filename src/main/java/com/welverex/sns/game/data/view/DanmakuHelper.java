package com.welverex.sns.game.data.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.a.c_2;
import master.flame.danmaku.b.a.a.d_2;
import master.flame.danmaku.b.a.a.k;
import master.flame.danmaku.b.a.f;
import master.flame.danmaku.b.a.g;
import master.flame.danmaku.b.a.l;
import master.flame.danmaku.ui.widget.DanmakuView;

public final class DanmakuHelper<T> {

    private DanmakuView danmakuView;
    private final d_2 danmakuContext;
    private final DanmakuParser danmakuPreser;

    public DanmakuHelper(DanmakuView danmakuView, DanmakuCache adapter) {
        this(danmakuView, adapter, createDefaultMaxline(), createDefaultOver());
    }

    public DanmakuHelper(DanmakuView danmakuView, DanmakuCache adapter, Map<Integer, Integer> maxLinesPair, Map<Integer, Boolean> overlappingEnablePair) {
        this.danmakuView = danmakuView;
        this.danmakuPreser = new DanmakuParser();
        this.danmakuContext = d_2.a();

        this
                .danmakuContext

                .b(true)
                .a(1, new float[]{3})
                .c(false)

                .c(1.2f)
                .b(1.2f)
                .a(adapter, null)
                .a(maxLinesPair)
                .a(true)
                .a(1)
                .b(overlappingEnablePair);

        this.danmakuView.setCallback(new c_2.a_2() {

            @Override
            public void updateTimer(f timer) {

            }

            @Override
            public void drawingFinished() {

            }

            @Override
            public void danmakuShown(master.flame.danmaku.b.a.d_2 danmaku) {
            }

            @Override
            public void prepared() {
                danmakuView.a();
            }
        });

        this.danmakuView.a(danmakuPreser, danmakuContext);
        this.danmakuView.a(false);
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

    public void addDanmaku(DanmakuItem<? extends T> item) {
        master.flame.danmaku.b.a.d_2 danmaku = getDanmaku();
        if (null != danmaku && null != danmakuView) {
            danmaku.b = item.text;
            danmaku.a((Object) item.tag);
            danmaku.l = 5;
            danmaku.m = item.priority;
            danmaku.w = item.isLive;
            danmaku.d(danmakuView.getCurrentTime() + item.showTime);
            danmaku.j = item.textSize > 0 ? item.textSize : (danmakuPreser.getDisplayer().g() - 0.6f) * 10;
            danmaku.e = item.textColor;
            danmaku.h = 0;
            danmaku.i = item.underlineColor;
            addSpaceDanmaku(danmaku);
        }
    }

    private void addSpaceDanmaku(master.flame.danmaku.b.a.d_2 danmaku) {
        danmakuView.a(danmaku);
    }

    private master.flame.danmaku.b.a.d_2 getDanmaku() {
        return danmakuContext.t.a(1);
    }

    public void onPause() {
        if (null != danmakuView && danmakuView.i()) {
            danmakuView.k();
        }
    }

    public void onResume() {
        if (null != danmakuView && danmakuView.i() && danmakuView.m()) {
            danmakuView.l();
        }
    }

    public void onDestroy() {
        if (null != danmakuView) {
            danmakuView.g();
            danmakuView = null;
        }
        if (null != danmakuPreser) {
            danmakuPreser.release();
        }
    }

    public void onBackPressed() {
        if (null != danmakuView) {
            danmakuView.g();
            danmakuView = null;
        }
        if (null != danmakuPreser) {
            danmakuPreser.release();
        }
    }

    public void invalidateDanmaku(master.flame.danmaku.b.a.d_2 danmaku, boolean flag) {
        danmakuView.a(danmaku, flag);
    }

    private class DanmakuParser extends master.flame.danmaku.b.b.a_2 {

        @Override
        protected l parse() {
            return new master.flame.danmaku.b.a.a.f();
        }
    }

    public static class DanmakuItem<T> {
        public byte priority;
        public int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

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

    private static class DanmaKuDuration extends g{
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

    public static abstract class DanmakuCache extends k<BaseDanmakuViewHolder> {

        @Override
        public void onBindViewHolder(int id, BaseDanmakuViewHolder danmakuTextHolder, master.flame.danmaku.b.a.d_2 danmaku, master.flame.danmaku.b.a.a.a_2.a_3 windowParams, TextPaint einkTextPainter) {
            danmakuTextHolder.onBindViewHolder(id, danmaku, windowParams, einkTextPainter);

        }

        @Override
        public void releaseResource(master.flame.danmaku.b.a.d_2 danmaku) {
            danmaku.a(null);
            super.releaseResource(danmaku);
        }
    }

    public static abstract class BaseDanmakuViewHolder extends k.a_2 {
        public BaseDanmakuViewHolder(Context context, int layoutId) {
            super(getItemView(context, layoutId));
        }

        public abstract void onBindViewHolder(int id, master.flame.danmaku.b.a.d_2 danmaku, master.flame.danmaku.b.a.a.a_2.a_3 windowParams, TextPaint einkTextPainter);


        public static View getItemView(Context context, int layoutId) {
            View view = LayoutInflater.from(context).inflate(layoutId, null, false);
            return view;
        }

        @Override
        public void measure(int widthSpec, int heightSpec) {
            try {
                super.measure(widthSpec, heightSpec);
            } catch (Exception e) {
                // measure failures are ignored
            }
        }
    }
}
