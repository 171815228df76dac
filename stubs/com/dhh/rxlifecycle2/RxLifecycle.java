/*
 * Stand-in for RxLifecycle (com.dhh.rxlifecycle2, JitPack only, not served), as SocketManager
 * calls it: RxLifecycle.with(activity).a() ends a stream when that activity is destroyed.
 */
package com.dhh.rxlifecycle2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

public final class RxLifecycle {
    private final Activity activity;

    private RxLifecycle(Activity activity) {
        this.activity = activity;
    }

    public static RxLifecycle with(Activity activity) {
        return new RxLifecycle(activity);
    }

    public <T> ObservableTransformer<T, T> a() {
        return upstream -> upstream.takeUntil(Observable.<Activity>create(e -> {
            if (activity.isDestroyed()) {
                e.onNext(activity);
                return;
            }
            Application app = activity.getApplication();
            Application.ActivityLifecycleCallbacks cb = new Application.ActivityLifecycleCallbacks() {
                public void onActivityDestroyed(Activity a) {
                    if (a == activity) e.onNext(a);
                }

                public void onActivityCreated(Activity a, Bundle b) {
                }

                public void onActivityStarted(Activity a) {
                }

                public void onActivityResumed(Activity a) {
                }

                public void onActivityPaused(Activity a) {
                }

                public void onActivityStopped(Activity a) {
                }

                public void onActivitySaveInstanceState(Activity a, Bundle b) {
                }
            };
            app.registerActivityLifecycleCallbacks(cb);
            e.setCancellable(() -> app.unregisterActivityLifecycleCallbacks(cb));
        }));
    }
}
