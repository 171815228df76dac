/*
 * Singleton whose createClient returns a new NettyClientBuilder on every call.
 */
package com.calnovia.netty.codec;

import com.calnovia.netty.client.NettyClientBuilder;

public final class NettyFactory {

    public static final NettyFactory INSTANCE = new NettyFactory();

    private NettyFactory() {

    }

    public final NettyClientBuilder createClient() {

        return new NettyClientBuilderImpl();
    }

}
