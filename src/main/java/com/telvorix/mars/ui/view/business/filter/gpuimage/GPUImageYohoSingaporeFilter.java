package com.telvorix.mars.ui.view.business.filter.gpuimage;

/**
 * The Singapore filter. Burns the edges, soft-lights the metal texture over the picture, adds the
 * vignette, then the curves.
 * Inputs, as GPUImageFilterTools hands them to setBitmap(List):
 * <ul>
 * <li>inputImageTexture2: vignette_map</li>
 * <li>inputImageTexture3: sutro_metal</li>
 * <li>inputImageTexture4: soft_light (soft light map)</li>
 * <li>inputImageTexture5: sutro_edgeburn</li>
 * <li>inputImageTexture6: sutro_curves</li>
 * </ul>
 */
public class GPUImageYohoSingaporeFilter extends GPUImageMoreInputFilter {
    private static final String FRAGMENT_SHADER = buildFragmentShader(5,
            "c *= texture2D(inputImageTexture5, textureCoordinate).rgb;\n" +
            "vec3 metal = texture2D(inputImageTexture3, textureCoordinate).rgb;\n" +
            "c = lookup2(inputImageTexture4, metal, c);\n" +
            "c *= texture2D(inputImageTexture2, textureCoordinate).rgb;\n" +
            "c = curve(inputImageTexture6, c);\n");

    public GPUImageYohoSingaporeFilter() {
        super(FRAGMENT_SHADER);
    }
}
