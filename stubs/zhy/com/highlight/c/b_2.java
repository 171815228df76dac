// Stand-in for Highlight's rectangle light shape (obfuscated c.b_2): the lit view's rectangle is cut out of the dim layer.
package zhy.com.highlight.c;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class b_2 {
    public void a(Canvas canvas, RectF lit, Paint clear) {
        canvas.drawRect(lit, clear);
    }
}
