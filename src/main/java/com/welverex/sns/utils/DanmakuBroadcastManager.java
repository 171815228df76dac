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
    private master.flame.danmaku.a.f danmakuView;
    private master.flame.danmaku.b.a.a.d_2 danmakuContext;//弹幕控制器

    public DanmakuBroadcastManager(Context context, master.flame.danmaku.a.f danmakuView) {
        this.context = context;
        this.danmakuView = danmakuView;
        initDanmaku();
    }

    private void initDanmaku() {
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 5); // 最多显示5行

        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);

        danmakuContext = master.flame.danmaku.b.a.a.d_2.a();
        danmakuContext.a(0, new float[0]).c(false).c(1.0f)
                .b(1.2f)
                .a(new DanmakuBroadcastDrawer(context),drawCallback)
                .a(maxLinesPair)
                .b(overlappingEnablePair);

        if (danmakuView != null) {
            danmakuView.setCallback(new master.flame.danmaku.a.c_2.a_2() {
                @Override
                public void updateTimer(master.flame.danmaku.b.a.f timer) {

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
        }
        danmakuView.a(new master.flame.danmaku.b.b.a_2() {
            @Override
            protected master.flame.danmaku.b.a.l parse() {
                return createDanmakus();
            }

            protected master.flame.danmaku.b.a.a.f createDanmakus() {
                return new master.flame.danmaku.b.a.a.f();
            }
        }, danmakuContext);

        danmakuView.a(true);
    }

    private master.flame.danmaku.b.a.a.b_2.a_2 drawCallback = new master.flame.danmaku.b.a.a.b_2.a_2() {

        @Override
        public void a(master.flame.danmaku.b.a.d_2 danmaku) {
            try {
                danmaku.d = null;
                danmaku.a(1, null);
                danmaku.a(2, null);
                danmaku.a(3, null);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void a(master.flame.danmaku.b.a.d_2 danmaku, boolean fromWorkerThread) {
        }
    };

    public void showVideoCallBroadcast(VideoCallBroadCast videoCallBroadCast) {
        final master.flame.danmaku.b.a.d_2 danmaku = danmakuContext.t.a(1);
        try {
            danmaku.d = videoCallBroadCast;//将解析出的弹幕数据赋值给弹幕实体类

            final String userHeadUrl = videoCallBroadCast.getFromUser().getAvatar() + "?x-oss-process=image/resize,h_150";
            final String anchorHeadUrl = videoCallBroadCast.getToUser().getAvatar() + "?x-oss-process=image/resize,h_150";
            final String broadcastType = videoCallBroadCast.getData().getBroadcast_type();
            final String giftIcon = videoCallBroadCast.getData().getGift_icon();


            ExecutorHolder.getExecutor().execute(new Runnable() {
                InputStream inputStream;

                @Override
                public void run() {
                    try {
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;//保存内存
                        options.inSampleSize = 2;

                        URL url = new URL(userHeadUrl);
                        inputStream = url.openConnection().getInputStream();
                        Bitmap userHeadBitmap = BitmapFactory.decodeStream(new BufferedInputStream(inputStream), null, options);
                        danmaku.a(1, userHeadBitmap);

                        master.flame.danmaku.b.d.b_2.a(inputStream);
                        url = new URL(anchorHeadUrl);
                        inputStream = url.openConnection().getInputStream();
                        Bitmap anchorHeadBitmap = BitmapFactory.decodeStream(new BufferedInputStream(inputStream), null, options);
                        danmaku.a(2, anchorHeadBitmap);


                        if ("2".equals(broadcastType)) {
                            master.flame.danmaku.b.d.b_2.a(inputStream);
                            url = new URL(giftIcon);
                            inputStream = url.openConnection().getInputStream();
                            Bitmap giftBitmap = BitmapFactory.decodeStream(new BufferedInputStream(inputStream));
                            danmaku.a(3, giftBitmap);
                        }
                        postDanmakuIfReady(broadcastType, danmaku);

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        master.flame.danmaku.b.d.b_2.a(inputStream);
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
        final master.flame.danmaku.b.a.d_2 danmaku = danmakuContext.t.a(1);
        try {
            danmaku.d = broadcast;
            String headUrl = broadcast.getFromUser().getAvatar() + "?x-oss-process=image/resize,h_150";
            Glide.with(context)
                    .load(headUrl)
                    .asBitmap()
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap thumbnails, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                            danmaku.a(1,thumbnails);
                            postDanmaku(danmaku);
                        }
                    });
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    private void postDanmakuIfReady(String type, master.flame.danmaku.b.a.d_2 danmaku) {
        if ("2".equals(type)) {
            if (danmaku.a(1) != null && danmaku.a(2) != null && danmaku.a(3) != null) {
                postDanmakuDelayed(danmaku);
            }
        } else {
            if (danmaku.a(1) != null && danmaku.a(2) != null) {
                postDanmakuDelayed(danmaku);
            }
        }
    }

    private void postDanmaku(master.flame.danmaku.b.a.d_2 danmaku){
        danmaku.b = "";//弹幕内容，由于我们是播放自己的视图，所以这里内容不重要
        danmaku.l = 5;
        danmaku.m = 0;
        danmaku.w = true;
        danmaku.h = 0;
        danmaku.d(danmakuView.getCurrentTime()+1000);
        danmaku.j = 0;
        danmakuView.a(danmaku);
    }

    private void postDanmakuDelayed(final master.flame.danmaku.b.a.d_2 danmaku) {
        danmaku.b = "";//弹幕内容，由于我们是播放自己的视图，所以这里内容不重要
        danmaku.l = 5;
        danmaku.m = 0;
        danmaku.w = true;
        danmaku.h = 0;
        danmaku.d(danmakuView.getCurrentTime()+1000);
        danmaku.j = 0;
        danmakuView.a(danmaku);
    }
}
