/*
 * Base of the requests sent on the game socket: each one goes out as its own fields in JSON.
 */
package com.calnovia.socket.request;

import com.calnovia.netty.message.ByteMessage;
import com.google.gson.Gson;

import java.nio.charset.Charset;

public abstract class JsonRequest implements ByteMessage {

    private static final Gson GSON = new Gson();

    @Override
    public byte[] read() {
        return GSON.toJson(this).getBytes(Charset.forName("UTF-8"));
    }

}
