/*
 * Stand-in for Agora's io.agora.rtc.mediaio.IVideoSink: a custom local video renderer, fed frames
 * through the consumer methods (the stand-in engine has none to give).
 */
package io.agora.rtc.mediaio;

public interface IVideoSink extends IVideoFrameConsumer {
    boolean onInitialize();

    boolean onStart();

    void onStop();

    void onDispose();

    long getEGLContextHandle();

    int getBufferType();

    int getPixelFormat();
}
