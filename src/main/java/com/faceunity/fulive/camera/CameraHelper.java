/*
 * Static helpers for the legacy android.hardware.Camera API: they read a camera's mounting angle,
 * rotate the preview to match the screen, choose continuous video focus when it is offered, and
 * pick a preview size. The Parameters helpers change only the object passed in, so the caller must
 * still apply it to the camera with setParameters.
 */
package com.faceunity.fulive.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;

import java.util.List;

public class CameraHelper {
    private static final String TAG = "a";

    /**
     * 获取指定相机的角度
     *
     * cameraId 相机ID
     * 相机角度
     */
    public static int getCameraOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }

    /**
     * 设置Activity显示的角度
     *
     * activity activity
     * cameraId 相机ID
     * camera camera
     */
    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Maps the display rotation constant to degrees; an unknown value stays at 0.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }

        int result;
        // Front cameras are mirrored, so the sum is inverted: orientation 270 with the display at
        // 90 gives (270+90)%360=0, then (360-0)%360=0. A back camera with orientation 90 at
        // display 90 gives (90-90+360)%360=0; the +360 keeps the value from going negative.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // compensate the mirror
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        // Any failure here is printed and swallowed, so the caller is not told if the rotation was
        // not applied.
        try {
            camera.setDisplayOrientation(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置连续对焦
     *
     * parameters Camera.Parameters
     */
    public static void setContinuousVideoFocus(Camera.Parameters parameters) {
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Leaves the focus mode unchanged when continuous video focus is not listed.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
    }

    /**
     * 设置预览大小
     *
     * parameters Camera.Parameters
     * width  预览宽
     * height 预览高
     * 最终生效的预览大小
     */
    public static int[] selectPreviewSize(Camera.Parameters parameters, int width, int height) {
        // May be null; it is used only as the fallback when the requested size is not supported.
        Camera.Size size = parameters.getPreferredPreviewSizeForVideo();
        if (size != null) {
            Log.e(TAG, "Camera preferred preview size for video is " + size.width + "x" + size.height);
        }

        boolean found = false;
        for (Camera.Size supportedPreviewSize : parameters.getSupportedPreviewSizes()) {
            if (supportedPreviewSize.width == width && supportedPreviewSize.height == height) {
                found = true;
                break;
            }
        }

        // An exact match wins, then the preferred video size; if that is null as well, nothing is
        // set and {0, 0} is returned. For example, asking for 1280x720 when only 1920x1080 is
        // supported and the preferred size is 640x480 returns {640, 480}.
        if (found) {
            parameters.setPreviewSize(width, height);
            return new int[]{width, height};
        } else {
            Log.e(TAG, "Unable to test_set preview size to " + width + "x" + height);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                return new int[]{size.width, size.height};
            }
        }
        return new int[]{0, 0};
    }
}
