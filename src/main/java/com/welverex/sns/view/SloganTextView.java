/*
 * Draws its own text centred in the measured box, filled with a horizontal four-colour gradient
 * that spans the view's width. The bounds and gradient are rebuilt on every draw, and super.onDraw
 * is never called, so only this single centred line is drawn.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class SloganTextView extends android.support.v7.widget.AppCompatTextView {

    private int width = 0;

    private LinearGradient gradient;

    private Rect textBounds = new Rect();

    private Paint paint;

    public SloganTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Read at draw time so the gradient always spans the current width.
        width = getMeasuredWidth();

        paint = getPaint();

        String text = getText().toString();

        paint.getTextBounds(text, 0, text.length(), textBounds);

        // Horizontal four-color gradient across the view's width
        gradient = new LinearGradient(0.0f, 0.0f, width, 0.0f, new int[]{-1817967, -4434267, -9994033, -13199129}, null, Shader.TileMode.REPEAT);

        paint.setShader(gradient);

        // With integer division, width 300 and text width 120 give x = 150 - 60 = 90; height 100
        // and text height 40 put the baseline at 50 + 20 = 70.
        canvas.drawText(text, getMeasuredWidth() / 2 - textBounds.width() / 2, getMeasuredHeight() / 2 + textBounds.height() / 2, paint);

    }
}
