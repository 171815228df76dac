/*
 * Posted by OpenInstallClient.getWakeUpDelayed: when it runs, decodes the install's AppData (the
 * APK channel path of getWakeUpYYB) and hands the result to the DelayedWakeUpCallback.
 */
package com.fm.openinstall;

import com.fm.openinstall.callback.DelayedWakeUpCallback;
import com.fm.openinstall.callback.WakeUpCallback;
import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.ErrorInfo;

class DelayedWakeUpTask implements Runnable {

    final OpenInstallClient owner;
    final DelayedWakeUpCallback callback;

    DelayedWakeUpTask(OpenInstallClient owner, DelayedWakeUpCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.getWakeUpYYB(new WakeUpCallback() {
            @Override
            public void onResult(AppData appData, ErrorInfo error) {
                callback.onResult(appData, error);
            }
        });
    }
}
