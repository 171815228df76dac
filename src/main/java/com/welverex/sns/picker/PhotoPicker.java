/*
 * Starts image, media and video selection and cropping through the rxgalleryfinal classes, and
 * shrinks image files on disk. Each pick method builds a library call chain from an Activity and
 * registers an anonymous c_2 subclass. That subclass's b(Object) casts the delivered object and
 * forwards it to a caller-supplied PickResultListener or Callback2. Integer mode arguments choose
 * between several chain variants, and a mode matching no case does nothing. The only shared state
 * is the lazily created singleton. compressImage and calculateInSampleSize are static and work as
 * a pair: the first measures the image, asks the second for a sampling factor, then decodes the
 * image and rewrites it as JPEG.
 */
package com.welverex.sns.picker;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.finalteam.rxgalleryfinal.e.a.d_2;
import cn.finalteam.rxgalleryfinal.e.c_2;
import cn.finalteam.rxgalleryfinal.g.m;

import com.welverex.sns.utils.AppLogger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Keeps no per-call state; every result leaves through the listener or callback object passed into
 * each method.
 */
public class PhotoPicker {
    /**
     * Set by getInstance on its first call and returned unchanged on every later call.
     */
    private static PhotoPicker instance;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private PhotoPicker() {
    }


    public static PhotoPicker getInstance() {
        if (instance == null) {
            instance = new PhotoPicker();
        }
        return instance;
    }

    /**
     * Makes two b_2 calls in order: first with only the activity, then with maxImage and the
     * callback. The listener receives whatever object the library hands to b(Object), cast to the
     * result type.
     */
    public void pickImage(Activity activity, final int maxImage, final PickResultListener listener) {
        cn.finalteam.rxgalleryfinal.b_2.a(activity);
        cn.finalteam.rxgalleryfinal.b_2.a(activity, maxImage, new c_2() {
            @Override
            protected void b(Object o) throws Exception {
                // If the delivered object has another type, this cast throws ClassCastException,
                // which b propagates because it declares throws Exception.
                handleResult((cn.finalteam.rxgalleryfinal.e.a.c_2) o);
            }

            protected void handleResult(cn.finalteam.rxgalleryfinal.e.a.c_2 result) throws Exception {
                listener.onImageResult(result);
            }
        });
    }

    public void pickImageByMode(Activity activity, PickResultListener listener, final int mode) {
        // Modes 0 and 1 finish a builder chain with a(), and mode 2 uses a single static call. Any
        // other value falls to default and starts nothing.
        switch (mode) {
            case 0:
                cn.finalteam.rxgalleryfinal.b_2.a(activity)
                        .c(new c_2() {
                            @Override
                            protected void b(Object o) throws Exception {
                                handleResult((cn.finalteam.rxgalleryfinal.e.a.c_2) o);
                            }

                            protected void handleResult(cn.finalteam.rxgalleryfinal.e.a.c_2 result) throws Exception {
                                listener.onImageResult(result);
                            }
                        }).a();
                break;
            case 1:
                // Same chain as mode 0, with an extra a(801,2) call before the callback is
                // registered.
                cn.finalteam.rxgalleryfinal.b_2.a(activity)
                        .a(801,2)
                        .c(new c_2() {
                            @Override
                            protected void b(Object o) throws Exception {
                                handleResult((cn.finalteam.rxgalleryfinal.e.a.c_2) o);

                            }

                            protected void handleResult(cn.finalteam.rxgalleryfinal.e.a.c_2 result) throws Exception {
                                listener.onImageResult(result);
                            }
                        }).a();
                break;
            case 2:
                // Uses the two-argument static form instead of a chain. Its callback only writes a
                // log line, so the listener is never called in this mode.
                cn.finalteam.rxgalleryfinal.b_2.a(activity, new c_2() {
                    @Override
                    protected void b(Object o) throws Exception {
                        handleResult((cn.finalteam.rxgalleryfinal.e.a.c_2) o);
                    }

                    protected void handleResult(cn.finalteam.rxgalleryfinal.e.a.c_2 result) throws Exception {
                        AppLogger.info("PicAndVideoUtils","多选图片的回调");
                    }
                });

                break;
            default:
                break;
        }
    }

