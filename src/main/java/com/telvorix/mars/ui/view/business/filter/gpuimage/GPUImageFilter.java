package com.telvorix.mars.ui.view.business.filter.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.FloatBuffer;

/**
 * An OpenGL ES 2.0 program that draws the input texture onto the current surface. This base
 * class draws the picture unchanged; subclasses pass their own fragment shader. The shader reads
 * the picture from the sampler inputImageTexture at the varying textureCoordinate.
 * <p>
 * init, onDraw and destroy must run on a thread with a current GL context (see GPUImage).
 */
public class GPUImageFilter {
    public static final String NO_FILTER_VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";

    public static final String NO_FILTER_FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";

    /**
     * GLSL helpers for the city filters' shaders.
     * curve: each channel looked up in a curve strip (x = the channel's value).
     * lookup2: each channel looked up in a two-way map (x = the blend value, y = the base value).
     * luma: brightness of a color.
     */
    private static final String FILTER_FUNCTIONS = ""
            + "vec3 curve(sampler2D map, vec3 c) {\n"
            + "    return vec3(texture2D(map, vec2(c.r, 0.5)).r, texture2D(map, vec2(c.g, 0.5)).g,\n"
            + "            texture2D(map, vec2(c.b, 0.5)).b);\n"
            + "}\n"
            + "vec3 lookup2(sampler2D map, vec3 blend, vec3 c) {\n"
            + "    return vec3(texture2D(map, vec2(blend.r, c.r)).r, texture2D(map, vec2(blend.g, c.g)).g,\n"
            + "            texture2D(map, vec2(blend.b, c.b)).b);\n"
            + "}\n"
            + "float luma(vec3 c) {\n"
            + "    return dot(c, vec3(0.299, 0.587, 0.114));\n"
            + "}\n";

    /**
     * Name of no texture: GL's default texture, which samples as black.
     */
    public static final int NO_TEXTURE = 0;

    private final String mVertexShader;
    private final String mFragmentShader;
    protected int mGLProgId;
    protected int mGLAttribPosition;
    protected int mGLUniformTexture;
    protected int mGLAttribTextureCoordinate;
    protected int mOutputWidth;
    protected int mOutputHeight;
    private boolean mIsInitialized;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
    }

    /**
     * Fragment shader of a filter with inputCount extra inputs, inputImageTexture2 onwards. body
     * works on vec3 c, the picture's color at textureCoordinate, and may use curve, lookup2 and
     * luma; c is then written out opaque.
     */
    protected static String buildFragmentShader(int inputCount, String body) {
        StringBuilder shader = new StringBuilder()
                .append("precision mediump float;\n")
                .append("varying vec2 textureCoordinate;\n")
                .append("uniform sampler2D inputImageTexture;\n");
        for (int i = 0; i < inputCount; i++) {
            shader.append("uniform sampler2D inputImageTexture").append(i + 2).append(";\n");
        }
        return shader.append(FILTER_FUNCTIONS)
                .append("void main() {\n")
                .append("    vec3 c = texture2D(inputImageTexture, textureCoordinate).rgb;\n")
                .append("    ").append(body).append("\n")
                .append("    gl_FragColor = vec4(clamp(c, 0.0, 1.0), 1.0);\n")
                .append("}")
                .toString();
    }

    public final void init() {
        onInit();
        mIsInitialized = true;
        onInitialized();
    }

    /**
     * Compiles the program and looks up its attributes and the picture's sampler.
     */
    public void onInit() {
        mGLProgId = loadProgram(mVertexShader, mFragmentShader);
        if (mGLProgId == 0) {
            throw new IllegalStateException("Could not build the program of " + getClass().getSimpleName());
        }
        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
    }

    public void onInitialized() {
    }

    public final void destroy() {
        mIsInitialized = false;
        GLES20.glDeleteProgram(mGLProgId);
        onDestroy();
    }

    public void onDestroy() {
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    public void onOutputSizeChanged(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    /**
     * Draws the quad in cubeBuffer with the picture in textureId, mapped by textureBuffer.
     */
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(mGLProgId);
        if (!mIsInitialized) {
            return;
        }
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        if (textureId != NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(mGLUniformTexture, 0);
        }
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Runs right before the quad is drawn; subclasses bind their extra inputs here.
     */
    protected void onDrawArraysPre() {
    }

    /**
     * Uploads bitmap into a new texture and returns its name, or NO_TEXTURE for a missing or
     * recycled bitmap.
     */
    public static int loadTexture(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return NO_TEXTURE;
        }
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return textures[0];
    }

    /**
     * Deletes a texture made by loadTexture.
     */
    public static void deleteTexture(int textureId) {
        if (textureId != NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }

    private static int loadShader(String source, int type) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Compiles and links the two shaders; 0 when either fails.
     */
    private static int loadProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(vertexSource, GLES20.GL_VERTEX_SHADER);
        if (vertexShader == 0) {
            return 0;
        }
        int fragmentShader = loadShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);
        if (fragmentShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        if (linked[0] == 0) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}
