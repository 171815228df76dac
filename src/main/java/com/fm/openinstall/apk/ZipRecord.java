/*
 * Fields of a zip end-of-central-directory record as ZipReader reads them; comment stays null when
 * the record has none.
 */
package com.fm.openinstall.apk;

public class ZipRecord implements Cloneable {
    public long offset;
    public int diskNumber;
    public int centralDirDisk;
    public int entriesOnDisk;
    public int totalEntries;
    public long centralDirSize;
    public long centralDirOffset;
    public byte[] comment;

    public ZipRecord copy() {
        try {
            ZipRecord record = (ZipRecord) super.clone();
            if (comment != null) record.comment = comment.clone();
            return record;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }
}
