// Stand-in for Fresco's animated-image support (the animated-base and animated-gif modules), whose
// GIF and WebP frame decoders are native code that the host cannot load. Fresco's image pipeline
// finds this class by name, as it finds the real one. It decodes an animated image's first frame
// and hands it out as an Animatable drawable, which holds that frame while it "runs".
package com.facebook.fresco.animation.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.animated.factory.AnimatedFactory;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.cache.CountingMemoryCache;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.drawable.DrawableFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.QualityInfo;

public class AnimatedFactoryV2Impl implements AnimatedFactory {

    public AnimatedFactoryV2Impl(PlatformBitmapFactory platformBitmapFactory,
                                 ExecutorSupplier executorSupplier,
                                 CountingMemoryCache<CacheKey, CloseableImage> backingCache,
                                 boolean downscaleFrameToDrawableDimensions) {
    }

    @Override
    public DrawableFactory getAnimatedDrawableFactory(Context context) {
        return new DrawableFactory() {
            @Override
            public boolean supportsImageType(CloseableImage image) {
                return image instanceof FirstFrameImage;
            }

            @Override
            public Drawable createDrawable(CloseableImage image) {
                return new FirstFrameDrawable(((FirstFrameImage) image).mBitmap);
            }
        };
    }

    @Override
    public ImageDecoder getGifDecoder(Bitmap.Config bitmapConfig) {
        return FIRST_FRAME_DECODER;
    }

    @Override
    public ImageDecoder getWebPDecoder(Bitmap.Config bitmapConfig) {
        return FIRST_FRAME_DECODER;
    }

    private static final ImageDecoder FIRST_FRAME_DECODER = new ImageDecoder() {
        @Override
        public CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo,
                                     ImageDecodeOptions options) {
            return new FirstFrameImage(BitmapFactory.decodeStream(encodedImage.getInputStream()));
        }
    };

    /** A decoded animated image: its first frame. */
    private static class FirstFrameImage extends CloseableImage {

        private Bitmap mBitmap;

        FirstFrameImage(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        @Override
        public int getSizeInBytes() {
            return mBitmap == null ? 0 : mBitmap.getByteCount();
        }

        @Override
        public synchronized void close() {
            mBitmap = null;
        }

        @Override
        public synchronized boolean isClosed() {
            return mBitmap == null;
        }

        @Override
        public int getWidth() {
            return mBitmap == null ? 0 : mBitmap.getWidth();
        }

        @Override
        public int getHeight() {
            return mBitmap == null ? 0 : mBitmap.getHeight();
        }
    }

    /** Shows the first frame; start and stop only switch its running state. */
    private static class FirstFrameDrawable extends BitmapDrawable implements Animatable {

        private boolean mRunning;

        FirstFrameDrawable(Bitmap bitmap) {
            super(null, bitmap);
        }

        @Override
        public void start() {
            mRunning = true;
        }

        @Override
        public void stop() {
            mRunning = false;
        }

        @Override
        public boolean isRunning() {
            return mRunning;
        }
    }
}
