package com.telvorix.mars.ui.view.business.filter.gpuimage;

/**
 * The Sydney filter. Tones the picture with the curves.
 * Inputs, as GPUImageFilterTools hands them to setBitmap(Bitmap):
 * <ul>
 * <li>inputImageTexture2: onss_map (curves)</li>
 * </ul>
 */
public class GPUImageYohoSydneyFilter extends GPUImageTwoInputFilter {
    private static final String FRAGMENT_SHADER = buildFragmentShader(1,
            "c = curve(inputImageTexture2, c);\n");

    public GPUImageYohoSydneyFilter() {
        super(FRAGMENT_SHADER);
    }
}
