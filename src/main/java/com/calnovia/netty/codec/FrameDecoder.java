/*
 * Emits one byte-array frame body at a time, reading the length prefix that counts itself, as the
 * class comment describes.
 */
package com.calnovia.netty.codec;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

/**
 * Decodes frames prefixed with a 4-byte length that counts the prefix itself.
 */
public final class FrameDecoder extends ByteToMessageDecoder {


    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {

        try {

            if (!in.isReadable() || in.readableBytes() < 4)
                return;

            in.markReaderIndex();

            int size = in.readInt();

            // Removes the 4 prefix bytes from the count, so a declared length of 12 gives an
            // 8-byte body.
            size -= 4;

            // A declared length below 4 is not a valid frame, so nothing is emitted; a length of
            // exactly 4 gives an empty body.
            if (size < 0) {

                in.resetReaderIndex();
                return;

            }

            // Returns without output when in.readableBytes() is below the body size.
            if (in.readableBytes() < size) {

                in.resetReaderIndex();
                return;

            }

            byte[] dst = new byte[size];
            in.readBytes(dst);

            out.add(dst);

        } catch (Exception e) {

            System.out.println(e.getMessage());
        }

    }


}
