// Stand-in for the Youzan SDK's com.youzan.sdk.loader.image.interfaces.ImageLoaderFactory: the
// app-supplied image loader factory (no member of it is called).
package com.youzan.sdk.loader.image.interfaces;

public interface ImageLoaderFactory {
}
