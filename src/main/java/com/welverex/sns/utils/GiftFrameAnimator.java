/*
 * Plays queued gift animations as PNG frame sequences on a GiftSurfaceView. addGift appends to
 * pendingGifts and starts the head gift if nothing is playing. startGift finds the extracted frame
 * folder, sorts its frames numerically, derives a per-frame interval and starts two worker
 * threads. FrameLoaderThread decodes one frame at a time into frameCache, posts the frame index to
 * DrawThread's Handler and sleeps out the rest of the interval. When a sequence ends, it dequeues
 * the gift and starts the next one or clears the surface. DrawThread draws the cached frame scaled
 * to the surface and evicts it. setSurfaceView must come before addGift, because the holder and
 * decode options come from it.
 */
package com.welverex.sns.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import com.welverex.sns.bean.GiftBean;
import com.welverex.sns.view.GiftSurfaceView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 礼物帧动画执行
 */
public class GiftFrameAnimator {

    private SurfaceHolder holder;
    private GiftSurfaceView surfaceView;

    private int duration;

    /**
     * Destination rect for every frame. It stays empty until the surface reports a size through
     * onSizeChanged.
     */
    private Rect clipRect = new Rect();

    private Canvas canvas;
    /**
     * Assigned on the draw thread once its Looper is ready. It is volatile so the loader sees it;
     * while it is null, decoded frames are cached but never posted.
     */
    private volatile Handler drawHandler;

    private File[] frameFiles;
    private int frameCount;
    private int currentFrame;
    private BitmapFactory.Options decodeOptions;

    /**
     * The loader loop's run flag. release sets it to false, and startThreads sets it back to true.
     */
    private volatile boolean running = true;
    /**
     * Changed to false only while the pendingGifts lock is held, so it is checked and set together
     * with the queue.
     */
    private volatile boolean playing;
    /**
     * Maps frame index to bitmap. Both threads use it, always under its own lock.
     */
    private SparseArray<Bitmap> frameCache;

    private int cacheSize = 5;
    private boolean reuseBitmap = true;

    /**
     * Per-frame timings. drawTime is written by the draw thread and read by the loader to shorten
     * its sleep.
     */
    private long decodeTime;
    private long drawTime;
    private long sleepTime;
    private long frameInterval;

    private volatile FrameLoaderThread loaderThread;
    private DrawThread drawThread;


    private List<GiftBean> pendingGifts;

    public GiftFrameAnimator() {
        pendingGifts = new ArrayList<>();
        frameCache = new SparseArray<>();
    }

    public void setSurfaceView(GiftSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        this.surfaceView.setSurfaceCallBack(new GiftSurfaceView.SurfaceCallback() {
            @Override
            public void onDestroyed() {
                release();
            }

            @Override
            public void onSizeChanged(int surfaceWidth, int surfaceHeight) {
                clipRect.set(0, 0, surfaceWidth, surfaceHeight);
            }
        });
        holder = this.surfaceView.getHolder();
        // RGB_565 drops alpha and halves memory. inMutable is required for a decoded bitmap to be
        // reused through inBitmap.
        if (reuseBitmap) {
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            decodeOptions.inMutable = true;
            decodeOptions.inSampleSize = 1;
        }
    }

    public void addGift(GiftBean giftBean) {
        // The queue lock makes the append and the playing check atomic with the loader's
        // end-of-gift handover.
        synchronized (pendingGifts) {
            pendingGifts.add(giftBean);
            if (!playing) {
                // Starts the head of the queue, not the new gift, so a gift left at the front by
                // release plays first.
                startGift(pendingGifts.get(0));
            }
        }
    }

    // 礼物开始
    private void startGift(GiftBean giftBean) {
        try {
            parseGiftFrames(giftBean);
            currentFrame = 0;
            startThreads();
            playing = true;
        } catch (Exception e) {
            e.printStackTrace();
            // 解析失败，移除该礼物并继续下一个
            pendingGifts.remove(0);
            if (!pendingGifts.isEmpty()) {
                startGift(pendingGifts.get(0));
            }
        }
    }

    // 解析动画相关参数
    private void parseGiftFrames(GiftBean giftBean) {
        // giftTime is read as whole seconds. A non-numeric value throws here, and startGift
        // catches it.
        duration = Integer.parseInt(giftBean.getGiftTime());
        String unzipDirPath = GiftCacheUtils.getGiftUnzipDirPath(
                giftBean.getRequestId(), giftBean.getGiftData());
        File unzipDir = new File(unzipDirPath);
        String frameDirPath = findFrameDir(unzipDir);
        File frameDir = new File(frameDirPath);
        // When findFrameDir returns "", listFiles yields null and the next use throws, so
        // startGift drops the gift.
        frameFiles = frameDir.listFiles();
        if (duration != 0) {
            // Example: 3 seconds and 76 frames give 3000 / 75 = 40 ms per frame, in integer math.
            // A single frame divides by 1.
            frameInterval = duration * 1000 / Math.max(1, frameFiles.length - 1);
        } else {
            frameInterval = 40;
        }
        Arrays.sort(frameFiles, new FrameFileComparator());
    }

    private void startThreads() {
        // Set before either thread reads it for the new gift.
        frameCount = frameFiles.length;

        // Both threads are created once and reused across gifts. New ones are made only after
        // release has nulled these fields.
        if (drawThread == null) {
            drawThread = new DrawThread();
            drawThread.start();
        }

        // 启动帧加载线程
        if (loaderThread == null) {
            // Reset because release set it to false.
            running = true;
            loaderThread = new FrameLoaderThread();
            loaderThread.start();
        }
    }

