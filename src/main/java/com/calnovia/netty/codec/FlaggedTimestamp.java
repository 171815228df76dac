/*
 * Immutable pair of a boolean flag and a long timestamp; NettyClientBuilder.setConfig takes one as
 * its config argument.
 */
package com.calnovia.netty.codec;

public final class FlaggedTimestamp {

    private final boolean flag;
    private final long timestamp;

    public FlaggedTimestamp(boolean flag, long timestamp) {
        this.flag = flag;
        this.timestamp = timestamp;
    }

    public final boolean getFlag() {
        return flag;
    }

    public final long getTimestamp() {
        return timestamp;
    }

}
