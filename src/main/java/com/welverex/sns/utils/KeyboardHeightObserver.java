/*
 * Watches the activity window's visible height on every global layout. A shrink of more than 200
 * px is reported as the keyboard showing and a growth of more than 200 px as it hiding, each
 * passing the size of the change. previousHeight is the baseline, and the first layout only
 * records it. attachListener builds the observer and sets the listener; the registered layout
 * callback keeps the observer reachable through its captured outer instance.
 */
package com.welverex.sns.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightObserver {

    // Inner types
    public interface KeyboardChangeListener {              void onKeyboardShown(int height);      void onKeyboardHidden(int height);    }

    // Fields
    private KeyboardChangeListener listener;
    private View decorView;
    /**
     * Zero until the first layout. Changes of 200 px or less leave it untouched, so small shifts
     * add up until one comparison exceeds the threshold.
     */
    int previousHeight;

    public KeyboardHeightObserver(Activity activity) {

        this.decorView = activity.getWindow().getDecorView();

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        decorView.getWindowVisibleDisplayFrame(rect);

                        int currentHeight = rect.height();

                        if(previousHeight == 0){
                            previousHeight = currentHeight;
                        }else{
                            if(previousHeight == currentHeight){
                                return;
                            }else{
                                // For example, going from 1800 to 1000 reports shown(800) and
                                // makes 1000 the new baseline; going back to 1800 then reports
                                // hidden(800).
                                if(previousHeight - currentHeight > 200){
                                    if(listener != null){
                                        listener.onKeyboardShown(previousHeight - currentHeight);
                                    }
                                    previousHeight = currentHeight;
                                }else if(currentHeight - previousHeight > 200){
                                    if(listener != null){
                                        listener.onKeyboardHidden(currentHeight - previousHeight);
                                    }
                                    previousHeight = currentHeight;
                                }
                            }
                        }
                    }
                });
    }

    private void setListener(KeyboardChangeListener listener) {
        this.listener = listener;
    }

    public static void attachListener(Activity activity,
                                      KeyboardChangeListener listener) {
        new KeyboardHeightObserver(activity).setListener(listener);
    }

}
