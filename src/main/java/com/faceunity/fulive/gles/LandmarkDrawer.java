/*
 * Draws face landmarks as 6-pixel green points over the preview. refresh turns frame pixel
 * coordinates into clip-space points and replaces the stored buffer, and draw renders whatever
 * refresh stored last. Both methods are synchronized on this object, so a draw never sees points
 * and pointCount from different refreshes.
 */
package com.faceunity.fulive.gles;

import android.hardware.Camera;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * 把人脸特征点画成绿色的点，叠加在相机预览上（调试用）
 */
public class LandmarkDrawer {

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "void main() {\n"
                    + "    gl_Position = aPosition;\n"
                    + "    gl_PointSize = 6.0;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = vec4(0.0, 1.0, 0.0, 1.0);\n"
                    + "}\n";

    private final int program;
    private final int positionLoc;
    private FloatBuffer points = TextureProgram.floatBuffer(new float[0]);
    private int pointCount;

    /**
     * 需在 GL 线程调用
     */
    public LandmarkDrawer() {
        program = TextureProgram.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
    }

    /**
     * landmarks 为相机帧（width x height）中的 (x, y) 像素坐标；按相机角度 orientation 旋转，
     * 前置相机再左右镜像，与预览画面一致
     */
    public synchronized void refresh(float[] landmarks, int width, int height, int orientation, int facing) {
        double angle = Math.toRadians(orientation);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        // An odd length is rounded down so that every x has a y; for example, 137 values give 136
        // coordinates, or 68 points.
        float[] coords = new float[landmarks.length / 2 * 2];
        for (int i = 0; i < coords.length; i += 2) {
            // Maps pixels to clip space, with x from 0..width to -1..1 and y flipped; pixel (0,
            // 0), the frame's top-left corner, becomes (-1, 1).
            float x = landmarks[i] / width * 2 - 1;
            float y = 1 - landmarks[i + 1] / height * 2;
            // Rotates by the orientation angle; at 90 degrees cos is 0 and sin is 1, so (x, y)
            // becomes (y, -x) before any front-camera mirroring of x.
            float rx = x * cos + y * sin;
            coords[i] = facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? -rx : rx;
            coords[i + 1] = y * cos - x * sin;
        }
        points = TextureProgram.floatBuffer(coords);
        pointCount = coords.length / 2;
    }

    public synchronized void draw() {
        GLES20.glUseProgram(program);
        GLES20.glEnableVertexAttribArray(positionLoc);
        // The stride of 8 bytes is two floats per point; before any refresh pointCount is 0 and
        // nothing is drawn.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, points);
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, pointCount);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glUseProgram(0);
    }
}
