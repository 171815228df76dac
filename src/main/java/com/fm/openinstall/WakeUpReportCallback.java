/*
 * Logs the outcome of a wake-up report started by OpenInstallClient.reportWakeUp, when logging is
 * enabled: debug on success, a warning if a successful response has a non-empty message, and an
 * error for any other status.
 */
package com.fm.openinstall;

import android.text.TextUtils;

import com.fm.openinstall.net.ApiResponse;
import com.fm.openinstall.net.ReportStatus;
import com.fm.openinstall.util.Logger;
import com.fm.openinstall.task.ResultCallback;

class WakeUpReportCallback implements ResultCallback {

    final OpenInstallClient owner;

    WakeUpReportCallback(OpenInstallClient owner) {
        this.owner = owner;
    }
    
    @Override
    public void onResult(ApiResponse response) {

        ReportStatus status = response.getStatus();

        // Every status except SUCCESS goes to the error branch with the response message.
        if (status == ReportStatus.SUCCESS) {

            if (Logger.isEnabled)
                Logger.d("reportWakeup success");

            // 有警告信息打印
            if (!TextUtils.isEmpty(response.getMessage())) {
                if (Logger.isEnabled)
                    Logger.w("reportWakeup warning : %s", response.getMessage());
            }
        } else {

            if (Logger.isEnabled)
                Logger.e("reportWakeup fail : %s", response.getMessage());

        }

    }
}
