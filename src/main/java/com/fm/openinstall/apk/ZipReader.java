/*
 * Finds an APK's end-of-central-directory record by scanning backwards from the end of the file,
 * then tries to parse the signing block that sits just before the central directory. Every failed
 * structural check in readSigningInfo falls back to a ZipSigningInfo holding only the record, so
 * callers get null only when no record is found. All reads are positional, so the channel's own
 * position is left unchanged.
 */
package com.fm.openinstall.apk;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Arrays;

public class ZipReader
{
  /**
   * Loops because one read may return fewer bytes than requested; at end of file it returns the
   * shorter count instead of failing.
   */
  private static int readFully(FileChannel fileChannel, long sourceOffset, ByteBuffer destBuffer)
    throws IOException
  {
    int bytesRead = 0;
    while (destBuffer.hasRemaining()) {
      int result = fileChannel.read(destBuffer, sourceOffset);
      if (result == -1) {
        return bytesRead;
      }
      bytesRead += result;
      sourceOffset += result;
    }
    return bytesRead;
  }

  /**
   * Same as readFully, but the wrapped slice makes bytes land directly in dest starting at
   * destOffset.
   */
  private static int readFullyInto(FileChannel source, long sourceOffset, byte[] dest, int destOffset, int byteCount)
    throws IOException
  {
    ByteBuffer buffer = ByteBuffer.wrap(dest, destOffset, byteCount);

    int totalRead = 0;
    for (; totalRead < byteCount; ) {
      int read = source.read(buffer, sourceOffset + totalRead);
      if (read == -1) {
        return totalRead;
      }
      totalRead += read;
    }

    return totalRead;
  }

  // Scans backwards from the end of the file for the end of central directory record.
  public static ZipRecord findEndOfCentralDir(FileChannel channel)
    throws IOException
  {
    byte[] tmpBuffer = new byte[128];
    long fileSize = channel.size();
    long readOffset;
    if (fileSize < 22L) {
      return null;
    }

    // A record is 22 bytes and its comment at most 65535, so it cannot start earlier than fileSize
    // minus 65557. Lowering the limit by one more step lets the last window cover that position,
    // with any part before byte 0 zero-filled.
    readOffset = fileSize > 65557L ? fileSize - 65557L : 0L;
    readOffset -= tmpBuffer.length - 22;
    // Windows of 128 bytes step back by 106, so neighbours overlap by 22 bytes and a record
    // crossing a boundary is still seen whole. For a 1000-byte file with no comment, the first
    // window starts at 872 and finds the record at i = 106, offset 978.
    for (long pos = fileSize - tmpBuffer.length; pos >= readOffset; 
      pos -= tmpBuffer.length - 22) {
      int destOffset = 0;

      // Near the start of the file the window would begin before byte 0; those leading bytes are
      // zeroed and the read starts at 0.
      if (pos < 0L) {
        destOffset = (int)-pos;
        Arrays.fill(tmpBuffer, 0, destOffset, (byte)0);
      }

      long readPos = pos < 0L ? 0L : pos;

      readFullyInto(channel, readPos, tmpBuffer, destOffset, tmpBuffer.length - destOffset);

      // Scanning from high i downward tries the candidate nearest the end of the file first.
      for (int i = tmpBuffer.length - 22; i >= 0; i--) {
        // End of central directory signature "PK\5\6"
        if ((tmpBuffer[i] != 80) || (tmpBuffer[(i + 1)] != 75) || 
          (tmpBuffer[(i + 2)] != 5) || (tmpBuffer[(i + 3)] != 6)) {
          continue;
        }

        int commentLength = ByteUtils.readShort(tmpBuffer, i + 20, ByteOrder.LITTLE_ENDIAN) & 0xFFFF;
        // A signature match counts only if its comment length reaches exactly to the end of the
        // file, which rejects the same four bytes appearing inside a comment or entry data.
        if (pos + i + 22L + commentLength != fileSize
          )
        {
          continue;
        }

        ZipRecord record = new ZipRecord();
        record.offset = (pos + i);
        record.diskNumber = (ByteUtils.readShort(tmpBuffer, i + 4, ByteOrder.LITTLE_ENDIAN) & 0xFFFF);
        record.centralDirDisk = (ByteUtils.readShort(tmpBuffer, i + 6, ByteOrder.LITTLE_ENDIAN) & 0xFFFF);
        record.entriesOnDisk = (ByteUtils.readShort(tmpBuffer, i + 8, ByteOrder.LITTLE_ENDIAN) & 0xFFFF);
        record.totalEntries = (0xFFFF & ByteUtils.readShort(tmpBuffer, i + 10, ByteOrder.LITTLE_ENDIAN));
        record.centralDirSize = (ByteUtils.readInt(tmpBuffer, i + 12, ByteOrder.LITTLE_ENDIAN) & 0xFFFFFFFFL);
        record.centralDirOffset = (ByteUtils.readInt(tmpBuffer, i + 16, ByteOrder.LITTLE_ENDIAN) & 0xFFFFFFFFL);

        // comment is assigned only when non-empty.
        if (commentLength > 0) {
          record.comment = new byte[commentLength];
          readFullyInto(channel, record.offset + 22L, record.comment, 0, commentLength);
        }

        return record;
      }

    }

    return null;
  }

