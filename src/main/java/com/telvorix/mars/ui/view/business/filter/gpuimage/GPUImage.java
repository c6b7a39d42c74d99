package com.telvorix.mars.ui.view.business.filter.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Applies a GPUImageFilter to a picture. The picture is drawn through the filter into an
 * offscreen EGL pbuffer of its own size, on a GL thread of its own, and read back into a new
 * bitmap. Where no GL context can be made (a host without EGL), the result is an unfiltered copy
 * of the picture.
 */
public class GPUImage {

    /**
     * Receives the filtered picture.
     */
    public interface getFilterBitmapListener {
        void resultFilterBitmap(Bitmap bitmap);
    }

    /**
     * Told when a filter has been applied to the picture.
     */
    public interface filterEndListener {
        void filterEnd();
    }

    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    /**
     * The quad covering the surface, and the picture mapped onto it so that its first row lands on
     * the surface's first row (GL's bottom), which is the first row glReadPixels returns.
     */
    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEXTURE_COORDINATES = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private GPUImageFilter mFilter = new GPUImageFilter();
    private Bitmap mImage;

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
    }

    public GPUImageFilter getFilter() {
        return mFilter;
    }

    public void setImage(Bitmap bitmap) {
        mImage = bitmap;
    }

    public Bitmap getImage() {
        return mImage;
    }

    /**
     * The picture set by setImage with the filter applied.
     */
    public Bitmap getBitmapWithFilterApplied() {
        return getBitmapWithFilterApplied(mImage);
    }

    /**
     * Returns a new bitmap of bitmap with the filter applied, or an unfiltered copy where GL is not
     * available. bitmap itself is left as it is.
     */
    public Bitmap getBitmapWithFilterApplied(final Bitmap bitmap) {
        final Bitmap[] result = new Bitmap[1];
        final RuntimeException[] failure = new RuntimeException[1];
        // EGL contexts belong to a thread: a thread of its own leaves whatever context the caller
        // has current untouched.
        Thread glThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    result[0] = renderOffscreen(bitmap);
                } catch (RuntimeException e) {
                    failure[0] = e;
                }
            }
        }, "GPUImage");
        glThread.start();
        try {
            glThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) {
            throw failure[0];
        }
        if (result[0] == null) {
            result[0] = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        return result[0];
    }

    /**
     * Draws bitmap through the filter into a pbuffer of its size; null when no GL context can be
     * made on this thread.
     */
    private Bitmap renderOffscreen(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        EGL10 egl;
        EGLDisplay display;
        try {
            egl = (EGL10) EGLContext.getEGL();
            display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (display == null || display == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(display, new int[2])) {
                return null;
            }
        } catch (RuntimeException | LinkageError e) {
            // No EGL on this host.
            return null;
        }

        EGLContext context = null;
        EGLSurface surface = null;
        try {
            EGLConfig config = chooseConfig(egl, display);
            if (config == null) {
                return null;
            }
            context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                    new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
            surface = egl.eglCreatePbufferSurface(display, config,
                    new int[]{EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE});
            if (context == null || context == EGL10.EGL_NO_CONTEXT || surface == null
                    || surface == EGL10.EGL_NO_SURFACE || !egl.eglMakeCurrent(display, surface, surface, context)) {
                return null;
            }
            return drawFiltered(bitmap, width, height);
        } finally {
            // The display is left initialised: it is the process's default display.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            if (surface != null && surface != EGL10.EGL_NO_SURFACE) {
                egl.eglDestroySurface(display, surface);
            }
            if (context != null && context != EGL10.EGL_NO_CONTEXT) {
                egl.eglDestroyContext(display, context);
            }
        }
    }

    private static EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] attributes = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!egl.eglChooseConfig(display, attributes, configs, 1, count) || count[0] == 0) {
            return null;
        }
        return configs[0];
    }

    /**
     * Draws with the current GL context and reads the surface back into a new bitmap.
     */
    private Bitmap drawFiltered(Bitmap bitmap, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        int texture = GPUImageFilter.loadTexture(bitmap);
        mFilter.init();
        mFilter.onOutputSizeChanged(width, height);
        mFilter.onDraw(texture, toFloatBuffer(CUBE), toFloatBuffer(TEXTURE_COORDINATES));

        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        mFilter.destroy();
        GPUImageFilter.deleteTexture(texture);

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        pixels.rewind();
        result.copyPixelsFromBuffer(pixels);
        return result;
    }

    private static FloatBuffer toFloatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
