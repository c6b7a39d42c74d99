/*
 * Abstract callback that may rescale a loaded bitmap before handing it to process.
 * processByDefault first calls the overridable resize(ImageSize) hook to get a target size, then
 * calls process. By default the hook returns its argument, so the bitmap keeps its size.
 */
package com.youzan.sdk.loader.image.interfaces;

import android.graphics.Bitmap;

/**
 * <em>ImageLoaderListener</em>
 * 图片加载器结果接口
 */
public abstract class ImageLoaderListener {

    /**
     * 图片缩放
     *
     * @param src 原图片
     * @return 缩放后图片
     */
    private Bitmap resize(Bitmap src) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();

        // Subclasses choose the target dimensions by overriding resize(ImageSize).
        ImageSize size = resize(new ImageSize(src));
        int resizeWidth = size.getWidth();
        int resizeHeight = size.getHeight();

        Bitmap dest;
        // Only a change in width or height triggers a filtered rescale; for example, an 800x600
        // image asked to be 400x300 becomes a new scaled bitmap.
        if (srcWidth != resizeWidth || srcHeight != resizeHeight) {
            dest = Bitmap.createScaledBitmap(src, resizeWidth, resizeHeight, true);
        } else {
            dest = src;
            // When the size is unchanged, an immutable source is copied as a mutable bitmap with
            // the same config.
            if (!src.isMutable()) {
                dest = src.copy(src.getConfig(), true);
            }
        }
        return dest;
    }

    /**
     * 图片缩放及回调
     *
     * @param src 原图
     * @return 缩放后的图片
     */
    public final Bitmap processByDefault(Bitmap src) {
        // The bitmap passed to process is the same one returned to the caller.
        Bitmap dest = resize(src);
        process(dest);
        return dest;
    }

    /**
     * 修改图片的宽和高
     *
     * @param size 图片的大小
     * @return 缩放后图片的大小
     */
    public ImageSize resize(ImageSize size) {
        return size;
    }

    /**
     * 得到图片的加载结果
     *
     * @param result bitmap形式的加载结果
     */
    public abstract void process(Bitmap result);

}
