/*
 * The game socket: a framed TCP connection (com.calnovia.netty) that sends the login request on
 * every connect, reads each frame as UTF-8 JSON and hands it to the dispatcher registered for its
 * "type", on the main looper (so listeners registered there right after connect() get every frame).
 * A dropped connection is opened again after 2 s.
 */
package com.calnovia.socket.client;

import android.os.Looper;
import android.util.Log;

import com.calnovia.netty.client.NettyConnection;
import com.calnovia.netty.client.PipelineInitializer;
import com.calnovia.netty.codec.FlaggedTimestamp;
import com.calnovia.netty.codec.NettyFactory;
import com.calnovia.socket.request.JsonRequest;
import com.calnovia.socket.listener.MessageDispatcher;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.SocketChannel;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SocketClient {

    private static final String TAG = "SocketClient";
    /**
     * Keeps one dispatcher per message type; adding a second dispatcher for the same type replaces
     * the first. dispatch reads this map on the main thread, which is why it is a concurrent map.
     */
    private final Map<String, MessageDispatcher> listeners = new ConcurrentHashMap<>();
    private final android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());
    private NettyConnection connection;
    private JsonRequest login;

    public void init(String host, int port, JsonRequest login) {
        // Any earlier connection is closed first, so calling init again does not leave the old
        // connection and its reconnect loop running.
        disconnect();
        this.login = login;
        // With the flag true and 2000 ms, the connection is opened again 2 seconds after every
        // drop or failed attempt, until disconnect().
        connection = NettyFactory.INSTANCE.createClient()
                .setAddress(host, port)
                .setConfig(new FlaggedTimestamp(true, 2000L))
                .setInitializer(new PipelineInitializer() {
                    @Override
                    public ChannelPipeline initPipeline(ChannelPipeline pipeline) {
                        return pipeline.addLast(new Handler());
                    }

                    @Override
                    public void initChannel(SocketChannel channel) {
                    }
                })
                .build();
    }

    public void connect() {
        // Before init, and after disconnect, connect() and send() do nothing.
        if (connection != null)
            connection.connect();
    }

    public void send(JsonRequest request) {
        if (connection != null)
            connection.send(request);
    }

    public void addListener(String type, MessageDispatcher dispatcher) {
        listeners.put(type, dispatcher);
    }

    public void removeListener(String type) {
        listeners.remove(type);
    }

    public void disconnect() {
        if (connection != null) {
            // close() marks the connection closed, which ends its reconnect loop; setting the
            // field to null means a later connect() needs init first.
            connection.close();
            connection = null;
        }
    }

    private void dispatch(String json) {
        try {
            // A parse failure, a root that is not an object, or a type that is not a primitive
            // throws into the catch below. A missing or null type matches no dispatcher, and the
            // message is ignored. For example, {"type":"chat"} goes to the dispatcher registered
            // under "chat".
            JsonElement type = new JsonParser().parse(json).getAsJsonObject().get("type");
            MessageDispatcher dispatcher = type == null || type.isJsonNull() ? null : listeners.get(type.getAsString());
            if (dispatcher != null)
                dispatcher.dispathMessage(json);
        } catch (Exception e) {
            Log.w(TAG, "dispatch " + json, e);
        }
    }

    private final class Handler extends SimpleChannelInboundHandler<byte[]> {

        @Override
        public void channelActive(ChannelHandlerContext ctx) throws Exception {
            // The login request is written on every activation, so each reconnect logs in again
            // before other traffic.
            if (login != null)
                ctx.writeAndFlush(login);
            super.channelActive(ctx);
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, byte[] body) {
            // The bytes are decoded on the event-loop thread; only dispatch is posted to the main
            // looper, so dispatchers run on the main thread in the order frames arrived.
            final String json = new String(body, Charset.forName("UTF-8"));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(json);
                }
            });
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            Log.w(TAG, "socket error", cause);
            // Closing the channel completes its closeFuture, which schedules the 2 second
            // reconnect.
            ctx.close();
        }
    }

}
