// Stand-in for the app's toast library (obfuscated c.a.a.a.c_2): a thin holder of a platform Toast.
package c.a.a.a;

import android.content.Context;
import android.widget.Toast;

public final class c_2 {
    private final Toast toast;

    private c_2(Toast toast) {
        this.toast = toast;
    }

    public static c_2 a(Context context, CharSequence text, int duration) {
        return new c_2(Toast.makeText(context, text, duration));
    }

    public void setText(CharSequence text) {
        toast.setText(text);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public void show() {
        toast.show();
    }
}
