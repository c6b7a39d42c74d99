package com.telvorix.mars.ui.view.business.filter.gpuimage;

/**
 * The NewYork filter. Processing curves, the blowout screened through the screen map, the contrast
 * curves, then the saturation the luma strip gives each brightness.
 * Inputs, as GPUImageFilterTools hands them to setBitmap(List):
 * <ul>
 * <li>inputImageTexture2: brannan_process (curves)</li>
 * <li>inputImageTexture3: brannan_blowout</li>
 * <li>inputImageTexture4: brannan_contrast (curves)</li>
 * <li>inputImageTexture5: brannan_luma (saturation by brightness)</li>
 * <li>inputImageTexture6: brannan_screen (screen map)</li>
 * </ul>
 */
public class GPUImageYohoNewYorkFilter extends GPUImageMoreInputFilter {
    private static final String FRAGMENT_SHADER = buildFragmentShader(5,
            "c = curve(inputImageTexture2, c);\n" +
            "vec3 blowout = texture2D(inputImageTexture3, textureCoordinate).rgb;\n" +
            "c = lookup2(inputImageTexture6, blowout, c);\n" +
            "c = curve(inputImageTexture4, c);\n" +
            "float brightness = luma(c);\n" +
            "c = mix(vec3(brightness), c, texture2D(inputImageTexture5, vec2(brightness, 0.5)).r);\n");

    public GPUImageYohoNewYorkFilter() {
        super(FRAGMENT_SHADER);
    }
}
