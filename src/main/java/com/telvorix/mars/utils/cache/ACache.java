/*
 * Keeps strings and serialized objects in files, one file per key, named by the MD5 hex of the key
 * inside the ACache folder of the app's cache dir. get(Context) hands out one shared ACache per
 * folder path, so every caller of the same folder shares one instance and its lock. The put and
 * getter methods all go through write and read, which are synchronized on that instance. Strings
 * are stored as UTF-8 bytes and objects by Java serialization under one key space, so reading a
 * key back with the other kind of getter yields null. Static helpers measure and format the size
 * of paths, and clear deletes a folder's contents.
 */
package com.telvorix.mars.utils.cache;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A small file cache: each key is one file in the cache folder (the app's cache dir + "/ACache"),
 * holding a string or a serialized object until it is removed or the cache is cleared.
 */
public class ACache {

    private static final String CACHE_DIR_NAME = "ACache";

    /**
     * Instances by absolute folder path, guarded by the static synchronized get(File), so two
     * threads asking for the same folder get the same object.
     */
    private static final Map<String, ACache> sInstances = new HashMap<>();

    private final File mCacheDir;

    /**
     * Creates the folder at once; a failed mkdirs is not reported here, and write makes the folder
     * again if it is missing.
     */
    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
    }

    /**
     * The cache of the app of ctx.
     */
    public static ACache get(Context ctx) {
        return get(new File(getCacheDir(ctx)));
    }

    private static synchronized ACache get(File cacheDir) {
        // The absolute path is the map key, so relative and absolute File objects for the same
        // folder share one instance.
        String path = cacheDir.getAbsolutePath();
        ACache cache = sInstances.get(path);
        if (cache == null) {
            cache = new ACache(cacheDir);
            sInstances.put(path, cache);
        }
        return cache;
    }

    /**
     * Path of the cache folder of the app of ctx.
     */
    public static String getCacheDir(Context ctx) {
        return new File(ctx.getCacheDir(), CACHE_DIR_NAME).getAbsolutePath();
    }

    // ----- strings

    public void put(String key, String value) {
        // A null key or value stores nothing and raises no error; an existing file for the key is
        // overwritten.
        if (key == null || value == null) {
            return;
        }
        try {
            // Write failures are printed and swallowed, so the caller can't tell a stored value
            // from a lost one.
            write(key, value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The string stored under key, or null when there is none.
     */
    public String getAsString(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    // ----- objects

    public void put(String key, Serializable value) {
        if (key == null || value == null) {
            return;
        }
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The object is serialized into memory first, so the file is not touched when
            // serialization fails partway, such as on a non-serializable field.
            oos = new ObjectOutputStream(bos);
            oos.writeObject(value);
            // ObjectOutputStream buffers its output, so without this flush toByteArray could miss
            // the last bytes.
            oos.flush();
            write(key, bos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The object stored under key, or null when there is none or it can't be read.
     */
    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new ByteArrayInputStream(data));
            // Any failure, including bytes written by put(String) or a class that no longer
            // deserializes, is caught below and turns into null.
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The stored bytes of key as a stream, or null when there is none.
     */
    public InputStream get(String key) {
        byte[] data = read(key);
        return data == null ? null : new ByteArrayInputStream(data);
    }

    // ----- removal

    public boolean remove(String key) {
        if (key == null) {
            return false;
        }
        // File.delete gives false when no file exists for the key, so false means either nothing
        // to remove or a failed delete.
        return fileOf(key).delete();
    }

    /**
     * Removes everything in this cache.
     */
    public void clear() {
        clear(mCacheDir);
    }

    /**
     * Removes everything inside the folder dir (the folder itself stays).
     */
    public void clear(File dir) {
        // Works on any folder passed in, not only this cache's; a missing path or a plain file is
        // left alone.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteRecursive(file);
            }
        }
    }

    // ----- sizes

    /**
     * Total bytes of the files under the given paths (files or folders); missing ones count 0.
     */
    public static long getFileSize(List<String> paths) {
        long size = 0;
        if (paths == null) {
            return size;
        }
        for (String path : paths) {
            if (path != null) {
                size += sizeOf(new File(path));
            }
        }
        return size;
    }

    /**
     * getFileSize as text: "0Byte", "512Byte", "1.50KB", "2.25MB" or "1.00GB".
     */
    public static String getSize(List<String> paths) {
        long size = getFileSize(paths);
        // For example, 1023 bytes give "1023Byte", 1536 give kb 1.5 and "1.50KB", and 3 x 1024 x
        // 1024 give "3.00MB"; Locale.US keeps a dot as the decimal mark.
        if (size <= 0) {
            return "0Byte";
        }
        if (size < 1024) {
            return size + "Byte";
        }
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024.0);
    }

    // ----- internals

    private File fileOf(String key) {
        return new File(mCacheDir, hashKey(key));
    }

    private synchronized void write(String key, byte[] data) throws IOException {
        // The app cache can be cleared from outside after construction, so the folder is made
        // again before each write.
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
        // FileOutputStream truncates any old file, so it holds only the new bytes.
        FileOutputStream out = new FileOutputStream(fileOf(key));
        try {
            out.write(data);
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * The stored bytes of key, or null when there are none.
     */
    private synchronized byte[] read(String key) {
        if (key == null) {
            return null;
        }
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try {
            return readFully(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] readFully(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            // Sizes the buffer to the file length (at least 16), so most reads need no regrowth;
            // the loop still reads to end of stream.
            ByteArrayOutputStream bos = new ByteArrayOutputStream((int) Math.max(16, file.length()));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
            return bos.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String hashKey(String key) {
        try {
            // MD5 gives 16 bytes, written as 32 lowercase hex characters, so any key, including
            // one with slashes, becomes a valid file name.
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xFF turns a negative byte such as -1 into 255, printed as "ff" rather than
                // a sign-extended value.
                sb.append(String.format(Locale.US, "%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            // When MD5 or UTF-8 is unavailable, the key's hashCode is used instead; it can be
            // negative and two keys can share it.
            return String.valueOf(key.hashCode());
        }
    }

    /**
     * Recurses into folders; listFiles gives null on an I/O error, which counts as 0.
     */
    private static long sizeOf(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Children go first because File.delete can't remove a non-empty folder; a failed delete is
     * ignored and the walk goes on.
     */
    private static void deleteRecursive(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteRecursive(child);
                }
            }
        }
        file.delete();
    }
}