  public static ZipSigningInfo readSigningInfo(FileChannel channel)
    throws IOException {
    ZipRecord zipRecord = findEndOfCentralDir(channel);
    if (zipRecord == null) {
      return null;
    }

    // The 24-byte footer (size plus two magic longs) and the block's leading 8-byte size copy need
    // at least 32 bytes before the central directory.
    if (zipRecord.centralDirOffset < 24L + 8L) {
      return new ZipSigningInfo(zipRecord);
    }

    byte[] footer = new byte[24];
    readFullyInto(channel, zipRecord.centralDirOffset - footer.length, footer, 0, footer.length);

    long size = ByteUtils.readLong(footer, footer.length - 24, ByteOrder.LITTLE_ENDIAN);
    long magic1 = ByteUtils.readLong(footer, footer.length - 16, ByteOrder.LITTLE_ENDIAN);
    long magic2 = ByteUtils.readLong(footer, footer.length - 8, ByteOrder.LITTLE_ENDIAN);

    // APK signing block magic
    if (magic1 != 2334950737559900225L || magic2 != 3617552046287187010L)
    {
      return new ZipSigningInfo(zipRecord);
    }

    // The size field excludes the leading 8-byte size copy, so the whole block is size + 8 bytes
    // ending at the central directory; size 4096 gives 4104 bytes starting at centralDirOffset -
    // 4104.
    int blockLength = (int)(size + 8L);
    long blockOffset = zipRecord.centralDirOffset - blockLength;
    if ((blockLength < 32) || (blockOffset < 0L))
    {
      return new ZipSigningInfo(zipRecord);
    }

    // Blocks over 20971520 bytes are refused before any allocation.
    if (blockLength > 20971520L)
    {
      return new ZipSigningInfo(zipRecord);
    }

    // Only the leading size copy and the pairs are read; the 24-byte footer was already read
    // above.
    ByteBuffer block = ByteBuffer.allocate(blockLength - 24);
    block.order(ByteOrder.LITTLE_ENDIAN);
    int readSize = block.capacity();
    if (readFully(channel, blockOffset, block) != readSize)
    {
      return new ZipSigningInfo(zipRecord);
    }

    // The leading size must equal the footer's size, so both ends of the block agree.
    if (((ByteBuffer) ((Buffer) block).flip()).getLong() != size)
    {
      return new ZipSigningInfo(zipRecord);
    }

    IdValueBlock blockPairs = new IdValueBlock();

    // Each pair is an 8-byte length, then a 4-byte id and length - 4 value bytes; a length below 4
    // or past the remaining bytes makes the whole block count as absent.
    while (block.hasRemaining()) {
      if (block.remaining() < 8) {
        return new ZipSigningInfo(zipRecord);
      }
      long length = block.getLong();
      if (length < 4L || length > block.remaining()) {
        return new ZipSigningInfo(zipRecord);
      }
      int value = block.getInt();

      byte[] itemValue = new byte[(int)(length - 4L)];
      block.get(itemValue, 0, itemValue.length);
      // A repeated id replaces the earlier value, as IdValueBlock.put does.
      blockPairs.put(value, itemValue);
    }

    return new ZipSigningInfo(blockOffset, blockPairs, zipRecord);
  }
}
