/*
 * Compiles and links a shader pair that samples one texture through a 4x4 texture matrix and draws
 * it as a triangle strip. The constructor chooses the 2D or external OES variant. It also looks up
 * the attribute and uniform locations once. createTextureObject makes textures for the same
 * target. draw binds one texture on unit 0, sets the matrix and the two vertex arrays, draws, and
 * then unbinds and disables everything it set. The static helpers createProgram, loadShader and
 * floatBuffer are also used by LandmarkDrawer and TextureRenderer, and every GL call here needs a
 * context current on the calling thread.
 */
package com.faceunity.fulive.gles;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 绘制纹理的着色器程序：2D 纹理或相机的外部（OES）纹理，纹理坐标经纹理矩阵变换
 */
public class TextureProgram {

    public enum ProgramType {
        TEXTURE_2D, TEXTURE_EXT
    }

    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = aPosition;\n"
                    + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
                    + "}\n";
    /**
     * Both fragment shaders share this body; they differ only in the sampler type declared before
     * it and the OES extension line.
     */
    private static final String FRAGMENT_BODY =
            "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";
    private static final String FRAGMENT_2D =
            "precision mediump float;\nuniform sampler2D sTexture;\n" + FRAGMENT_BODY;
    /**
     * The extension directive goes at the very start of the source, before the precision statement
     * and the uniforms.
     */
    private static final String FRAGMENT_EXT = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\nuniform samplerExternalOES sTexture;\n" + FRAGMENT_BODY;

    private final int textureTarget;
    private final int program;
    private final int positionLoc;
    private final int textureCoordLoc;
    private final int texMatrixLoc;

    /**
     * 需在 GL 线程调用
     */
    public TextureProgram(ProgramType type) {
        boolean is2d = type == ProgramType.TEXTURE_2D;
        textureTarget = is2d ? GLES20.GL_TEXTURE_2D : GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        // The texture target and the fragment source come from the same flag, so the textures this
        // program binds always match its sampler type.
        program = createProgram(VERTEX_SHADER, is2d ? FRAGMENT_2D : FRAGMENT_EXT);
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        textureCoordLoc = GLES20.glGetAttribLocation(program, "aTextureCoord");
        texMatrixLoc = GLES20.glGetUniformLocation(program, "uTexMatrix");
    }

    /**
     * 创建本程序类型的纹理：线性过滤，边缘截取
     */
    public int createTextureObject() {
        // Both targets get the same parameters, and linear filtering with clamp-to-edge wrapping
        // stays within what external OES textures accept.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(textureTarget, textures[0]);
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    /**
     * 以三角形带绘制 vertices（x, y）与对应的纹理坐标 texCoords
     */
    public void draw(FloatBuffer vertices, FloatBuffer texCoords, int vertexCount, int textureId, float[] texMatrix) {
        GLES20.glUseProgram(program);
        // The sampler uniform is never set, so it keeps its default of unit 0; that is why the
        // texture is bound on GL_TEXTURE0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, textureId);
        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(positionLoc);
        // Both arrays are read from each buffer's current position with two floats (8 bytes) per
        // vertex, so each buffer needs at least vertexCount pairs.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, vertices);
        GLES20.glEnableVertexAttribArray(textureCoordLoc);
        GLES20.glVertexAttribPointer(textureCoordLoc, 2, GLES20.GL_FLOAT, false, 8, texCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(textureCoordLoc);
        // Unbinding and disabling afterward leaves no enabled arrays or bound texture for a later
        // draw with another program, such as LandmarkDrawer's.
        GLES20.glBindTexture(textureTarget, 0);
        GLES20.glUseProgram(0);
    }

    static int createProgram(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // On a failed link the info log is read, the program is deleted, and a RuntimeException
        // carries the log.
        if (linked[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("Could not link program: " + log);
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // The log is read before the shader is deleted; the message names the shader type by its
        // GL constant.
        if (compiled[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Could not compile shader " + type + ": " + log);
        }
        return shader;
    }

    static FloatBuffer floatBuffer(float[] values) {
        // Allocates a direct buffer in native byte order, 4 bytes per float (8 floats take 32
        // bytes), and resets the position to 0 so GL reads from the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
