/*
 * A message the connection can send: FrameEncoder writes the bytes read() returns as one frame.
 */
package com.calnovia.netty.message;

public interface ByteMessage {

    byte[] read();

}
