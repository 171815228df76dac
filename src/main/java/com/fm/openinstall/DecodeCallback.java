/*
 * Turns a decode answer into the WakeUpCallback's AppData (from the payload's c and d), or an
 * ErrorInfo; a decoded wake-up link is then reported to the wake-up statistics.
 */
package com.fm.openinstall;

import android.net.Uri;

import com.fm.openinstall.callback.WakeUpCallback;
import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.ErrorInfo;
import com.fm.openinstall.net.ApiResponse;
import com.fm.openinstall.net.ReportStatus;
import com.fm.openinstall.task.ResultCallback;
import com.fm.openinstall.util.Logger;

import org.json.JSONException;

/**
 * Each instance serves one decode; uri is the link that was decoded, and when it is null no
 * wake-up is reported after success.
 */
class DecodeCallback implements ResultCallback {

    final OpenInstallClient owner;
    final WakeUpCallback callback;
    final Uri uri;

    DecodeCallback(OpenInstallClient owner, WakeUpCallback callback, Uri uri) {
        this.owner = owner;
        this.callback = callback;
        this.uri = uri;
    }

    @Override
    public void onResult(ApiResponse response) {
        // Any status other than SUCCESS, whether ERROR or FAIL, reaches the callback with the
        // response's code and message and no AppData.
        if (response.getStatus() != ReportStatus.SUCCESS) {
            if (Logger.isEnabled) Logger.e("decode fail : %s", response.getMessage());
            callback.onResult(null, new ErrorInfo(response.getCode(), response.getMessage()));
            return;
        }
        AppData appData;
        try {
            appData = owner.parseAppData(response.getData());
        } catch (JSONException e) {
            // A payload that parseAppData cannot read ends as code -3, the same code HttpClient
            // gives an unreadable answer.
            callback.onResult(null, new ErrorInfo(-3, "bad decode data : " + response.getData()));
            return;
        }
        if (Logger.isEnabled) Logger.d("decode success : %s", appData);
        callback.onResult(appData, null);
        // The wake-up is reported only after the callback has run, and only on success with a
        // link.
        if (uri != null) owner.reportWakeUp(uri);
    }
}
