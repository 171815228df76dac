/*
 * Keeps signing-block values keyed by integer id in insertion order, each stored with its id in a
 * little-endian length, id, value layout.
 */
package com.fm.openinstall.apk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class IdValueBlock
  implements Cloneable
{
  private List entries = new ArrayList();

  /**
   * Linear search that returns the first matching entry's bytes, or null when the id is absent.
   */
  private byte[] findValue(int key) {
    for (Pair item : (List<Pair>) this.entries) {
      if (((Integer)item.first).intValue() == key) {
        ValueBlock blockBytes = (ValueBlock)item.second;
        return blockBytes.getBytes();
      }
    }
    return null;
  }

  public void put(int key, byte[] value) {
    // The 12 extra bytes hold the 8-byte length and 4-byte id that precede the value.
    byte[] blockBytes = new byte[value.length + 8 + 4];
    ByteBuffer buffer = ByteBuffer.wrap(blockBytes).order(ByteOrder.LITTLE_ENDIAN);

    buffer.putLong(value.length + 4).putInt(key);
    buffer.put(value);
    Pair elem = new Pair(Integer.valueOf(key), new ValueBlock(blockBytes));

    // An existing id is overwritten in place, keeping its position; new ids go to the end.
    ListIterator itr = this.entries.listIterator();
    boolean found = false;
    while (itr.hasNext()) {
      Pair e = (Pair)itr.next();
      if (((Integer)e.first).intValue() == key) {
        itr.set(elem);
        found = true;
        break;
      }
    }
    if (!found)
      this.entries.add(elem);
  }

  public byte[] getDefaultValue()
  {
    return findValue(987894612);
  }

  public IdValueBlock copy() {
    try {
      // Object.clone copies fields only, so the copy refers to the same entries list.
      return (IdValueBlock)super.clone();
    } catch (CloneNotSupportedException e) {
      throw new Error(e);
    }
  }

  @Override
  public Object clone() {
    return copy();
  }
}
