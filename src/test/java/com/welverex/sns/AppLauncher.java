package com.welverex.sns;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.welverex.sns.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start (README): runs the stand-in servers, points the app's prefs at them, starts SplashActivity
 * with the real MyApplication and lets the app's own flow run. Each screen reached is saved to
 * target/screens/<Activity>.png and its visible text printed. On each screen that holds the next of the
 * view ids listed in -Dlauncher.taps, the launcher taps it (default: the splash's skip, then the guide's).
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws IOException {
        Host.settings();
        String[] taps = System.getProperty("launcher.taps", "rl_skip_contain,guide_skip_img").split(",");
        int tap = 0;
        Activity current = Host.start(SplashActivity.class, null);
        show(current);
        for (int step = 0; step < 20; step++) {
            // the next listed view, where this screen has it, is tapped at once; else the app's own flow runs on
            int id = tap >= taps.length || taps[tap].isEmpty() ? 0 : current.getResources().getIdentifier(taps[tap], "id", current.getPackageName());
            View v = id == 0 ? null : current.findViewById(id);
            if (v != null) {
                tap++;
                v.performClick();
                Host.idle(0);
            }
            Activity next = Host.next(current);
            if (next == null) {
                Host.idle(3000);
                next = Host.next(current);
            }
            if (next == null) break;
            current = next;
            show(current);
        }
    }

    private static void show(Activity a) throws IOException {
        View v = a.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
        Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File dir = new File("target/screens");
        dir.mkdirs();
        String name = a.getClass().getSimpleName();
        try (FileOutputStream o = new FileOutputStream(new File(dir, name + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("== " + name + " (target/screens/" + name + ".png)\n" + Host.text(v) + "\n");
    }
}
