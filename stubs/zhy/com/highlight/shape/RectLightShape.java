// Stand-in for Highlight's RectLightShape: the lit view's rectangle is cut out of the dim layer.
package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RectLightShape {
    public void a(Canvas canvas, RectF lit, Paint clear) {
        canvas.drawRect(lit, clear);
    }
}
