package com.prirator.livevideo.net;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.prirator.livevideo.LiveModule;
import com.prirator.livevideo.util.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads an image through Fresco (LiveModule sets it up) for sharing.
 */
public class ImageLoader {

    public interface IOnLoadImageListener {
        /**
         * @param path   the image saved as a file under LiveModule's root path, or null when no
         *               root path is set or the file could not be written
         * @param bitmap a copy of the decoded image, owned by the listener
         */
        void onComplete(String path, Bitmap bitmap);

        void onFail();
    }

    /**
     * Results arrive on the main thread.
     */
    public static void loadImage(String url, final IOnLoadImageListener listener) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
        final String fileName = CommonUtil.encrypt(url) + ".jpg";
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, null);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (bitmap == null) {
                    listener.onFail();
                    return;
                }
                // Fresco releases its bitmap once this returns, so the listener gets a copy.
                Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                listener.onComplete(saveImage(copy, fileName), copy);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                listener.onFail();
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    private static String saveImage(Bitmap bitmap, String fileName) {
        String rootPath = LiveModule.getRootPath();
        if (rootPath == null) {
            return null;
        }
        File file = new File(rootPath, fileName);
        FileOutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