    // 查找第一个直接包含文件的目录
    protected String findFrameDir(File file) {
        // Depth-first search. It returns a directory as soon as one of its entries is a regular
        // file; otherwise it recurses into subdirectories in listing order. It returns "" when no
        // file is found anywhere.
        String frameDirPath = "";
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    frameDirPath = findFrameDir(f);
                    if (!frameDirPath.isEmpty()) {
                        return frameDirPath;
                    }
                } else {
                    return file.getAbsolutePath();
                }
            }
        }
        return frameDirPath;
    }

    // 帧解码线程
    private class FrameLoaderThread extends Thread {

        @Override
        public void run() {
            super.run();
            // Comparing with this makes an old thread exit once release clears the field or a
            // newer loader replaces it.
            while (running && loaderThread == this) {
                // 正在播放礼物
                if (playing) {
                    // 顺序播放所有礼物任务
                    if (currentFrame < frameCount) {
                        // 轮询解码代价
                        long decodeStart = System.currentTimeMillis();
                        // decodeFrame can return null. The null is cached, and drawFrame then only
                        // clears the surface.
                        Bitmap frame = decodeFrame(frameFiles[currentFrame].getAbsolutePath());
                        synchronized (frameCache) {
                            frameCache.put(currentFrame, frame);
                        }
                        long decodeEnd = System.currentTimeMillis();
                        decodeTime = decodeEnd - decodeStart;
                        // The interval minus this decode time and the last draw time: 40 - 12 - 8
                        // gives a 20 ms sleep. A result of zero or less means no sleep.
                        sleepTime = frameInterval - decodeTime - drawTime;
                        Handler handler = drawHandler;
                        if (handler != null) {
                            // The message's what field carries the frame index.
                            handler.sendEmptyMessage(currentFrame);
                        }
                        AppLogger.error("GiftFrameAnimationUtils", frameInterval + "/" + decodeTime + "/" + drawTime + "/" + sleepTime + "/" + "position:" + currentFrame);
                        try {
                            if (sleepTime > 0) {
                                sleep(sleepTime);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        currentFrame ++ ;
                    } else {
                        // 播放完毕，从待播放集合中删除该礼物
                        synchronized (frameCache) {
                            // Drops frames that the draw thread has not consumed yet.
                            frameCache.clear();
                        }
                        currentFrame = 0;
                        synchronized (pendingGifts) {
                            // Clearing playing and dequeuing under the lock keeps addGift from
                            // starting a gift mid-handover. startGift sets playing back to true.
                            playing = false;
                            pendingGifts.remove(0);
                            if (pendingGifts.isEmpty()) {
                                // Without this, the last frame would stay on screen after the
                                // queue empties.
                                clearCanvas();
                            } else {
                                startGift(pendingGifts.get(0));
                            }
                        }
                    }
                }
            }
        }
    }

    private void clearCanvas() {
        try {
            // The canvas field is shared with drawFrame, and both lock the same holder.
            canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    private class DrawThread extends Thread {

        private Looper looper;

        @SuppressLint("HandlerLeak")
        @Override
        public void run() {
            Looper.prepare();
            looper = Looper.myLooper();
            // The Handler is bound to this thread's Looper, so drawFrame runs here, one message at
            // a time in posting order.
            drawHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    int position = msg.what;
                    super.handleMessage(msg);
                    // 轮询绘图代价
                    long drawStart = System.currentTimeMillis();
                    drawFrame(position);
                    long drawEnd = System.currentTimeMillis();
                    // Replaces the drawTime that drawFrame measured with a span that also covers
                    // locking and posting.
                    drawTime = drawEnd - drawStart;
                }
            };
            Looper.loop();
        }

        public void quitDrawThread() {
            if (looper != null) {
                // quitSafely lets messages that are already due run, then ends Looper.loop.
                looper.quitSafely();
            }
        }

        private void drawFrame(int position) {
            try {
                // lockCanvas gives null when the surface is not available. Then nothing is drawn,
                // and the cached frame is not removed.
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    long drawStart = System.currentTimeMillis();
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    Bitmap frame;
                    synchronized (frameCache) {
                        frame = frameCache.get(position, null);
                    }
                    if (frame != null) {
                        // A null source rect scales the whole bitmap into clipRect.
                        canvas.drawBitmap(frame, null, clipRect, null);
                    }
                    long drawEnd = System.currentTimeMillis();
                    drawTime = drawEnd - drawStart;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                    // 帧数据已经绘制，Bitmap引用不需要了，可以从缓存中移除
                    synchronized (frameCache) {
                        // Evicting each frame once it is drawn keeps only undrawn frames
                        // referenced.
                        frameCache.remove(position);
                    }
                }
            }
        }

    }

    // 动画解码
    private Bitmap decodeFrame(String frameFile) {
        Bitmap frameBitmap = null;
        FileInputStream input = null;
        try {
            input = new FileInputStream(frameFile);
            // With reuseBitmap, every decode after the first writes into the previous frame's
            // bitmap when it is compatible.
            frameBitmap = BitmapFactory.decodeStream(new BufferedInputStream(input), null, decodeOptions);
            if (reuseBitmap) {
                decodeOptions.inBitmap = frameBitmap;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return frameBitmap;
    }

    // 释放资源
    public void release() {
        // stop frame load thread.
        if (loaderThread != null) {
            // Also setting loaderThread to null ends the loader loop through its identity check.
            running = false;
            loaderThread = null;
        }
        // 中断的礼物留在队首，下一个礼物到来时从头播放
        playing = false;

        // stop draw thread.
        if (drawThread != null) {
            drawThread.quitDrawThread();
            drawThread = null;
        }
        // recycle last used bitmap
        if (decodeOptions.inBitmap != null) {
            decodeOptions.inBitmap.recycle();
            decodeOptions.inBitmap = null;
        }
        holder.removeCallback(surfaceView);
    }

}
