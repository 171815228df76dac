/*
 * Adapts the SDK's wake-up callback to OpenInstallActivity, handing each successful AppData result
 * straight to that activity's onWakeUp.
 */
package com.fm.openinstall.activity;

import com.fm.openinstall.callback.WakeUpListener;
import com.fm.openinstall.model.AppData;

class ActivityWakeUpListener extends WakeUpListener {
    final OpenInstallActivity activity;

    ActivityWakeUpListener(OpenInstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AppData appData) {
        activity.onWakeUp(appData);
    }
}
