// Stand-in for Highlight's OnBottomPosCallback: the tip sits below the lit view, offset px lower.
package zhy.com.highlight.position;

import android.graphics.RectF;
import android.view.View;

public class OnBottomPosCallback {
    private final float offset;

    public OnBottomPosCallback(float offset) {
        this.offset = offset;
    }

    public void a(View tip, RectF lit) {
        int left = (int) lit.left, top = (int) (lit.bottom + offset);
        tip.layout(left, top, left + tip.getMeasuredWidth(), top + tip.getMeasuredHeight());
    }
}
