package com.prirator.livevideo.util;

import android.text.TextUtils;

/**
 * Image addresses come as templates ending in "?imageView/{mode}/w/{width}/h/{height}"; these
 * fill in the size or drop the template.
 */
public class ImageUrlUtil {

    private static final String SIZE_TEMPLATE = "?imageView/";
    private static final String DEFAULT_MODE = "2";

    /**
     * The image at its own size: the address without its size template. Null for an empty url.
     */
    public static String getImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int index = url.indexOf(SIZE_TEMPLATE);
        return index >= 0 ? url.substring(0, index) : url;
    }

    /**
     * The image scaled to width x height, e.g. ".../a.jpg?imageView/{mode}/w/{width}/h/{height}"
     * at 300 x 200 gives ".../a.jpg?imageView/2/w/300/h/200". Null for an empty url.
     */
    public static String getImageUrl(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return url.replace("{mode}", DEFAULT_MODE)
                .replace("{width}", String.valueOf(width))
                .replace("{height}", String.valueOf(height));
    }
}
