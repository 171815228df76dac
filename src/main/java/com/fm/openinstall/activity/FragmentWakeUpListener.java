/*
 * Adapts the SDK's wake-up callback to OpenInstallFragmentActivity, handing each successful
 * AppData result straight to that activity's onWakeUp.
 */
package com.fm.openinstall.activity;

import com.fm.openinstall.callback.WakeUpListener;
import com.fm.openinstall.model.AppData;

class FragmentWakeUpListener extends WakeUpListener {
    final OpenInstallFragmentActivity activity;

    FragmentWakeUpListener(OpenInstallFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AppData appData) {
        activity.onWakeUp(appData);
    }
}
