package com.telvorix.mars.ui.view.business.filter.gpuimage;

/**
 * The London filter. Black and white: the picture's brightness through the gray curve.
 * Inputs, as GPUImageFilterTools hands them to setBitmap(Bitmap):
 * <ul>
 * <li>inputImageTexture2: inkwell_map (gray curve)</li>
 * </ul>
 */
public class GPUImageYohoLondonFilter extends GPUImageTwoInputFilter {
    private static final String FRAGMENT_SHADER = buildFragmentShader(1,
            "c = vec3(texture2D(inputImageTexture2, vec2(luma(c), 0.5)).r);\n");

    public GPUImageYohoLondonFilter() {
        super(FRAGMENT_SHADER);
    }
}
