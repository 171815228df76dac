/*
 * Assembles big- or little-endian integers from byte arrays by choosing which index feeds each
 * position of a big-endian combine.
 */
package com.fm.openinstall.apk;

import java.nio.ByteOrder;

public class ByteUtils
{
  /**
   * Each byte is masked with 0xFF so a negative byte does not sign-extend over the others; b1 is
   * the most significant.
   */
  public static int bytesToInt(byte b1, byte b2, byte b3, byte b4)
  {
    return ((b1 & 0xFF) << 24 | (b2 & 0xFF) << 16 | (b3 & 0xFF) << 8 | b4 & 0xFF);
  }

  public static int readInt(byte[] bytes, int offset, ByteOrder order) {
    byte b1 = 0;
    byte b2 = 1;
    byte b3 = 2;
    byte b4 = 3;
    if (order == ByteOrder.LITTLE_ENDIAN) {
      b1 = 3;
      b2 = 2;
      b3 = 1;
      b4 = 0;
    }
    // Little-endian only reverses the indices: bytes 78 56 34 12 at offset yield 0x12345678.
    return bytesToInt(bytes[(offset + b1)], bytes[(offset + b2)], bytes[(offset + b3)], bytes[(offset + b4)]);
  }

  public static long bytesToLong(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7, byte b8) {
    // The low half is masked to 32 bits so its sign bit cannot spread into the high half.
    return ((bytesToInt(b1, b2, b3, b4) & 0xFFFFFFFFL) << 32 | bytesToInt(b5, b6, b7, b8) & 0xFFFFFFFFL);
  }

  public static short bytesToShort(byte b1, byte b2) {
    // b1 is not masked, but the cast to short drops the sign-extended upper bits; the result is
    // signed, so callers mask with 0xFFFF for unsigned fields.
    return (short)(b1 << 8 | b2 & 0xFF);
  }

  public static short readShort(byte[] bytes, int offset, ByteOrder order) {
    int b1 = 0;
    int b2 = 1;
    if (order == ByteOrder.LITTLE_ENDIAN) {
      b1 = 1;
      b2 = 0;
    }
    return bytesToShort(bytes[(offset + b1)], bytes[(offset + b2)]);
  }

  public static long readLong(byte[] bytes, int offset, ByteOrder order) {
    byte b1 = 0;
    byte b2 = 1;
    byte b3 = 2;
    byte b4 = 3;
    byte b5 = 4;
    byte b6 = 5;
    byte b7 = 6;
    byte b8 = 7;
    if (order == ByteOrder.LITTLE_ENDIAN) {
      b1 = 7;
      b2 = 6;
      b3 = 5;
      b4 = 4;
      b5 = 3;
      b6 = 2;
      b7 = 1;
      b8 = 0;
    }
    return bytesToLong(bytes[(offset + b1)], bytes[(offset + b2)], bytes[(offset + b3)], bytes[(offset + b4)], bytes[(offset + b5)], bytes[(offset + b6)], bytes[(offset + b7)], bytes[(offset + b8)]);
  }
}
