/*
 * Reports a wake-up to the stats/wakeup endpoint, optionally carrying the given url, unless the
 * client supplies a cached response within the timeout.
 */
package com.fm.openinstall.task;

import android.text.TextUtils;

import com.fm.openinstall.net.ApiResponse;
import com.fm.openinstall.net.ReportStatus;
import com.fm.openinstall.net.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

class WakeupStatsTask extends TimedTask {
    final InstallClient client;
    final String url;

    WakeupStatsTask(InstallClient client, ResultCallback callback, long timeout, String url) {
        super(callback, timeout);
        this.client = client;
        this.url = url;
    }

    @Override
    public ApiResponse execute(long timeout) {
        ApiResponse response = InstallClient.getCachedResponse(client, timeout);
        if (response == null) {
            // Checks run in order: disabled wake-up stats give ERROR -20 and no network gives FAIL
            // -10, both without a request.
            if (!client.config.isWakeupStatsEnabled()) {
                response = new ApiResponse(ReportStatus.ERROR, -20);
                response.setMessage("WakeupStatsEnabled is disable");
            } else if (NetworkUtils.isNetworkAvailable(client.context)) {
                Map<String, String> params = new HashMap<>();
                // TextUtils.isEmpty treats null and the empty string alike, so either one sends an
                // empty parameter map rather than a url entry with no value.
                if (!TextUtils.isEmpty(url)) {
                    params.put("url", url);
                }
                response = client.getHttpClient().request(InstallClient.getUrl(client, "stats/wakeup"), InstallClient.getHeaders(client, client.context), params);
                InstallClient.handleResponse(client, response.getContent());
            } else {
                response = new ApiResponse(ReportStatus.FAIL, -10);
                response.setMessage("network unavailable");
            }
        }
        return response;
    }
}
