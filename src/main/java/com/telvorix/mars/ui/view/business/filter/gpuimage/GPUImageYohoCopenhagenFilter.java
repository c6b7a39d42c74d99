package com.telvorix.mars.ui.view.business.filter.gpuimage;

/**
 * The Copenhagen filter. Tones the picture with the curves.
 * Inputs, as GPUImageFilterTools hands them to setBitmap(Bitmap):
 * <ul>
 * <li>inputImageTexture2: kelvin_map (curves)</li>
 * </ul>
 */
public class GPUImageYohoCopenhagenFilter extends GPUImageTwoInputFilter {
    private static final String FRAGMENT_SHADER = buildFragmentShader(1,
            "c = curve(inputImageTexture2, c);\n");

    public GPUImageYohoCopenhagenFilter() {
        super(FRAGMENT_SHADER);
    }
}
