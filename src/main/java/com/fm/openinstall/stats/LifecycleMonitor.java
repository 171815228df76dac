/*
 * Base of the foreground watchers that feed EffectPointStore.
 */
package com.fm.openinstall.stats;

import android.content.Context;

public abstract class LifecycleMonitor {
    final Context context;
    final EffectPointStore store;

    LifecycleMonitor(Context context, EffectPointStore store) {
        this.context = context;
        this.store = store;
    }

    public abstract void start();

    public abstract void stop();
}
