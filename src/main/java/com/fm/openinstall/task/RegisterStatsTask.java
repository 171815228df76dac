/*
 * Sends a registration report with an empty parameter map to the stats/register endpoint, unless
 * the client supplies a cached response, which is returned as is.
 */
package com.fm.openinstall.task;

import com.fm.openinstall.net.ApiResponse;
import com.fm.openinstall.net.ReportStatus;
import com.fm.openinstall.net.NetworkUtils;

import java.util.Collections;

class RegisterStatsTask extends TimedTask {
    final InstallClient client;

    RegisterStatsTask(InstallClient client, ResultCallback callback, long timeout) {
        super(callback, timeout);
        this.client = client;
    }

    @Override
    public ApiResponse execute(long timeout) {
        ApiResponse response = InstallClient.getCachedResponse(client, timeout);
        if (response == null) {
            // Disabled registration stats give ERROR -20 and no network gives FAIL -10, neither
            // issuing a request; otherwise the server response goes through handleResponse and is
            // returned whatever its status.
            if (!client.config.isRegisterStatsEnabled()) {
                response = new ApiResponse(ReportStatus.ERROR, -20);
                response.setMessage("RegisterStatsEnabled is disable");
            } else if (NetworkUtils.isNetworkAvailable(client.context)) {
                response = client.getHttpClient().request(InstallClient.getUrl(client, "stats/register"), InstallClient.getHeaders(client, client.context), Collections.<String, String>emptyMap());
                InstallClient.handleResponse(client, response.getContent());
            } else {
                response = new ApiResponse(ReportStatus.FAIL, -10);
                response.setMessage("network unavailable");
            }
        }
        return response;
    }
}
