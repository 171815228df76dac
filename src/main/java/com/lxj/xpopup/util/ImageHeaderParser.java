/*
 * Works out an image's format from the leading bytes of an InputStream and returns one of the
 * ImageType constants: JPEG, PNG, PNG_A, GIF, WEBP, WEBP_A or UNKNOWN. A private reader wraps the
 * stream and offers big-endian 16-bit reads, skips that can tell a stalled stream from its end,
 * and single-byte reads. The static method getImageType reads the magic numbers in a fixed sequence and
 * consumes the stream as it goes. The stream is closed only on the final, plain-WEBP return.
 */
package com.lxj.xpopup.util;

import com.lxj.xpopup.enums.ImageType;

import java.io.IOException;
import java.io.InputStream;

public class ImageHeaderParser {

    private interface Reader {
        int getUInt16() throws IOException;

        long skip(long numBytes) throws IOException;

        int getByte() throws IOException;
    }

    private static final class StreamReader implements Reader {

        private final InputStream is;

        StreamReader(InputStream is) {
            this.is = is;
        }

        @Override
        public int getUInt16() throws IOException {
            // The high byte is read first, so bytes 0x89 then 0x50 give 0x8950; at end of stream
            // each -1 is masked to 0xFF, so a drained stream yields 0xFFFF.
            return ((is.read() << 8) & 0xFF00) | (is.read() & 0xFF);
        }

        @Override
        public long skip(long n) throws IOException {
            // A negative count skips nothing and reports 0.
            if (n < 0) {
                return 0;
            }
            long toSkip = n;
            while (toSkip > 0) {
                long skipped = is.skip(toSkip);
                if (skipped > 0) {
                    toSkip -= skipped;
                } else {
                    // Skip has no specific contract as to what happens when you reach the end
                    // of
                    // the stream. To differentiate between temporarily not having more data and
                    // having finished the stream, we read a single byte when we fail to skip any
                    // amount of data.
                    int testEofByte = is.read();
                    if (testEofByte == -1) {
                        break;
                    } else {
                        toSkip--;
                    }
                }
            }
            // Reports the bytes actually consumed, e.g. n=21 on a stream that ends after 10 bytes
            // returns 10.
            return n - toSkip;
        }

        @Override
        public int getByte() throws IOException {
            return is.read();
        }
    }

    static ImageType getImageType(InputStream is) throws IOException {
        Reader reader = new StreamReader(is);

        // read 2 magic bytes for JPEG
        int firstTwoBytes = reader.getUInt16();
        // A match returns after only two bytes have been consumed.
        if (firstTwoBytes == 0xFFD8) {
            return ImageType.JPEG;
        }

        // read 2 bytes more for PNG & GIF magic and separate check for WEBP
        int magic = firstTwoBytes << 16 & 0xFFFF0000 | reader.getUInt16() & 0xFFFF;

        // PNG
        if (magic == 0x89504E47) {
            // skip to the color type byte of the IHDR chunk
            reader.skip(21);
            // Four signature bytes plus 21 skipped bytes (rest of signature, IHDR length, type,
            // width, height, bit depth) put the read at offset 25, the colour type byte; 3 or more
            // maps to PNG_A.
            return reader.getByte() >= 3 ? ImageType.PNG_A : ImageType.PNG;
        }
        // GIF
        if ((magic >> 8) == 0x474946) {
            // Only the top three bytes are compared, so any fourth byte after the GIF signature
            // still matches.
            return ImageType.GIF;
        }
        // WEBP
        if (magic != 0x52494646) { // RIFF
            return ImageType.UNKNOWN;
        }
        // Skips the RIFF size field; the WEBP form type follows.
        reader.skip(4); // 4-byte length

        if ((reader.getUInt16() << 16 & 0xFFFF0000 | reader.getUInt16() & 0xFFFF) != 0x57454250) { // WEBP
            return ImageType.UNKNOWN;
        }
        // read 4 bytes of chunk type
        int chunkType = reader.getUInt16() << 16 & 0xFFFF0000 | reader.getUInt16() & 0xFFFF;
        // VP8 ?
        if ((chunkType & 0xFFFFFF00) != 0x56503800) {
            // The mask keeps the first three chunk-type bytes, so VP8, VP8L and VP8X all pass and
            // the low byte picks the variant.
            return ImageType.UNKNOWN;
        }
        // check for VP8X/VP8L chunk
        int chunkVariant = chunkType & 0xFF;
        if (chunkVariant == 0x58) { // 'X'
            // Skips the 4-byte chunk size so the next byte read is the VP8X flags byte.
            reader.skip(4);
            // read vp8x header first byte
            return (reader.getByte() & 0x10) != 0 ? ImageType.WEBP_A : ImageType.WEBP;
        }
        if (chunkVariant == 0x4c) { // 'L'
            reader.skip(4);
            // check the alpha bit
            return (reader.getByte() & 0x08) != 0 ? ImageType.WEBP_A : ImageType.WEBP;
        }
        is.close();
        // Any other variant, such as plain VP8, is reported as WEBP without further reads.
        return ImageType.WEBP;
    }
}
