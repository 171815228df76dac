// Stand-in for BadgeView's Badge interface: a count badge bound to a target view.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge bindTarget(View target);

    Badge setBadgeNumber(int number);

    Badge setBadgeText(String text);

    Badge setExactMode(boolean exact);

    Badge setBadgeTextSize(float size, boolean isSp);

    Badge setGravityOffset(float x, float y, boolean isDp);

    Badge stroke(int color, float width, boolean isDp);

    Badge setBadgePadding(float padding, boolean isDp);

    Badge setBadgeBackgroundColor(int color);

    Badge setBadgeGravity(int gravity);

    void hide(boolean animate);
}
