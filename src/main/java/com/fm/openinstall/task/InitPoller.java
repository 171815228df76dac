/*
 * Keeps requesting the init endpoint until a response comes back with a status other than FAIL,
 * then records it in preferences and in client.state. Between failed attempts it waits on
 * client.queue, so an item arriving there ends the wait early and restarts the short back-off.
 */
package com.fm.openinstall.task;

import com.fm.openinstall.state.InitState;
import com.fm.openinstall.net.ApiResponse;
import com.fm.openinstall.net.ReportStatus;
import com.fm.openinstall.util.PrefsHelper;

import java.util.concurrent.TimeUnit;

/**
 * Repeat request init data, waiting longer between attempts, until the response is not a failure.
 */
class InitPoller implements Runnable {
    final InstallClient client;

    InitPoller(InstallClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        __:
        for (int i = 0; ; ++i) {
            ApiResponse response = client.getHttpClient().request(InstallClient.getUrl(client, "init"), InstallClient.getHeaders(client, client.context), InstallClient.getParams(client, client.context));
            // Any non-FAIL status ends the loop; the state is saved under FM_init_state as its int
            // value.
            if (response.getStatus() != ReportStatus.FAIL) {
                InstallClient.handleResponse(client, response.getContent());

                if (response.getStatus() == ReportStatus.SUCCESS) {
                    PrefsHelper.putString2(client.context, "FM_init_data", response.getData());
                    client.state = InitState.SUCCESS;
                } else if (response.getStatus() == ReportStatus.ERROR) {
                    PrefsHelper.putString2(client.context, "FM_init_msg", response.getMessage());
                    client.state = InitState.ERROR;
                } else if (response.getStatus() == ReportStatus.FAIL) {
                    PrefsHelper.putString2(client.context, "FM_init_msg", response.getMessage());
                    client.state = InitState.FAIL;
                }
                PrefsHelper.putInt2(client.context, "FM_init_state", client.state.getValue());
                break __;
            }

            // Back-off by attempt index: attempts 0 to 2 wait 1000 ms, 3 to 7 wait 3000 ms, and
            // from 8 onward 5000 ms.
            int delay = 5000;
            if (i < 3) {
                delay = 1000;
            } else if (i < 8) {
                delay = 3000;
            }
            try {
                // Setting i to 0 is followed by the loop's ++i, so the next failure waits with i =
                // 1, which is 1000 ms. An interrupt is only printed and polling goes on.
                if (client.queue.poll(delay, TimeUnit.MILLISECONDS) != null) i = 0;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


}
