/*
 * Encodes each ByteMessage as a length prefix followed by its bytes, matching FrameDecoder; any
 * exception is printed and swallowed.
 */
package com.calnovia.netty.codec;

import com.calnovia.netty.message.ByteMessage;

import io.a.b.i;
import io.a.c.m;
import io.a.d.a.f;

/**
 * Writes each message as a 4-byte length, counting the prefix itself, followed by its bytes.
 */
public final class FrameEncoder extends f<ByteMessage> {

    @Override
    protected void a(m ctx, ByteMessage msg, i out) throws Exception {

        try {

            byte[] bytes = msg.read();
            int size = bytes.length;
            // The prefix counts itself, so a 10-byte message is written with length 14.
            out.w(4 + size);
            out.b(bytes);
            System.out.println("size=" + size);
        } catch (Exception e) {

            System.out.println(e.getMessage());

        }

    }

}
