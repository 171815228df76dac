// Stand-in for Highlight's tip position (obfuscated b.b_2): the tip sits below the lit view, offset px lower.
package zhy.com.highlight.b;

import android.graphics.RectF;
import android.view.View;

public class b_2 {
    private final float offset;

    public b_2(float offset) {
        this.offset = offset;
    }

    public void a(View tip, RectF lit) {
        int left = (int) lit.left, top = (int) (lit.bottom + offset);
        tip.layout(left, top, left + tip.getMeasuredWidth(), top + tip.getMeasuredHeight());
    }
}
