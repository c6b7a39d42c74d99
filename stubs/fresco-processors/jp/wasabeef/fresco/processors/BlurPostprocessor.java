// Stand-in for the fresco-processors library's jp.wasabeef.fresco.processors.BlurPostprocessor,
// which is not served on Maven Central. It blurs with a plain box blur instead of RenderScript.
package jp.wasabeef.fresco.processors;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Blurs the decoded image in place with a box blur of radius {@value #RADIUS} pixels, run once
 * across and once down.
 */
public class BlurPostprocessor extends BasePostprocessor {

    private static final int RADIUS = 25;

    public BlurPostprocessor(Context context) {
    }

    @Override
    public void process(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        blur(pixels, buffer, width, height, 1, width);
        blur(buffer, pixels, height, width, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    @Override
    public String getName() {
        return "BlurPostprocessor";
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey("radius=" + RADIUS);
    }

    /**
     * Averages each pixel with its RADIUS neighbours on either side along one direction (a window
     * kept as running sums), for each of the lines lines of length length; step is the index
     * distance between neighbours and lineStep between lines.
     */
    private static void blur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            for (int k = 0; k <= Math.min(RADIUS, length - 1); k++) {
                int color = in[base + k * step];
                a += color >>> 24;
                r += (color >> 16) & 0xff;
                g += (color >> 8) & 0xff;
                b += color & 0xff;
            }
            for (int i = 0; i < length; i++) {
                int count = Math.min(length - 1, i + RADIUS) - Math.max(0, i - RADIUS) + 1;
                out[base + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
                int leaving = i - RADIUS;
                if (leaving >= 0) {
                    int color = in[base + leaving * step];
                    a -= color >>> 24;
                    r -= (color >> 16) & 0xff;
                    g -= (color >> 8) & 0xff;
                    b -= color & 0xff;
                }
                int entering = i + RADIUS + 1;
                if (entering < length) {
                    int color = in[base + entering * step];
                    a += color >>> 24;
                    r += (color >> 16) & 0xff;
                    g += (color >> 8) & 0xff;
                    b += color & 0xff;
                }
            }
        }
    }
}
