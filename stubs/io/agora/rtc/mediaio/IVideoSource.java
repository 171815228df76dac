/*
 * Stand-in for Agora's io.agora.rtc.mediaio.IVideoSource: a custom video source the engine
 * initialises with a consumer, starts, stops and disposes.
 */
package io.agora.rtc.mediaio;

public interface IVideoSource {
    boolean onInitialize(IVideoFrameConsumer consumer);

    boolean onStart();

    void onStop();

    void onDispose();

    int getBufferType();
}
