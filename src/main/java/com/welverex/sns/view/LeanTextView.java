/*
 * TextView drawn rotated 45 degrees counterclockwise about its centre; its layout and touch bounds
 * stay unrotated.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倾斜的文字（套餐角标），绕中心旋转 -45 度绘制
 */
public class LeanTextView extends TextView {
    private static final float DEGREES = -45f;

    public LeanTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to the saved count keeps the rotation from leaking into later drawing.
        int save = canvas.save();
        canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
