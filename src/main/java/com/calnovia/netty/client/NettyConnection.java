/*
 * Connection handle that can connect, send ByteMessage values and close.
 */
package com.calnovia.netty.client;

import com.calnovia.netty.message.ByteMessage;

public interface NettyConnection {

    void send(ByteMessage msg);

    void connect();

    void close();

}
