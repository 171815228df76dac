/*
 * Builds a NettyConnection over a TCP channel whose pipeline frames with FrameDecoder/FrameEncoder,
 * then lets the initializer add its handlers. The config's flag turns reconnecting on, its
 * timestamp is the delay in ms before a dropped connection is opened again.
 */
package com.calnovia.netty.codec;

import com.calnovia.netty.client.NettyClientBuilder;
import com.calnovia.netty.client.NettyConnection;
import com.calnovia.netty.client.PipelineInitializer;
import com.calnovia.netty.message.ByteMessage;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.util.concurrent.TimeUnit;

/**
 * Holds the address, initializer and reconnect config set through chained setters, and build()
 * passes their current values to a new Connection, so setter calls made after build() do not
 * affect connections already built.
 */
final class NettyClientBuilderImpl implements NettyClientBuilder {

    private String host;
    private int port;
    /**
     * By default the initializer adds nothing and the config flag is false, so a connection built
     * without setConfig never reconnects.
     */
    private PipelineInitializer initializer = PipelineInitializer.NoOpInitializer.INSTANCE;
    private FlaggedTimestamp config = new FlaggedTimestamp(false, 0L);

    @Override
    public NettyClientBuilder setAddress(String host, int port) {
        this.host = host;
        this.port = port;
        return this;
    }

    @Override
    public NettyClientBuilder setInitializer(PipelineInitializer initializer) {
        this.initializer = initializer;
        return this;
    }

    @Override
    public NettyClientBuilder setConfig(FlaggedTimestamp config) {
        this.config = config;
        return this;
    }

    @Override
    public NettyConnection build() {
        return new Connection(host, port, initializer, config);
    }

    private static final class Connection implements NettyConnection {

        /**
         * A single event-loop thread runs the channel I/O, the connect listeners and the scheduled
         * reconnects; once close() shuts it down, this Connection cannot connect again.
         */
        private final NioEventLoopGroup group = new NioEventLoopGroup(1);
        private final Bootstrap bootstrap = new Bootstrap();
        private final FlaggedTimestamp config;
        /**
         * Volatile because the event loop assigns it in the connect listener while send() and
         * close() read it from the callers' threads.
         */
        private volatile Channel channel;
        private volatile boolean closed;

        Connection(String host, int port, final PipelineInitializer initializer, FlaggedTimestamp config) {
            this.config = config;
            bootstrap.group(group).channel(NioSocketChannel.class).remoteAddress(host, port)
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            // The framing codecs are added first, so every handler the initializer
                            // appends sits after them and works on whole frames; initChannel runs
                            // before initPipeline.
                            ch.pipeline().addLast(new FrameDecoder(), new FrameEncoder());
                            initializer.initChannel(ch);
                            initializer.initPipeline(ch.pipeline());
                        }
                    });
        }

        @Override
        public void send(ByteMessage msg) {
            Channel ch = channel;
            // A message sent while no channel is active is dropped, not queued.
            if (ch != null && ch.isActive())
                ch.writeAndFlush(msg);
        }

        @Override
        public void connect() {
            if (closed)
                return;
            // Each attempt opens a new channel from the shared bootstrap. On success the channel
            // is kept and its close triggers retry(); on failure retry() runs at once. With the
            // flag on, this loops back into connect() after every drop or failed attempt.
            bootstrap.connect().addListener((ChannelFutureListener) future -> {
                if (future.isSuccess()) {
                    channel = future.channel();
                    channel.closeFuture().addListener(f -> retry());
                } else {
                    retry();
                }
            });
        }

        private void retry() {
            // The loop stops once close() has set closed, when the flag is false, or while the
            // group is shutting down; otherwise connect() runs again after getTimestamp()
            // milliseconds.
            if (!closed && config.getFlag() && !group.isShuttingDown())
                group.schedule(this::connect, config.getTimestamp(), TimeUnit.MILLISECONDS);
        }

        @Override
        public void close() {
            // closed is set before the channel is closed, so the closeFuture listener's retry()
            // sees it and schedules nothing; the group then shuts down with no quiet period and a
            // 1 second timeout.
            closed = true;
            Channel ch = channel;
            if (ch != null)
                ch.close();
            group.shutdownGracefully(0, 1, TimeUnit.SECONDS);
        }
    }

}
