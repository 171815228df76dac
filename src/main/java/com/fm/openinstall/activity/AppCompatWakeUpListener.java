/*
 * Adapts the SDK's wake-up callback to OpenInstallAppCompatActivity, handing each successful
 * AppData result straight to that activity's onWakeUp.
 */
package com.fm.openinstall.activity;

import com.fm.openinstall.callback.WakeUpListener;
import com.fm.openinstall.model.AppData;

class AppCompatWakeUpListener extends WakeUpListener {
    final OpenInstallAppCompatActivity activity;

    AppCompatWakeUpListener(OpenInstallAppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AppData appData) {
        activity.onWakeUp(appData);
    }
}
