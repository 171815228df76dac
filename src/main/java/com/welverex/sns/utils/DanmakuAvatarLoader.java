/*
 * Sets up a DanmakuFlameMaster bullet-comment view when constructed, then adds live comments that
 * each carry a circular avatar, a user name and text. The constructor configures a DanmakuContext
 * with BubbleDanmaku as the cache stuffer. It starts the view once the view reports it is
 * prepared, and gives it an empty parser, so only items added at runtime appear. loadAvatarDanmaku
 * creates an item on the caller's thread, then downloads and crops the avatar on an executor
 * thread. It stores the name, content and bitmap in the item's tag map and queues the item one
 * second ahead of the view's current time. The stuffer's proxy clears that tag when the library
 * releases the item.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * 弹幕头像加载类，管理弹幕成像
 */
public class DanmakuAvatarLoader {
    
    /**
     * Built in initDanmaku. loadAvatarDanmaku later uses its danmaku factory, so it must exist
     * before any item is loaded.
     */
    private master.flame.danmaku.danmaku.model.android.DanmakuContext danmakuContext;      // 弹幕上下文对象
    private Context context;                                    // 上下文
    private master.flame.danmaku.controller.IDanmakuView danmakuView;               // 弹幕控件
    
    public DanmakuAvatarLoader(Context context,master.flame.danmaku.controller.IDanmakuView danmakuView) {
        this.context = context;
        this.danmakuView = danmakuView;
        initDanmaku();
    }
    
    
    /**
     * 初始化弹幕
     */
    private void initDanmaku(){
        
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(1,  5); // 滚动弹幕最大显示5行
        
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        // Type keys 1 and 5 both map to true, and the map is passed to preventOverlapping below.
        overlappingEnablePair.put(1 , true);
        overlappingEnablePair.put(5 , true);
        
        // 获取弹幕上下文对象
        danmakuContext = master.flame.danmaku.danmaku.model.android.DanmakuContext.create();
        
        // Default style with an empty parameter array, a scroll speed factor of 1 and text scaled
        // by 1.2. BubbleDanmaku is set as the stuffer that caches each item.
        danmakuContext.setDanmakuStyle(0, new float[0])
        .c(false)
        .setScrollSpeedFactor(1f)
        .setScaleTextSize(1.2f)
        .setCacheStuffer(new BubbleDanmaku(context) , new master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy() {
            @Override
            public void prepareDrawing(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku, boolean fromWorkerThread) {
            }

            @Override
            public void releaseResource(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
                // Dropping the tag map releases this code's reference to the avatar bitmap once
                // the library frees the item.
                danmaku.tag = null;
            }
        })
        .setMaximumLines(maxLinesPair)
        .preventOverlapping(overlappingEnablePair);
        
        // start() is called from prepared(), so the view starts drawing only after prepare below
        // has finished.
        if(danmakuView != null){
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
        
        // The parser returns an empty Danmakus collection, so nothing is preloaded and every item
        // comes from addDanmaku.
        danmakuView.prepare(new master.flame.danmaku.danmaku.parser.BaseDanmakuParser() {
            @Override
            protected master.flame.danmaku.danmaku.model.IDanmakus parse() {
                return createParser();
            }

            @SuppressWarnings("All")
            protected master.flame.danmaku.danmaku.model.android.Danmakus createParser() {
                return new master.flame.danmaku.danmaku.model.android.Danmakus();
            }
        }, danmakuContext);
        
        danmakuView.enableDanmakuDrawingCache(true);
    }
    
    
    /**
     * 加载弹幕，包含头像、角色名称、内容
     * @param headUrl
     * @param userName
     * @param content
     */
    public void loadAvatarDanmaku(final String headUrl, final String userName, final String content){
        // Type 1 is the same key used for the line limit and overlap maps. The item is created
        // before the background work so the runnable can capture it as final.
        final master.flame.danmaku.danmaku.model.BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
        ExecutorHolder.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                // Declared outside the try so the finally block can close it. closeQuietly
                // receives null when the connection fails before a stream is opened.
                InputStream is = null;
                try {
                    // 利用网络连接对象的getInputStream()获得输入流
                    URL url = new URL(headUrl);
                    // 打开连接
                    URLConnection conn = url.openConnection();
                    // 通过getInputStream()方法获得URLConnection对象的输入流
                    is = conn.getInputStream();

                    // If the stream is not a decodable image, decodeStream yields null,
                    // toCircleBitmap throws on it, and the catch below drops the item.
                    Bitmap bitmap = toCircleBitmap(BitmapFactory.decodeStream(new BufferedInputStream(is)));
                    Map<String ,Object> map = new HashMap<>();
                    map.put("name", userName);
                    map.put("content", content); // 内容
                    map.put("bitmap", bitmap);  // 图片
                    // These three keys are the item's only content. The release proxy above nulls
                    // the map when the item is freed.
                    danmaku.tag = map;
                    
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure returns before addDanmaku, so an avatar that cannot be loaded
                    // means the whole comment is skipped.
                    return;
                } finally {
                    master.flame.danmaku.danmaku.util.IOUtils.closeQuietly(is);
                }
                
                // The text is empty and the text size is 0, so name and content travel only in the
                // tag map.
                danmaku.text = "";
                danmaku.padding = 5;
                danmaku.priority = 0;
                danmaku.isLive = true;
                danmaku.textShadowColor = 0;
                // Scheduled one second past the view's current time, measured when the download
                // finishes. addDanmaku is called from the executor thread.
                danmaku.setTime(danmakuView.getCurrentTime() + 1000);
                danmaku.textSize = 0;
                danmakuView.addDanmaku(danmaku);    
            }
        });

    }
    
    /**
     * 将头像裁剪为圆形
     * @param rectBitmap
     * @return
     */
    private static Bitmap toCircleBitmap(Bitmap rectBitmap){
        // Cuts the largest centered square out of the bitmap and masks it to a circle. The output
        // keeps the source's full size.
        int rectWidth = rectBitmap.getWidth();
        int rectHeight = rectBitmap.getHeight();
        // rectHeight / 2 is integer division before the float conversion, so a height of 101 gives
        // a radius of 50.0.
        float clipWidth = rectHeight / 2;
        float clipHeight = rectHeight / 2;
        int left, top, right, bottom;
        // Example: a 200x100 bitmap gives left 50, right 150, top 0, bottom 100 and radius 50.
        // That is a centered 100x100 square whose rounded corners form a full circle.
        if (rectWidth > rectHeight){
            left = (rectWidth - rectHeight) / 2;
            top = 0;
            right = left + rectHeight;
            bottom = rectHeight;
        } else if (rectHeight > rectWidth){
            left = 0;
            top = (rectHeight - rectWidth) / 2;
            right = rectWidth;
            bottom = top + rectWidth;
            clipWidth = rectWidth / 2;
            clipHeight = rectWidth / 2;
        } else {
            left = 0;
            top = 0;
            right = rectWidth;
            bottom = rectHeight;
        }
        // The output is as large as the source, and everything outside the square stays
        // transparent.
        Bitmap output = Bitmap.createBitmap(rectWidth, rectHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rectSrc = new Rect(left, top, right, bottom);
        RectF rectF = new RectF(rectSrc);
        paint.setAntiAlias(true); // 防止边缘的锯齿
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, clipWidth, clipHeight, paint);// 画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是水平圆角半径和垂直圆角半径。
        // SRC_IN keeps source pixels only where the gray shape was drawn, so only the shape's
        // alpha matters, never its color.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The same rect is used as source and destination, so the square stays where it was in the
        // original.
        canvas.drawBitmap(rectBitmap, rectSrc, rectSrc, paint);
        return output;
    }
}
