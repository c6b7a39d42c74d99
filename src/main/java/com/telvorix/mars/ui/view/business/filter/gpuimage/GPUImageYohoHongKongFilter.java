package com.telvorix.mars.ui.view.business.filter.gpuimage;

/**
 * The HongKong filter. Overlays the background through the overlay map, then tones the picture
 * with the curves.
 * Inputs, as GPUImageFilterTools hands them to setBitmap(List):
 * <ul>
 * <li>inputImageTexture2: blackboard1024 (background)</li>
 * <li>inputImageTexture3: overlay_map</li>
 * <li>inputImageTexture4: rise_map (curves)</li>
 * </ul>
 */
public class GPUImageYohoHongKongFilter extends GPUImageMoreInputFilter {
    private static final String FRAGMENT_SHADER = buildFragmentShader(3,
            "vec3 background = texture2D(inputImageTexture2, textureCoordinate).rgb;\n" +
            "c = lookup2(inputImageTexture3, background, c);\n" +
            "c = curve(inputImageTexture4, c);\n");

    public GPUImageYohoHongKongFilter() {
        super(FRAGMENT_SHADER);
    }
}
