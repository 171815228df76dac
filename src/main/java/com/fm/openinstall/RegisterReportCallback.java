/*
 * Receives the result of the install registration started by OpenInstallClient.registerInstall and
 * only logs it, when logging is enabled: at debug level on success, as a warning when a successful
 * response also has a message, and as an error for any other status.
 */
package com.fm.openinstall;

import android.text.TextUtils;

import com.fm.openinstall.net.ApiResponse;
import com.fm.openinstall.net.ReportStatus;
import com.fm.openinstall.util.Logger;
import com.fm.openinstall.task.ResultCallback;

class RegisterReportCallback implements ResultCallback {

    final OpenInstallClient owner;

    RegisterReportCallback(OpenInstallClient owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ApiResponse response) {

        ReportStatus status = response.getStatus();

        // Any status other than SUCCESS is treated as a failure.
        if (status == ReportStatus.SUCCESS) {

            if (Logger.isEnabled)
                Logger.d("reportRegister success");

            // 有警告信息打印
            if (!TextUtils.isEmpty(response.getMessage())) {
                if (Logger.isEnabled)
                    Logger.w("reportRegister warning : %s", response.getMessage());
            }
        } else {

            if (Logger.isEnabled)
                Logger.e("reportRegister fail : %s", response.getMessage());

        }
    }
}
