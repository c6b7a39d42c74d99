// Stand-in for the Youzan SDK's com.youzan.sdk.hybrid.internal.ImageLoaderManager: holds the
// image loader factory the app set, shared by every hybrid view.
package com.youzan.sdk.hybrid.internal;

import com.youzan.sdk.loader.image.interfaces.ImageLoaderFactory;

public final class ImageLoaderManager {

    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    private ImageLoaderFactory factory;

    private ImageLoaderManager() {
    }

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    public void setFactory(ImageLoaderFactory factory) {
        this.factory = factory;
    }
}
