package com.telvorix.mars.ui.view.business.filter.gpuimage;

/**
 * The Bangkok filter. Curves, the blowout overlaid through the overlay map, the vignette, then the
 * final curves.
 * Inputs, as GPUImageFilterTools hands them to setBitmap(List):
 * <ul>
 * <li>inputImageTexture2: early_birdcurves</li>
 * <li>inputImageTexture3: earlybird_overlaymap</li>
 * <li>inputImageTexture4: vignette_map</li>
 * <li>inputImageTexture5: earlybird_blowout</li>
 * <li>inputImageTexture6: earlybird_map (curves)</li>
 * </ul>
 */
public class GPUImageYohoBangkokFilter extends GPUImageMoreInputFilter {
    private static final String FRAGMENT_SHADER = buildFragmentShader(5,
            "c = curve(inputImageTexture2, c);\n" +
            "vec3 blowout = texture2D(inputImageTexture5, textureCoordinate).rgb;\n" +
            "c = lookup2(inputImageTexture3, blowout, c);\n" +
            "c *= texture2D(inputImageTexture4, textureCoordinate).rgb;\n" +
            "c = curve(inputImageTexture6, c);\n");

    public GPUImageYohoBangkokFilter() {
        super(FRAGMENT_SHADER);
    }
}
