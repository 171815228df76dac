// Stand-in for MagicIndicator's LinePagerIndicator: a line yOffset above the bottom under the current tab, as wide as
// the tab or, in mode 2, lineWidth centred on it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    private int mode;
    private float yOffset, lineWidth, left, right;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) { this.mode = mode; }

    public void setYOffset(float yOffset) { this.yOffset = yOffset; }

    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }

    /**
     * Uses only the first colour, whereas the library blends the colours while scrolling.
     */
    public void setColors(int... colors) { paint.setColor(colors[0]); }

    @Override
    public void a(float left, float right) {
        this.left = left;
        this.right = right;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Mode 1 spans the whole tab here, not the library's title-text width.
        float center = (left + right) / 2, half = mode == 2 ? lineWidth / 2 : (right - left) / 2;
        float bottom = getHeight() - yOffset;
        canvas.drawRoundRect(center - half, bottom - lineHeight, center + half, bottom, lineHeight / 2, lineHeight / 2, paint);
    }
}
