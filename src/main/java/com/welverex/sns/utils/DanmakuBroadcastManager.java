/*
 * Sets up a danmaku view to show live broadcast banners and feeds broadcasts into it. The
 * constructor configures a DanmakuContext that uses DanmakuBroadcastDrawer for rendering and
 * drawCallback for cleanup, prepares the view with an empty parser, and starts it once it reports
 * prepared. showVideoCallBroadcast downloads avatars, plus a gift icon for type "2", on a
 * background executor into tag slots 1–3. showLotteryBroadcast loads one avatar through Glide into
 * slot 1. Once the images are in place, the danmaku is timed one second ahead of the view's clock
 * and added. releaseResource recycles those bitmaps when the engine drops the danmaku.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.welverex.sns.bean.LotteryBroadCast;
import com.welverex.sns.bean.VideoCallBroadCast;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

public class DanmakuBroadcastManager {

    private Context context;
    private master.flame.danmaku.controller.IDanmakuView danmakuView;
    private master.flame.danmaku.danmaku.model.android.DanmakuContext danmakuContext;//弹幕控制器

    /**
     * drawCallback is a field initializer, so it is already assigned before this body runs
     * initDanmaku, even though it is declared further down.
     */
    public DanmakuBroadcastManager(Context context, master.flame.danmaku.controller.IDanmakuView danmakuView) {
        this.context = context;
        this.danmakuView = danmakuView;
        initDanmaku();
    }

    private void initDanmaku() {
        // The keys are danmaku type codes, the same code 1 passed to createDanmaku below; type 1
        // is capped at five lines.
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 5); // 最多显示5行

        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        // Both type codes 1 and 5 are passed to preventOverlapping with true.
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);

        danmakuContext = master.flame.danmaku.danmaku.model.android.DanmakuContext.create();
        // setScaleTextSize affects only text rendering, which the custom drawer does not use.
        // setCacheStuffer routes every measure and draw through DanmakuBroadcastDrawer.
        danmakuContext.setDanmakuStyle(0, new float[0]).c(false).setScrollSpeedFactor(1.0f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new DanmakuBroadcastDrawer(context),drawCallback)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);

        // The view starts itself only after prepare finishes, through prepared().
        if (danmakuView != null) {
            danmakuView.setCallback(new master.flame.danmaku.controller.DrawHandler.Callback() {
                @Override
                public void updateTimer(master.flame.danmaku.danmaku.model.DanmakuTimer timer) {

                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {

                }

                @Override
                public void prepared() {
                    danmakuView.start();
                }
            });
        }
        // The parser yields an empty Danmakus, so nothing is preloaded and all content arrives
        // through addDanmaku.
        danmakuView.prepare(new master.flame.danmaku.danmaku.parser.BaseDanmakuParser() {
            @Override
            protected master.flame.danmaku.danmaku.model.IDanmakus parse() {
                return createDanmakus();
            }

            protected master.flame.danmaku.danmaku.model.android.Danmakus createDanmakus() {
                return new master.flame.danmaku.danmaku.model.android.Danmakus();
            }
        }, danmakuContext);

        // Cached drawing lets the engine reuse a danmaku's rendered image between frames instead
        // of calling drawDanmaku every time.
        danmakuView.enableDanmakuDrawingCache(true);
    }

    private master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy drawCallback = new master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy() {

        @Override
        public void releaseResource(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
            try {
                // The payload is cleared first. Then each slot from 1 to 3 holding a Bitmap is
                // recycled, and non-bitmap or empty slots are skipped. Finally the slots are
                // nulled so they do not point at recycled bitmaps.
                danmaku.tag = null;
                for (int i = 1; i <= 3; i++) {
                    if (danmaku.getTag(i) instanceof Bitmap) {
                        ((Bitmap) danmaku.getTag(i)).recycle();
                    }
                }
                danmaku.setTag(1, null);
                danmaku.setTag(2, null);
                danmaku.setTag(3, null);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void prepareDrawing(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku, boolean fromWorkerThread) {
        }
    };

    /**
     * If any download or decode throws, the exception is printed and the danmaku is never added.
     */
    public void showVideoCallBroadcast(VideoCallBroadCast videoCallBroadCast) {
        final master.flame.danmaku.danmaku.model.BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
        try {
            danmaku.tag = videoCallBroadCast;//将解析出的弹幕数据赋值给弹幕实体类

            // The same image-processing query is appended to both avatar URLs.
            final String userHeadUrl = videoCallBroadCast.getFromUser().getAvatar() + "?x-oss-process=image/resize,h_150";
            final String anchorHeadUrl = videoCallBroadCast.getToUser().getAvatar() + "?x-oss-process=image/resize,h_150";
            final String broadcastType = videoCallBroadCast.getData().getBroadcast_type();
            final String giftIcon = videoCallBroadCast.getData().getGift_icon();


            // Network reads are not allowed on the main thread, so all three downloads run one
            // after another on the shared executor.
            ExecutorHolder.getExecutor().execute(new Runnable() {
                // Kept as a field so the finally block can close whichever stream was opened last.
                InputStream inputStream;

                @Override
                public void run() {
                    try {
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        // RGB_565 uses 2 bytes per pixel instead of 4, and inSampleSize 2 halves
                        // each dimension. A 150×150 avatar decodes to 75×75 at 2 bytes, 11,250
                        // bytes instead of 90,000.
                        options.inPreferredConfig = Bitmap.Config.RGB_565;//保存内存
                        options.inSampleSize = 2;

                        URL url = new URL(userHeadUrl);
                        inputStream = url.openConnection().getInputStream();
                        Bitmap userHeadBitmap = BitmapFactory.decodeStream(new BufferedInputStream(inputStream), null, options);
                        danmaku.setTag(1, userHeadBitmap);

                        // The previous stream is closed before the variable is reassigned, since
                        // finally only closes the last one.
                        master.flame.danmaku.danmaku.util.IOUtils.closeQuietly(inputStream);
                        url = new URL(anchorHeadUrl);
                        inputStream = url.openConnection().getInputStream();
                        Bitmap anchorHeadBitmap = BitmapFactory.decodeStream(new BufferedInputStream(inputStream), null, options);
                        danmaku.setTag(2, anchorHeadBitmap);


                        // The gift icon is decoded without options, at full size. If decodeStream
                        // returns null for unreadable data, slot 3 stays empty.
                        if ("2".equals(broadcastType)) {
                            master.flame.danmaku.danmaku.util.IOUtils.closeQuietly(inputStream);
                            url = new URL(giftIcon);
                            inputStream = url.openConnection().getInputStream();
                            Bitmap giftBitmap = BitmapFactory.decodeStream(new BufferedInputStream(inputStream));
                            danmaku.setTag(3, giftBitmap);
                        }
                        // Adds the danmaku only if every slot its type needs holds a bitmap;
                        // otherwise it is silently dropped.
                        postDanmakuIfReady(broadcastType, danmaku);

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        master.flame.danmaku.danmaku.util.IOUtils.closeQuietly(inputStream);
                    }
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 显示抽奖中奖消息
     * @param broadcast
     */
    public void showLotteryBroadcast(LotteryBroadCast broadcast){
        // A Glide failure never reaches onResourceReady, so the danmaku is not posted.
        final master.flame.danmaku.danmaku.model.BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
        try {
            danmaku.tag = broadcast;
            String headUrl = broadcast.getFromUser().getAvatar() + "?x-oss-process=image/resize,h_150";
            Glide.with(context)
                    .load(headUrl)
                    .asBitmap()
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap thumbnails, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                            danmaku.setTag(1,thumbnails);
                            postDanmaku(danmaku);
                        }
                    });
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Type "2" needs slots 1, 2 and 3; any other type needs only 1 and 2. For example, type "1"
     * with both avatars decoded posts even though slot 3 is empty.
     */
    private void postDanmakuIfReady(String type, master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
        if ("2".equals(type)) {
            if (danmaku.getTag(1) != null && danmaku.getTag(2) != null && danmaku.getTag(3) != null) {
                postDanmakuDelayed(danmaku);
            }
        } else {
            if (danmaku.getTag(1) != null && danmaku.getTag(2) != null) {
                postDanmakuDelayed(danmaku);
            }
        }
    }

    /**
     * The text is empty because the drawer renders the view instead. The start time is the view's
     * current time plus 1000 ms, so the banner enters one second later.
     */
    private void postDanmaku(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku){
        danmaku.text = "";//弹幕内容，由于我们是播放自己的视图，所以这里内容不重要
        danmaku.padding = 5;
        danmaku.priority = 0;
        danmaku.isLive = true;
        danmaku.textShadowColor = 0;
        danmaku.setTime(danmakuView.getCurrentTime()+1000);
        danmaku.textSize = 0;
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * Applies the same settings as postDanmaku; its only delay is the same one-second offset.
     */
    private void postDanmakuDelayed(final master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
        danmaku.text = "";//弹幕内容，由于我们是播放自己的视图，所以这里内容不重要
        danmaku.padding = 5;
        danmaku.priority = 0;
        danmaku.isLive = true;
        danmaku.textShadowColor = 0;
        danmaku.setTime(danmakuView.getCurrentTime()+1000);
        danmaku.textSize = 0;
        danmakuView.addDanmaku(danmaku);
    }
}
