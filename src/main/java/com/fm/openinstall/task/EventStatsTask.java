/*
 * Uploads a batch of event data to the stats/events endpoint and reports the outcome through the
 * TimedTask callback. A non-null cached response from the client is returned unchanged and skips
 * the upload.
 */
package com.fm.openinstall.task;

import com.fm.openinstall.net.ApiResponse;
import com.fm.openinstall.net.ReportStatus;
import com.fm.openinstall.net.NetworkUtils;

/**
 * Send local event data to server.
 */
class EventStatsTask extends TimedTask {
    final InstallClient client;
    final String eventData;

    EventStatsTask(InstallClient client, ResultCallback callback, long timeout, String eventData) {
        super(callback, timeout);
        this.client = client;
        this.eventData = eventData;
    }

    @Override
    public ApiResponse execute(long timeout) {
        ApiResponse response = InstallClient.getCachedResponse(client, timeout);
        if (response == null) {
            // Checks run in order: disabled event stats give ERROR -20 before the network is
            // examined, and no network gives FAIL -10 without any request.
            if (!client.config.isEventStatsEnabled()) {
                response = new ApiResponse(ReportStatus.ERROR, -20);
                response.setMessage("EventStatsEnabled is disable");
            } else if (NetworkUtils.isNetworkAvailable(client.context)) {
                response = client.getHttpClient().request(InstallClient.getUrl(client, "stats/events"), InstallClient.getHeaders(client, client.context), eventData);
                InstallClient.handleResponse(client, response.getContent());

                // Only SUCCESS marks the events reported; ERROR or FAIL responses leave the event
                // store as it was.
                if (response.getStatus() == ReportStatus.SUCCESS) {
                    client.eventStore.markReported();
                }
            } else {
                response = new ApiResponse(ReportStatus.FAIL, -10);
                response.setMessage("network unavailable");
            }
        }
        return response;
    }
}
