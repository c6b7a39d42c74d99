package com.telvorix.mars.ui.view.business.filter.gpuimage;

/**
 * The Normal filter: the picture as it is.
 */
public class GPUImageYohoNormalFilter extends GPUImageFilter {

    public GPUImageYohoNormalFilter() {
        super();
    }
}
