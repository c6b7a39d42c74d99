package com.telvorix.mars.ui.view.business.filter.gpuimage;

/**
 * The Beijing filter. Overlays the vignette through the overlay map, then tones the picture with
 * the curves.
 * Inputs, as GPUImageFilterTools hands them to setBitmap(List):
 * <ul>
 * <li>inputImageTexture2: sierra_vignette (background)</li>
 * <li>inputImageTexture3: overlay_map</li>
 * <li>inputImageTexture4: sierra_map (curves)</li>
 * </ul>
 */
public class GPUImageYohoBeijingFilter extends GPUImageMoreInputFilter {
    private static final String FRAGMENT_SHADER = buildFragmentShader(3,
            "vec3 background = texture2D(inputImageTexture2, textureCoordinate).rgb;\n" +
            "c = lookup2(inputImageTexture3, background, c);\n" +
            "c = curve(inputImageTexture4, c);\n");

    public GPUImageYohoBeijingFilter() {
        super(FRAGMENT_SHADER);
    }
}
