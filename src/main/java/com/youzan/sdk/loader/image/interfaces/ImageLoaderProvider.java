package com.youzan.sdk.loader.image.interfaces;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

/**
 * <em>ImageLoaderProvider</em>
 * 图片加载器接口
 * <p/>
 * --Keep接口必须，请勿删除--
 */
@Keep
public interface ImageLoaderProvider {
    /**
     * 创建ImageView，子类实现返回类型。
     *
     * @param context Activity
     * @return ImageView的实例
     */
    public ImageView createImageView(@NonNull Context context);

    /**
     * * 上色图片
     *
     * @param imageView       目标组件
     * @param uri             加载资源uri
     * @param width           需要加载的宽
     * @param height          需要加载的长
     * @param quality         压缩级数，外部定义
     * @param loadingRes      加载的占位图
     * @param onFailureRes    加载失败的占位图
     * @param imageLoadedTask 图片加载完成后的逻辑处理
     */
    public void paintImageView(@NonNull ImageView imageView, @NonNull Uri uri,
                               int width, int height, int quality,
                               @DrawableRes int loadingRes, @DrawableRes int onFailureRes,
                               @Nullable ImageLoaderListener imageLoadedTask);
}
