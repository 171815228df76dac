/*
 * Stand-in for Tencent LiteAV's com.tencent.rtmp.TXLivePlayConfig: the HTTP headers sent with a
 * stream request.
 */
package com.tencent.rtmp;

import java.util.HashMap;
import java.util.Map;

public class TXLivePlayConfig {
    private Map<String, String> headers = new HashMap<>();

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
