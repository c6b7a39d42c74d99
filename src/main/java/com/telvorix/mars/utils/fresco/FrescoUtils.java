package com.telvorix.mars.utils.fresco;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.request.ImageRequest;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.YohoMarsConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Fresco set-up, its disk caches, and downloads through its pipeline (images, and the map marker
 * icons of the store categories).
 */
public class FrescoUtils {

    /**
     * Folder names of the main and the small-image disk cache, under the app's cache dir.
     */
    private static final String MAIN_CACHE_DIR = "fresco_main_cache";
    private static final String SMALL_CACHE_DIR = "fresco_small_cache";

    /**
     * Prefix of the preference holding a map icon's download URL; the icon file name follows.
     */
    private static final String KEY_ICON_URL_PREFIX = "shared_pref_map_icon_url_";

    /**
     * Result of download().
     */
    public interface DownloadListener {
        void onSuccess(File file, String url, String fileName);

        void onFail(String url, String fileName);

        void onProgress(float progress);
    }

    /**
     * Initialises Fresco with disk caches of maxDiskCacheSizeMb MB each in the app's cache dir.
     */
    public static void init(Context context, int maxDiskCacheSizeMb) {
        Context appContext = context.getApplicationContext();
        long maxSize = maxDiskCacheSizeMb * 1024L * 1024L;
        DiskCacheConfig mainCache = DiskCacheConfig.newBuilder(appContext)
                .setBaseDirectoryPath(appContext.getCacheDir())
                .setBaseDirectoryName(MAIN_CACHE_DIR)
                .setMaxCacheSize(maxSize)
                .build();
        DiskCacheConfig smallCache = DiskCacheConfig.newBuilder(appContext)
                .setBaseDirectoryPath(appContext.getCacheDir())
                .setBaseDirectoryName(SMALL_CACHE_DIR)
                .setMaxCacheSize(maxSize)
                .build();
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(appContext)
                .setMainDiskCacheConfig(mainCache)
                .setSmallImageDiskCacheConfig(smallCache)
                .setDownsampleEnabled(true)
                // Java heap buffers: the native memory chunks need Fresco's native library.
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                // The Java transcoder: the native one needs Fresco's native library too.
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build();
        Fresco.initialize(appContext, config);
    }

    public static String getFrescoCachePath1(Context context) {
        return new File(context.getApplicationContext().getCacheDir(), MAIN_CACHE_DIR).getAbsolutePath();
    }

    public static String getFrescoCachePath2(Context context) {
        return new File(context.getApplicationContext().getCacheDir(), SMALL_CACHE_DIR).getAbsolutePath();
    }

    public static void clearDiskCache() {
        Fresco.getImagePipeline().clearDiskCaches();
    }

