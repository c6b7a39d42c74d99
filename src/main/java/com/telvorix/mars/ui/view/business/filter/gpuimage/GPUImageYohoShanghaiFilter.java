package com.telvorix.mars.ui.view.business.filter.gpuimage;

/**
 * The Shanghai filter. Tones the picture with the curves and darkens it by the vignette.
 * Inputs, as GPUImageFilterTools hands them to setBitmap(List):
 * <ul>
 * <li>inputImageTexture2: xpro_map (curves)</li>
 * <li>inputImageTexture3: vignette_map</li>
 * </ul>
 */
public class GPUImageYohoShanghaiFilter extends GPUImageMoreInputFilter {
    private static final String FRAGMENT_SHADER = buildFragmentShader(2,
            "c = curve(inputImageTexture2, c);\n" +
            "c *= texture2D(inputImageTexture3, textureCoordinate).rgb;\n");

    public GPUImageYohoShanghaiFilter() {
        super(FRAGMENT_SHADER);
    }
}
