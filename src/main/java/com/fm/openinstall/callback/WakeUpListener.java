/*
 * Filters WakeUpCallback results down to a callback that only reports success.
 */
package com.fm.openinstall.callback;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.ErrorInfo;

/**
 * 一键拉起自定义数据监听
 */
public abstract class WakeUpListener implements WakeUpCallback {


    /**
     * Called only when there is no error and the data is not empty.
     */
    public abstract void onSuccess(AppData appData);

    @Override
    public void onResult(AppData appData, ErrorInfo error) {
        // Errors, null data and data whose two fields are both empty are dropped silently, and
        // onSuccess is never called for them.
        if (error != null) {
            return;
        }
        if (appData == null) {
            return;
        }
        if (appData.isEmpty()) {
            return;
        }
        onSuccess(appData);
    }
}
