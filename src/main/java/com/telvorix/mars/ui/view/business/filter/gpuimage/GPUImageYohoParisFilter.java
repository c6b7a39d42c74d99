package com.telvorix.mars.ui.view.business.filter.gpuimage;

/**
 * The Paris filter. Tones the picture with the curves and darkens it by the vignette.
 * Inputs, as GPUImageFilterTools hands them to setBitmap(List):
 * <ul>
 * <li>inputImageTexture2: walden_map (curves)</li>
 * <li>inputImageTexture3: vignette_map</li>
 * </ul>
 */
public class GPUImageYohoParisFilter extends GPUImageMoreInputFilter {
    private static final String FRAGMENT_SHADER = buildFragmentShader(2,
            "c = curve(inputImageTexture2, c);\n" +
            "c *= texture2D(inputImageTexture3, textureCoordinate).rgb;\n");

    public GPUImageYohoParisFilter() {
        super(FRAGMENT_SHADER);
    }
}
