// Stand-in for BadgeView's QBadgeView: draws the badge (a number, "99+" past 99 unless exact, or a text) in the
// target view's overlay at the chosen corner; a number of 0 or hide(..) hides it.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

/**
 * A Drawable in the target's overlay, whereas the library's QBadgeView is a View that bindTarget
 * wraps, together with the target, in a container put in the target's place.
 */
public class QBadgeView extends Drawable implements Badge {
    private final float density, scaledDensity;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private String text;
    private boolean exact;
    private float padding, offsetX, offsetY, strokeWidth;
    private int color = 0xFFE84E40, strokeColor, gravity = Gravity.END | Gravity.TOP;

    public QBadgeView(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(11 * scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        padding = 5 * density;
    }

    private Badge changed() {
        if (target != null) target.invalidate();
        return this;
    }

    @Override
    public Badge bindTarget(View target) {
        if (this.target != null) this.target.getOverlay().remove(this);
        this.target = target;
        // Clears everything else in the target's overlay as well, which the library does not
        // touch.
        target.getOverlay().clear();
        target.getOverlay().add(this);
        return changed();
    }

    @Override
    public Badge setBadgeNumber(int number) {
        // A negative number hides the badge here, whereas the library shows a plain dot for it.
        return setBadgeText(number <= 0 ? null : number > 99 && !exact ? "99+" : String.valueOf(number));
    }

    @Override
    public Badge setBadgeText(String text) {
        this.text = text;
        return changed();
    }

    @Override
    public Badge setExactMode(boolean exact) {
        this.exact = exact;
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSp) {
        paint.setTextSize(isSp ? size * scaledDensity : size);
        return changed();
    }

    @Override
    public Badge setGravityOffset(float x, float y, boolean isDp) {
        offsetX = isDp ? x * density : x;
        offsetY = isDp ? y * density : y;
        return changed();
    }

    @Override
    public Badge stroke(int color, float width, boolean isDp) {
        strokeColor = color;
        strokeWidth = isDp ? width * density : width;
        return changed();
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDp) {
        this.padding = isDp ? padding * density : padding;
        return changed();
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        this.color = color;
        return changed();
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        return changed();
    }

    @Override
    public void hide(boolean animate) {
        // The animate flag is ignored, whereas the library plays a burst animation when it is
        // true.
        setBadgeText(null);
    }

    @Override
    public void draw(Canvas canvas) {
        if (target == null || text == null) return;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float h = fm.descent - fm.ascent + padding, w = Math.max(h, paint.measureText(text) + padding * 2);
        int abs = Gravity.getAbsoluteGravity(gravity, target.getLayoutDirection());
        float left = (abs & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? offsetX : (abs & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT
                ? target.getWidth() - w - offsetX : (target.getWidth() - w) / 2;
        float top = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? offsetY : (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM
                ? target.getHeight() - h - offsetY : (target.getHeight() - h) / 2;
        RectF r = new RectF(left, top, left + w, top + h);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(r, h / 2, h / 2, paint);
        if (strokeWidth > 0) {
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(r, h / 2, h / 2, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setColor(0xFFFFFFFF);
        canvas.drawText(text, r.centerX(), r.centerY() - (fm.ascent + fm.descent) / 2, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
