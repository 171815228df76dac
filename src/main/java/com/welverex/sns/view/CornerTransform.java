/*
 * Glide transformation that redraws each loaded bitmap with rounded corners. The radius is given
 * in dp and converted once to pixels with the system display density. transform ignores the
 * requested output size and paints the source at its own size through a clamped shader onto a
 * pooled or new ARGB_8888 bitmap. getId adds the rounded radius to the cache key, so different
 * radii are cached separately.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CornerTransform extends BitmapTransformation {

    private float cornerRadius;

    public CornerTransform(Context context) {
        // Default radius of 7 dp.
        this(context, 7);
    }

    public CornerTransform(Context context, int px) {
        super(context);
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Example: on a device with density 3, a radius of 7 dp becomes 21 px.
        cornerRadius = displayMetrics.density * px;
    }
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, toTransform);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) return null;
        // Reuses a same-sized bitmap from Glide's pool when one is available, and otherwise
        // allocates a new one.
        Bitmap bitmap1  = pool.get(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap1 == null){
            bitmap1 = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap1);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(bitmap,BitmapShader.TileMode.CLAMP,BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f,0f,bitmap.getWidth(),bitmap.getHeight());
        canvas.drawRoundRect(rectF,cornerRadius,cornerRadius,paint);
        return bitmap1;
    }
    @Override
    public String getId() {
        // Example: a 21 px radius yields the class name followed by 21.
        return getClass().getName() + Math.round(cornerRadius);
    }
}
