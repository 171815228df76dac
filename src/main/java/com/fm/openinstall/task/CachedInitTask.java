/*
 * Yields an init result within the timeout, preferring whatever InstallClient.getCachedResponse
 * supplies and otherwise rebuilding a response from init data stored locally.
 */
package com.fm.openinstall.task;

import com.fm.openinstall.net.ApiResponse;
import com.fm.openinstall.net.ReportStatus;
import com.fm.openinstall.util.PrefsHelper;

/**
 * Prepare init result: if no response is available, build one from the locally stored init data.
 */
class CachedInitTask extends TimedTask {
    final InstallClient client;

    CachedInitTask(InstallClient client, ResultCallback callback, long timeout) {
        super(callback, timeout);
        this.client = client;
    }

    @Override
    public ApiResponse execute(long timeout) {
        ApiResponse response = InstallClient.getCachedResponse(client, timeout);
        if (response == null) {
            // FM_init_data is the key InitPoller writes after a successful init request; the
            // rebuilt response always reports SUCCESS with code 0.
            String data = PrefsHelper.getString2(client.context, "FM_init_data");
            response = new ApiResponse(ReportStatus.SUCCESS, 0);
            response.setData(data);
            InstallClient.handleResponse(client, response.getContent());
        }
        return response;
    }
}
