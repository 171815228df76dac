/*
 * Emits one byte-array frame body at a time, reading the length prefix that counts itself, as the
 * class comment describes.
 */
package com.calnovia.netty.codec;

import io.a.b.i;
import io.a.c.m;
import io.a.d.a.a_2;

import java.util.List;

/**
 * Decodes frames prefixed with a 4-byte length that counts the prefix itself.
 */
public final class FrameDecoder extends a_2 {


    @Override
    protected void a(m ctx, i in, List<Object> out) throws Exception {

        try {

            if (!in.f() || in.g() <= 4)
                return;

            in.i();

            int size = in.m();

            // Removes the 4 prefix bytes from the count, so a declared length of 12 gives an
            // 8-byte body.
            size -= 4;

            // A declared length of 4 or less leaves no body, so nothing is emitted.
            if (size <= 0) {

                in.j();
                return;

            }

            // Returns without output when in.g() is below the body size.
            if (in.g() < size) {

                in.j();
                return;

            }

            byte[] dst = new byte[size];
            in.a(dst);

            out.add(dst);

        } catch (Exception e) {

            System.out.println(e.getMessage());
        }

    }


}