    /**
     * Copies the image of url from Fresco's disk cache to des. False when it isn't cached or
     * can't be copied.
     */
    public static boolean copyCacheFile(String url, File des) {
        if (TextUtils.isEmpty(url) || des == null) {
            return false;
        }
        try {
            ImageRequest request = ImageRequest.fromUri(url);
            CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
            ImagePipelineFactory factory = ImagePipelineFactory.getInstance();
            BinaryResource resource = factory.getMainFileCache().getResource(key);
            if (resource == null) {
                resource = factory.getSmallImageFileCache().getResource(key);
            }
            if (resource == null) {
                return false;
            }
            InputStream in = resource.openStream();
            try {
                writeFile(in, des);
            } finally {
                in.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Tells the media scanner about file, so it shows up in the gallery.
     */
    public static void scanFile(Context context, File file) {
        if (context == null || file == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    /**
     * Fetches url through the pipeline (its disk cache first) and writes it to dir/fileName. The
     * listener is called on the pipeline's thread.
     */
    public static void download(final String url, Context context, final File dir, final String fileName,
                                final DownloadListener listener) {
        if (TextUtils.isEmpty(url) || dir == null || TextUtils.isEmpty(fileName)) {
            if (listener != null) {
                listener.onFail(url, fileName);
            }
            return;
        }
        ImageRequest request = ImageRequest.fromUri(url);
        DataSource<CloseableReference<PooledByteBuffer>> dataSource =
                Fresco.getImagePipeline().fetchEncodedImage(request, context);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> source) {
                if (!source.isFinished()) {
                    return;
                }
                CloseableReference<PooledByteBuffer> ref = source.getResult();
                if (ref == null) {
                    if (listener != null) {
                        listener.onFail(url, fileName);
                    }
                    return;
                }
                File file = new File(dir, fileName);
                boolean written = false;
                InputStream in = null;
                try {
                    in = new PooledByteBufferInputStream(ref.get());
                    writeFile(in, file);
                    written = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    CloseableReference.closeSafely(ref);
                }
                if (listener != null) {
                    if (written) {
                        listener.onSuccess(file, url, fileName);
                    } else {
                        listener.onFail(url, fileName);
                    }
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> source) {
                if (listener != null) {
                    listener.onFail(url, fileName);
                }
            }

            @Override
            public void onProgressUpdate(DataSource<CloseableReference<PooledByteBuffer>> source) {
                if (listener != null) {
                    listener.onProgress(source.getProgress());
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Downloads a map marker icon of category tagId (fileName is ImageUrlUtil.getFileName(tagId,
     * "hl" or "n")) into the app's data folder, where the map screens read it. The URL is kept for
     * downLoadIcon; a failed download puts tagId on the failed list of its kind
     * (shared_pref_fail_download_hl / _n), which the main screen retries, and a successful one
     * takes it off.
     */
    public static void downLoadIcons(String url, Activity activity, String fileName, final String tagId) {
        if (activity == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            return;
        }
        final Context appContext = activity.getApplicationContext();
        final boolean isHl = fileName.equals(ImageUrlUtil.getFileName(tagId, "hl"));
        SharedPrefUtil.instance(appContext).putString(KEY_ICON_URL_PREFIX + fileName, url);
        File dir = MarsSystemUtil.getSDDataStorageDirectory();
        if (dir == null) {
            markIconFailed(appContext, tagId, isHl, true);
            return;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        download(url, appContext, dir, fileName, new DownloadListener() {
            @Override
            public void onSuccess(File file, String url, String fileName) {
                markIconFailed(appContext, tagId, isHl, false);
            }

            @Override
            public void onFail(String url, String fileName) {
                markIconFailed(appContext, tagId, isHl, true);
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }

    /**
     * Downloads again the highlighted (isHl) or normal map icon of category tagId, from the URL
     * downLoadIcons kept for it. Nothing happens when no URL is known yet.
     */
    public static void downLoadIcon(String tagId, Activity activity, boolean isHl) {
        if (activity == null || TextUtils.isEmpty(tagId)) {
            return;
        }
        String fileName = ImageUrlUtil.getFileName(tagId, isHl ? "hl" : "n");
        String url = SharedPrefUtil.instance(activity).getString(KEY_ICON_URL_PREFIX + fileName, "");
        if (!TextUtils.isEmpty(url)) {
            downLoadIcons(url, activity, fileName, tagId);
        }
    }

    /**
     * Adds tagId to (failed) or removes it from the comma-separated failed list of its kind.
     */
    private static synchronized void markIconFailed(Context context, String tagId, boolean isHl, boolean failed) {
        String key = isHl ? YohoMarsConst.SHARED_PREF_FAIL_DOWNLOAD_HL : YohoMarsConst.SHARED_PREF_FAIL_DOWNLOAD_N;
        SharedPrefUtil pref = SharedPrefUtil.instance(context);
        String list = pref.getString(key, "");
        StringBuilder sb = new StringBuilder();
        boolean present = false;
        if (!TextUtils.isEmpty(list)) {
            for (String id : list.split(",")) {
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                if (id.equals(tagId)) {
                    present = true;
                    if (!failed) {
                        continue;
                    }
                }
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(id);
            }
        }
        if (failed && !present) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(tagId);
        }
        pref.putString(key, sb.toString());
    }

    private static void writeFile(InputStream in, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } finally {
            out.close();
        }
    }
}
