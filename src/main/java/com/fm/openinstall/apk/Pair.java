/*
 * Immutable holder of two untyped values; IdValueBlock stores an Integer id and a ValueBlock in
 * it.
 */
package com.fm.openinstall.apk;

public class Pair
{
  public final Object first;
  public final Object second;

  public Pair(Object first, Object second)
  {
    this.first = first;
    this.second = second;
  }
}
