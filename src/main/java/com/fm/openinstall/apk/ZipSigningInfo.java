/*
 * Holds the result of reading an APK's zip tail: the end-of-central-directory record and, when one
 * was parsed, the signing block's id-value pairs and file offset. getPayload prefers a value from
 * the signing block and otherwise returns the zip comment.
 */
package com.fm.openinstall.apk;

import com.fm.openinstall.util.LoggerFactory;

public class ZipSigningInfo
  implements Cloneable
{
  private IdValueBlock blockPairs;
  private long blockOffset;
  private LoggerFactory logger = LoggerFactory.forClass(ZipSigningInfo.class);
  private ZipRecord zipRecord;

  public ZipSigningInfo()
  {
  }

  public ZipSigningInfo(long blockOffset, IdValueBlock blockPairs, ZipRecord record) {
    this(record);
    this.blockPairs = blockPairs;
    this.blockOffset = blockOffset;
  }

  public ZipSigningInfo(ZipRecord record) {
    this.zipRecord = record;
  }

  public boolean hasSigningBlock() {
    return this.blockPairs != null;
  }

  public byte[] getPayload() {
    if (hasSigningBlock()) {
      return this.blockPairs.getDefaultValue();
    }
    return this.zipRecord.comment;
  }

  /**
   * Copies the zip record and, when a signing block is present, its id-value pairs.
   */
  public ZipSigningInfo copy() {
    return new ZipSigningInfo(this.blockOffset, this.blockPairs == null ? null : this.blockPairs.copy(), this.zipRecord.copy());
  }

  @Override
  public Object clone()
  {
    return copy();
  }
}
