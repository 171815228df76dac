/*
 * Stand-in for FaceUnity's Nama JNI wrapper com.faceunity.wrapper.faceunity (native, proprietary,
 * not served). It passes frames through untouched: fuDualInputToTexture returns the input texture,
 * tracking never finds a face, and items are only handles that take parameters.
 */
package com.faceunity.wrapper;

import java.util.HashSet;
import java.util.Set;

public class faceunity {
    private static final Set<Integer> items = new HashSet<>();
    private static int lastItem;

    public static synchronized int fuSetup(byte[] v3data, byte[] ardata, byte[] authdata) {
        return 0;
    }

    public static String fuGetVersion() {
        return "stand-in (pass-through)";
    }

    public static synchronized int fuCreateItemFromPackage(byte[] data) {
        items.add(++lastItem);
        return lastItem;
    }

    /**
     * Returns 1 when the item exists, 0 otherwise.
     */
    public static synchronized int fuItemSetParam(int item, String name, double value) {
        return items.contains(item) ? 1 : 0;
    }

    public static synchronized void fuDestroyAllItems() {
        items.clear();
    }

    public static void fuOnDeviceLost() {
    }

    public static void fuOnCameraChange() {
    }

    /**
     * Returns the number of faces found: none.
     */
    public static int fuTrackFace(byte[] img, int flags, int w, int h) {
        return 0;
    }

    public static int fuIsTracking() {
        return 0;
    }

    /**
     * With no face there is nothing to write into ret; returns the count of values written.
     */
    public static int fuGetFaceInfo(int faceId, String name, float[] ret) {
        return 0;
    }

    public static int fuDualInputToTexture(byte[] img, int tex, int flags, int w, int h, int frameId, int[] items) {
        return tex;
    }

    /**
     * No avatar is drawn, so no texture (0) is returned.
     */
    public static int fuAvatarToTexture(float[] pupilPos, float[] expression, float[] rotation, float[] rotationMode,
                                        int flags, int w, int h, int frameId, int[] items, int isTracking) {
        return 0;
    }
}
