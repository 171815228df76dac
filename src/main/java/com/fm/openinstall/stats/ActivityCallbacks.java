/*
 * Counts started activities for ActivityLifecycleTracker: the first start schedules an upload,
 * the last stop records the seconds spent in the foreground and schedules one.
 */
package com.fm.openinstall.stats;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    final ActivityLifecycleTracker tracker;
    /**
     * Start time of the current foreground stretch, set when the count goes from 0 to 1.
     */
    private long foregroundSince;

    ActivityCallbacks(ActivityLifecycleTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The count lives on the tracker, and the post-increment tests its old value, so only the
        // first start of overlapping activities opens a stretch.
        if (tracker.count++ == 0) {
            foregroundSince = System.currentTimeMillis();
            tracker.store.scheduleUpload();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count > 0 check keeps a stop without a matching start from pushing the count below
        // zero. Integer division truncates, so 90500 ms in the foreground records 90 seconds.
        if (tracker.count > 0 && --tracker.count == 0) {
            tracker.store.recordAndSchedule((System.currentTimeMillis() - foregroundSince) / 1000L);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
