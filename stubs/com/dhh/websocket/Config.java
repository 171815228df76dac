/*
 * Stand-in for RxWebSocket's Config (com.dhh.websocket, JitPack only, not served), as
 * SocketManager uses it: whether to log, and the reconnect interval. Builder builds it.
 */
package com.dhh.websocket;

import java.util.concurrent.TimeUnit;

public final class Config {
    final boolean showLog;
    final long interval;
    final TimeUnit unit;

    private Config(Builder b) {
        showLog = b.showLog;
        interval = b.interval;
        unit = b.unit;
    }

    public static final class Builder {
        private boolean showLog;
        private long interval = 1;
        private TimeUnit unit = TimeUnit.SECONDS;

        public Builder setShowLog(boolean showLog) {
            this.showLog = showLog;
            return this;
        }

        public Builder setReconnectInterval(long interval, TimeUnit unit) {
            this.interval = interval;
            this.unit = unit;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
