package com.telvorix.mars.ui.view.business.filter.gpuimage;

/**
 * The Taipei filter. Soft-lights the metal texture, applies the curves, warms the picture by the
 * distance from its centre through the warm overlay map, then shifts the colors.
 * Inputs, as GPUImageFilterTools hands them to setBitmap(List):
 * <ul>
 * <li>inputImageTexture2: toaster_metal</li>
 * <li>inputImageTexture3: toaster_softlight (soft light map)</li>
 * <li>inputImageTexture4: toaster_curves</li>
 * <li>inputImageTexture5: toaster_verlaymapwarm (warm overlay map)</li>
 * <li>inputImageTexture6: toaster_colorshift (curves)</li>
 * </ul>
 */
public class GPUImageYohoTaipeiFilter extends GPUImageMoreInputFilter {
    private static final String FRAGMENT_SHADER = buildFragmentShader(5,
            "vec3 metal = texture2D(inputImageTexture2, textureCoordinate).rgb;\n" +
            "c = lookup2(inputImageTexture3, metal, c);\n" +
            "c = curve(inputImageTexture4, c);\n" +
            "float edge = distance(textureCoordinate, vec2(0.5)) * 1.414;\n" +
            "c = lookup2(inputImageTexture5, vec3(edge), c);\n" +
            "c = curve(inputImageTexture6, c);\n");

    public GPUImageYohoTaipeiFilter() {
        super(FRAGMENT_SHADER);
    }
}
