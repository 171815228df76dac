// Stand-in for BadgeView's Badge interface (obfuscated q.rorbin.badgeview.a_2): a count badge bound to a target view.
package q.rorbin.badgeview;

import android.view.View;

public interface a_2 {
    a_2 a(View target);

    a_2 a(int number);

    a_2 a(String text);

    a_2 a(boolean exact);

    a_2 a(float size, boolean isSp);

    a_2 a(float x, float y, boolean isDp);

    a_2 a(int color, float width, boolean isDp);

    a_2 b(float padding, boolean isDp);

    a_2 b(int color);

    a_2 c(int gravity);

    void b(boolean animate);
}