    public void pickMediaByMode(Activity activity, final Callback2 callback, int mode) {
        // Built once before the switch and used by modes 0, 1 and 3. Mode 2 calls a separate
        // static form and leaves this object unused.
        cn.finalteam.rxgalleryfinal.b_2 rxGalleryFinal = cn.finalteam.rxgalleryfinal.b_2.a(activity);
        switch (mode) {
            case 0:
                rxGalleryFinal.b(new c_2() {
                    @Override
                    protected void b(Object o) throws Exception {
                        handleResult((d_2) o);
                    }

                    protected void handleResult(d_2 mediaResult) throws Exception {
                        callback.onMediaResult(mediaResult);
                    }
                }).a();
                break;
            case 1:
                rxGalleryFinal.a(801,1)
                        .b(new c_2() {
                            @Override
                            protected void b(Object o) throws Exception {
                                handleResult((d_2) o);
                            }

                            protected void handleResult(d_2 mediaResult) throws Exception {
                                callback.onMediaResult(mediaResult);
                            }
                        }).a();
                break;
            case 2:
                // Passes true as a third argument, and no a() finisher follows, unlike modes 0 and
                // 1.
                cn.finalteam.rxgalleryfinal.b_2.a(activity, new c_2() {
                    @Override
                    protected void b(Object o) throws Exception {
                        handleResult((d_2) o);
                    }

                    protected void handleResult(d_2 mediaResult) throws Exception {
                        callback.onMediaResult(mediaResult);
                    }

                }, true);
                break;
            case 3:
                // Registers two objects. Media results reach callback.onMediaResult, while objects
                // given to the second object's a(Object) reach callback.onResult, so a Callback2
                // used here must handle both methods.
                rxGalleryFinal.a(new c_2() {
                    @Override
                    protected void b(Object o) throws Exception {
                        handleResult((d_2) o);
                    }

                    protected void handleResult(d_2 mediaResult) throws Exception {
                        callback.onMediaResult(mediaResult);
                    }
                }).a(new cn.finalteam.rxgalleryfinal.ui.b.b_2() {
                    @Override
                    public void a(Object object) {
                        callback.onResult(object);

                    }

                    @Override
                    public boolean a() {
                        // Answers true every time the library calls a() with no arguments.
                        return true;
                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * Same two-object chain as pickMediaByMode mode 3, except width and height are passed
     * alongside the media callback.
     */
    public void cropImage(Activity activity,final Callback2 callback,float width,float height) {
        cn.finalteam.rxgalleryfinal.b_2.a(activity)
                .a(new c_2() {
                    @Override
                    protected void b(Object o) throws Exception {
                        handleResult((d_2) o);
                    }

                    protected void handleResult(d_2 mediaResult) throws Exception {
                        callback.onMediaResult(mediaResult);
                    }
                }, width,height).a(new cn.finalteam.rxgalleryfinal.ui.b.b_2(){
                    @Override
                    public void a(Object object) {
                        callback.onResult(object);
                    }
                    @Override
                    public boolean a() {
                        return true;
                    }
                });
    }

    public void openCamera(Activity activity){
        // Both checks are assigned before the if, so each m call runs even when the other returns
        // false. Writing them inside a short-circuit condition would skip the second call.
        boolean storage = m.a(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 102);
        boolean phone = m.b(activity, Manifest.permission.CAMERA, 103);
        if (phone&&storage){
            // The cast to Object selects the single-Object overload of a rather than the Activity
            // overloads used elsewhere.
            cn.finalteam.rxgalleryfinal.b_2.a((Object) activity);

        }
    }

    /**
     * Like pickImageByMode mode 1, but with a(702,1) and the callback registered through d; the
     * result goes to onMediaResult.
     */
    public void pickVideo(Activity activity,final Callback2 callback){
        cn.finalteam.rxgalleryfinal.b_2.a(activity)
                .a(702,1)
                .d(new c_2() {
                    @Override
                    protected void b(Object o) throws Exception {
                        handleResult((d_2) o);
                    }

                    protected void handleResult(d_2 mediaResult) throws Exception {
                        callback.onMediaResult(mediaResult);
                    }
                }).a();
    }

    /**
     * Video results reach the same PickResultListener.onImageResult used for images. maxVideo is
     * applied only in modes 0 and 1, and a mode outside 0 to 2 matches no case and does nothing.
     */
    public void pickVideoByMode(Activity activity, int mode, final PickResultListener listener, int maxVideo) {
        switch (mode) {
            case 0:
                // Mode 0 logs before forwarding, while mode 1 forwards without logging.
                cn.finalteam.rxgalleryfinal.b_2.a(activity)
                        .a(maxVideo)
                        .e(
                                new c_2() {
                                    @Override
                                    protected void b(Object o) throws Exception {
                                        handleResult((cn.finalteam.rxgalleryfinal.e.a.c_2) o);

                                    }

                                    protected void handleResult(cn.finalteam.rxgalleryfinal.e.a.c_2 result) throws Exception {
                                        AppLogger.info("PicAndVideoUtils","多选视频的回调");
                                        listener.onImageResult(result);
                                    }
                                }).a();
                break;
            case 1:
                cn.finalteam.rxgalleryfinal.b_2.a(activity)
                        .a(702,2)
                        .a(maxVideo)
                        .e(new c_2() {
                            @Override
                            protected void b(Object o) throws Exception {
                                handleResult((cn.finalteam.rxgalleryfinal.e.a.c_2) o);

                            }

                            protected void handleResult(cn.finalteam.rxgalleryfinal.e.a.c_2 result) throws Exception {
                                listener.onImageResult(result);
                            }
                        }).a();
                break;
            case 2:
                // Calls b rather than a on b_2; the callback only logs, so neither the listener
                // nor maxVideo is used in this mode.
                cn.finalteam.rxgalleryfinal.b_2.b(activity, new c_2() {
                    @Override
                    protected void b(Object o) throws Exception {
                        handleResult((cn.finalteam.rxgalleryfinal.e.a.c_2) o);
                    }

                    protected void handleResult(cn.finalteam.rxgalleryfinal.e.a.c_2 result) throws Exception {
                        AppLogger.info("PicAndVideoUtils","多选视频的回调");
                    }
                });
                break;
        }
    }


    /**
     * 裁剪图片的方法
     *
     * @param activity activity
     * @param callback callback
     * @param width    裁剪的宽
     * @param height   裁剪的高
     */
    public void cropPicture(Activity activity,  ActivityResultDispatcher.Callback2 callback,  float width, float height) {
        // Runs the camera check before the storage check, the reverse of openCamera. Both run
        // before the if, and the dispatcher starts only when both return true.
        boolean phone = m.b(activity, Manifest.permission.CAMERA, 103);
        boolean storage = m.a(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 102);
        if (phone && storage) {
            // The callback and crop size are set on the shared dispatcher before start, so they
            // are in place when it runs.
            ActivityResultDispatcher.getInstance().setCallback(callback).setCropSize(width, height).start();
        }
    }

    /**
     * Decodes the file twice, first for dimensions only and then subsampled. The result is written
     * to iconPath as JPEG, overwriting any existing file there.
     */
    public static void compressImage(String imagePath, String iconPath, int reqWidth, int reqHeight) {
        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            // With this flag set, decodeFile fills outWidth and outHeight without building a
            // bitmap. If decoding fails, both stay -1, so calculateInSampleSize returns 1 when the
            // requested sizes are positive.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
//设置缩放的比例
            int inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            // The same options object carries this factor into the second decode. The decoder may
            // round a non-power-of-two value down.
            options.inSampleSize = inSampleSize;
            // The file is reopened because the first pass consumed no stream that could be reused.
            InputStream inputStream = new BufferedInputStream(new FileInputStream(imagePath));
//根据设定的属性来解析Bitmap
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // At quality 100 any size reduction comes from sampling alone. The whole JPEG is held
            // in memory before anything is written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
//生成新的文件
            File resultFile = new File(iconPath);
            FileOutputStream fos = new FileOutputStream(resultFile);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
            } finally {
                fos.close();
            }

        } catch (Exception e) {
            // Every failure, including a NullPointerException when decodeStream returns null for a
            // non-image, is printed and swallowed, and the caller gets no signal.
            e.printStackTrace();

        }

    }

    /**
     * Returns 1 unless the image exceeds the request in either dimension. Otherwise it returns the
     * smaller of the two rounded ratios, keeping the decoded image roughly at least the requested
     * size on one side.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
//原始图片的宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
//根据设定的宽高,计算缩放比例
        if (height > reqHeight || width > reqWidth) {
            // A reqHeight of 0 makes this float division infinite, and Math.round turns that into
            // Integer.MAX_VALUE.
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // For 4000x3000 and a request of 800x600, both ratios round to 5, giving 5. For 1000
            // wide by 3000 high and a request of 800x800, the ratios are 4 and 1, giving 1.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * onMediaResult is called from pickMediaByMode, cropImage and pickVideo. onResult is called
     * only by the second object registered in pickMediaByMode mode 3 and in cropImage.
     */
    public interface Callback2 {
        void onMediaResult(d_2 mediaResult);

        void onResult(Object object);
    }

    /**
     * Receives image results from pickImage and from pickImageByMode modes 0 and 1, and video
     * results from pickVideoByMode modes 0 and 1.
     */
    public interface PickResultListener {
        void onImageResult(cn.finalteam.rxgalleryfinal.e.a.c_2 imageResult);
    }
}
