/*
 * TextView that draws its own text, centered horizontally across the full width, using a
 * StaticLayout rebuilt whenever the view's size, text or text color changes.
 */
package com.welverex.sns.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class CenterTextView extends TextView {

    private TextPaint paint;
    private StaticLayout layout;

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The layout is built here because its wrap width is getWidth(), which is known only once
        // the view has been sized.
        buildLayout();
    }

    private void buildLayout() {
        // init TextPaint with color, size, and whatever else
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getTextSize());
        paint.setColor(getCurrentTextColor());

        // init StaticLayout for text
        layout = new StaticLayout(
                getText(),
                paint,
                getWidth(),
                Layout.Alignment.ALIGN_CENTER,
                1.0f,
                0.0f,
                false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only this layout is painted, starting at the canvas
        // origin and ignoring padding.
        if (layout.getText() != getText() || paint.getColor() != getCurrentTextColor()) {
            buildLayout();
        }
        layout.draw(canvas);
    }
}
