package com.telvorix.mars.ui.view.business.filter.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

/**
 * A filter with one extra input picture, read in the fragment shader from the sampler
 * inputImageTexture2 at the same textureCoordinate as the picture being filtered.
 */
public class GPUImageTwoInputFilter extends GPUImageFilter {
    private Bitmap mBitmap;
    private int mFilterInputTextureUniform2;
    private int mFilterSourceTexture2 = NO_TEXTURE;

    public GPUImageTwoInputFilter(String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
    }

    /**
     * The extra input; it is uploaded when the filter is initialised on a GL thread.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public void onInit() {
        super.onInit();
        mFilterInputTextureUniform2 = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture2");
        mFilterSourceTexture2 = loadTexture(mBitmap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        deleteTexture(mFilterSourceTexture2);
        mFilterSourceTexture2 = NO_TEXTURE;
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFilterSourceTexture2);
        GLES20.glUniform1i(mFilterInputTextureUniform2, 1);
    }
}
