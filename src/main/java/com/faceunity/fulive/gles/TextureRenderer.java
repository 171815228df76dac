/*
 * Fills the current viewport with one texture through the given TextureProgram, using a fixed
 * four-vertex strip, and creates textures of that program's type.
 */
package com.faceunity.fulive.gles;

import java.nio.FloatBuffer;

/**
 * 用给定的着色器程序把一张纹理铺满当前视口
 */
public class TextureRenderer {

    /**
     * The strip runs bottom-left, bottom-right, top-left, top-right, so texture coordinate (0, 0)
     * lands on the bottom-left corner.
     */
    private static final FloatBuffer FULL_RECT = TextureProgram.floatBuffer(new float[]{-1, -1, 1, -1, -1, 1, 1, 1});
    private static final FloatBuffer FULL_RECT_TEX = TextureProgram.floatBuffer(new float[]{0, 0, 1, 0, 0, 1, 1, 1});

    private final TextureProgram program;

    public TextureRenderer(TextureProgram program) {
        this.program = program;
    }

    /**
     * 创建可由本渲染器绘制的纹理，返回纹理 ID
     */
    public int createTexture() {
        return program.createTextureObject();
    }

    /**
     * texMatrix 为纹理坐标变换矩阵（如 SurfaceTexture.getTransformMatrix 所得）
     */
    public void drawFrame(int textureId, float[] texMatrix) {
        program.draw(FULL_RECT, FULL_RECT_TEX, 4, textureId, texMatrix);
    }
}
