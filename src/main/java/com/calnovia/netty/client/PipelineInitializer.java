/*
 * Hook for customizing a client: initPipeline returns the pipeline value to use, and initChannel
 * acts on a channel. NoOpInitializer's shared INSTANCE returns its input unchanged and does
 * nothing.
 */
package com.calnovia.netty.client;

import io.netty.channel.socket.SocketChannel;
import io.netty.channel.ChannelPipeline;

public interface PipelineInitializer {

    ChannelPipeline initPipeline(ChannelPipeline pipeline);

    void initChannel(SocketChannel channel);

    final class NoOpInitializer implements PipelineInitializer {

        public static final NoOpInitializer INSTANCE = new NoOpInitializer();

        private NoOpInitializer() {
        }

        @Override
        public ChannelPipeline initPipeline(ChannelPipeline pipeline) {

            return pipeline;
        }

        @Override
        public void initChannel(SocketChannel channel) {

        }
    }

}
