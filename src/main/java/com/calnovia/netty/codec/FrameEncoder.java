/*
 * Encodes each ByteMessage as a length prefix followed by its bytes, matching FrameDecoder; any
 * exception is printed and swallowed.
 */
package com.calnovia.netty.codec;

import com.calnovia.netty.message.ByteMessage;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * Writes each message as a 4-byte length, counting the prefix itself, followed by its bytes.
 */
public final class FrameEncoder extends MessageToByteEncoder<ByteMessage> {

    @Override
    protected void encode(ChannelHandlerContext ctx, ByteMessage msg, ByteBuf out) throws Exception {

        try {

            byte[] bytes = msg.read();
            int size = bytes.length;
            // The prefix counts itself, so a 10-byte message is written with length 14.
            out.writeInt(4 + size);
            out.writeBytes(bytes);
            System.out.println("size=" + size);
        } catch (Exception e) {

            System.out.println(e.getMessage());

        }

    }

}
