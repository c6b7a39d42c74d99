package com.telvorix.mars.ui.view.business.filter.gpuimage;

/**
 * The Hawaii filter. Burns the edges, applies the curves, tints by the gradient map, then soft-
 * lights the metal texture over the picture.
 * Inputs, as GPUImageFilterTools hands them to setBitmap(List):
 * <ul>
 * <li>inputImageTexture2: edge_burn</li>
 * <li>inputImageTexture3: hefe_map (curves)</li>
 * <li>inputImageTexture4: hefe_gradientmap</li>
 * <li>inputImageTexture5: hefe_softlight (soft light map)</li>
 * <li>inputImageTexture6: hefe_metal</li>
 * </ul>
 */
public class GPUImageYohoHawaiiFilter extends GPUImageMoreInputFilter {
    private static final String FRAGMENT_SHADER = buildFragmentShader(5,
            "c *= texture2D(inputImageTexture2, textureCoordinate).rgb;\n" +
            "c = curve(inputImageTexture3, c);\n" +
            "c = mix(c, texture2D(inputImageTexture4, vec2(luma(c), 0.5)).rgb, 0.3);\n" +
            "vec3 metal = texture2D(inputImageTexture6, textureCoordinate).rgb;\n" +
            "c = lookup2(inputImageTexture5, metal, c);\n");

    public GPUImageYohoHawaiiFilter() {
        super(FRAGMENT_SHADER);
    }
}
