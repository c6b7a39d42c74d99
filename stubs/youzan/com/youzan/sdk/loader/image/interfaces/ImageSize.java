// Stand-in for the Youzan SDK's com.youzan.sdk.loader.image.interfaces.ImageSize: width and
// height of a loaded image.
package com.youzan.sdk.loader.image.interfaces;

import android.graphics.Bitmap;

public class ImageSize {

    private final int width;
    private final int height;

    public ImageSize(Bitmap bitmap) {
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
