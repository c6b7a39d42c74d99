package com.telvorix.mars.ui.view.business.filter.gpuimage;

/**
 * The Berlin filter. Tones the picture with the curves.
 * Inputs, as GPUImageFilterTools hands them to setBitmap(Bitmap):
 * <ul>
 * <li>inputImageTexture2: nashville_map (curves)</li>
 * </ul>
 */
public class GPUImageYohoBerlinFilter extends GPUImageTwoInputFilter {
    private static final String FRAGMENT_SHADER = buildFragmentShader(1,
            "c = curve(inputImageTexture2, c);\n");

    public GPUImageYohoBerlinFilter() {
        super(FRAGMENT_SHADER);
    }
}
