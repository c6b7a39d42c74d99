package com.telvorix.mars.ui.view.business.filter.gpuimage;

/**
 * The LA filter. Tones the picture with the curves and tints it by the gradient map.
 * Inputs, as GPUImageFilterTools hands them to setBitmap(List):
 * <ul>
 * <li>inputImageTexture2: valencia_map (curves)</li>
 * <li>inputImageTexture3: valencia_gradientmap</li>
 * </ul>
 */
public class GPUImageYohoLAFilter extends GPUImageMoreInputFilter {
    private static final String FRAGMENT_SHADER = buildFragmentShader(2,
            "c = curve(inputImageTexture2, c);\n" +
            "c = mix(c, texture2D(inputImageTexture3, vec2(luma(c), 0.5)).rgb, 0.3);\n");

    public GPUImageYohoLAFilter() {
        super(FRAGMENT_SHADER);
    }
}
