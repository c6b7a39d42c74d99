package com.telvorix.mars.ui.view.business.filter.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a picture and, once a filter is set, the picture with that filter applied (see GPUImage).
 * The shown picture is handed out by getFilterBitmap.
 */
public class GPUImageView extends ImageView {
    private final GPUImage mGPUImage = new GPUImage();
    private Bitmap mFilterBitmap;

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GPUImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Holds bitmap as the picture to filter and shows it as it is; the next setFilter filters it.
     */
    public void setImage(Bitmap bitmap) {
        mGPUImage.setImage(bitmap);
        mFilterBitmap = bitmap;
        setImageBitmap(bitmap);
    }

    /**
     * Applies filter to the held picture, shows the result and then tells listener.
     */
    public void setFilter(GPUImageFilter filter, GPUImage.filterEndListener listener) {
        mGPUImage.setFilter(filter);
        mFilterBitmap = mGPUImage.getBitmapWithFilterApplied();
        setImageBitmap(mFilterBitmap);
        listener.filterEnd();
    }

    public GPUImageFilter getFilter() {
        return mGPUImage.getFilter();
    }

    /**
     * Hands the shown picture (filtered once a filter has been set) to listener.
     */
    public void getFilterBitmap(GPUImage.getFilterBitmapListener listener) {
        listener.resultFilterBitmap(mFilterBitmap);
    }
}
