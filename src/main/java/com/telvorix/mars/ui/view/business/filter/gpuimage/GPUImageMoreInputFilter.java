package com.telvorix.mars.ui.view.business.filter.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter with several extra input pictures: the i-th bitmap of setBitmap is read in the
 * fragment shader from the sampler inputImageTexture(i + 2), at the same textureCoordinate as the
 * picture being filtered.
 */
public class GPUImageMoreInputFilter extends GPUImageFilter {
    private List<Bitmap> mBitmaps = new ArrayList<>();
    private int[] mInputTextureUniforms = new int[0];
    private int[] mInputTextures = new int[0];

    public GPUImageMoreInputFilter(String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
    }

    /**
     * The extra inputs, in sampler order; they are uploaded when the filter is initialised on a GL
     * thread.
     */
    public void setBitmap(List<Bitmap> bitmaps) {
        mBitmaps = bitmaps;
    }

    @Override
    public void onInit() {
        super.onInit();
        int count = mBitmaps.size();
        mInputTextureUniforms = new int[count];
        mInputTextures = new int[count];
        for (int i = 0; i < count; i++) {
            mInputTextureUniforms[i] = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture" + (i + 2));
            mInputTextures[i] = loadTexture(mBitmaps.get(i));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < mInputTextures.length; i++) {
            deleteTexture(mInputTextures[i]);
        }
        mInputTextures = new int[0];
    }

    @Override
    protected void onDrawArraysPre() {
        for (int i = 0; i < mInputTextures.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mInputTextures[i]);
            GLES20.glUniform1i(mInputTextureUniforms[i], 1 + i);
        }
    }
}
