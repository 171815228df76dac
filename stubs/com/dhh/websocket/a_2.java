/*
 * Stand-in for RxWebSocket's Config (com.dhh.websocket, JitPack only, not served) under the
 * obfuscated name SocketManager uses: whether to log, and the reconnect interval. a_3 builds it.
 */
package com.dhh.websocket;

import java.util.concurrent.TimeUnit;

public final class a_2 {
    final boolean showLog;
    final long interval;
    final TimeUnit unit;

    private a_2(a_3 b) {
        showLog = b.showLog;
        interval = b.interval;
        unit = b.unit;
    }

    public static final class a_3 {
        private boolean showLog;
        private long interval = 1;
        private TimeUnit unit = TimeUnit.SECONDS;

        public a_3 a(boolean showLog) {
            this.showLog = showLog;
            return this;
        }

        public a_3 a(long interval, TimeUnit unit) {
            this.interval = interval;
            this.unit = unit;
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}
