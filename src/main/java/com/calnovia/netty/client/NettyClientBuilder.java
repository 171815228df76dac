/*
 * Fluent builder whose setters each return it for chaining; build produces the NettyConnection.
 */
package com.calnovia.netty.client;

import com.calnovia.netty.codec.FlaggedTimestamp;

public interface NettyClientBuilder {

    NettyClientBuilder setAddress(String host, int port);

    NettyClientBuilder setInitializer(PipelineInitializer initializer);

    NettyClientBuilder setConfig(FlaggedTimestamp config);

    NettyConnection build();

}
