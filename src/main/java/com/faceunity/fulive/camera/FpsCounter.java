/*
 * Keeps a frame count and a timestamp in static fields shared by all callers; tick restarts the
 * count and records the time every 100 frames, and reset sets both to zero.
 */
package com.faceunity.fulive.camera;

public abstract class FpsCounter {

    private static long lastTimestamp = 0;
    private static int frameCount = 0;

    public static void tick(String tag) {
        frameCount++;

        // restart the counting window every 100 frames
        if (frameCount == 100) {
            frameCount = 0;
            lastTimestamp = System.nanoTime();
        }
    }

    public static void reset() {
        FpsCounter.lastTimestamp = 0;
        FpsCounter.frameCount = 0;
    }

}
