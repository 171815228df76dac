/*
 * One signing-block entry as IdValueBlock stores it (length, id, value); getBytes gives the value
 * alone.
 */
package com.fm.openinstall.apk;

import java.util.Arrays;

public class ValueBlock {
    private final byte[] block;

    public ValueBlock(byte[] block) {
        this.block = block;
    }

    public byte[] getBytes() {
        return Arrays.copyOfRange(block, 12, block.length);
    }
}
