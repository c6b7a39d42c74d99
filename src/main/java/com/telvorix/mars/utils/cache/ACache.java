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
 * holding a string or a serialized object. A value put with a save time expires after that many
 * seconds; reading an expired value removes it and gives null.
 */
public class ACache {

    private static final String CACHE_DIR_NAME = "ACache";

    /**
     * Files of values with a save time start with this, the expiry time in ms and a newline.
     */
    private static final String EXPIRY_MARK = "#ACEXP:";

    private static final Map<String, ACache> sInstances = new HashMap<>();

    private final File mCacheDir;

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
        put(key, value, -1);
    }

    /**
     * Stores value under key for saveTime seconds (forever when saveTime is negative).
     */
    public void put(String key, String value, int saveTime) {
        if (key == null || value == null) {
            return;
        }
        try {
            write(key, value.getBytes("UTF-8"), saveTime);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The string stored under key, or null when there is none or it has expired.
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
        put(key, value, -1);
    }

    /**
     * Stores the serialized value under key for saveTime seconds (forever when negative).
     */
    public void put(String key, Serializable value, int saveTime) {
        if (key == null || value == null) {
            return;
        }
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(value);
            oos.flush();
            write(key, bos.toByteArray(), saveTime);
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
     * The object stored under key, or null when there is none, it has expired or can't be read.
     */
    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new ByteArrayInputStream(data));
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
     * The stored bytes of key as a stream, or null when there is none or it has expired.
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

    private synchronized void write(String key, byte[] data, int saveTime) throws IOException {
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(fileOf(key));
        try {
            if (saveTime >= 0) {
                long deadline = System.currentTimeMillis() + saveTime * 1000L;
                out.write((EXPIRY_MARK + deadline + "\n").getBytes("UTF-8"));
            }
            out.write(data);
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * The value bytes of key without the expiry header; null when missing or expired (an expired
     * file is deleted).
     */
    private synchronized byte[] read(String key) {
        if (key == null) {
            return null;
        }
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        byte[] all;
        try {
            all = readFully(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        byte[] mark = EXPIRY_MARK.getBytes();
        if (startsWith(all, mark)) {
            int end = indexOf(all, (byte) '\n', mark.length);
            if (end < 0) {
                return all;
            }
            long deadline;
            try {
                deadline = Long.parseLong(new String(all, mark.length, end - mark.length, "UTF-8"));
            } catch (Exception e) {
                return all;
            }
            if (System.currentTimeMillis() > deadline) {
                file.delete();
                return null;
            }
            byte[] data = new byte[all.length - end - 1];
            System.arraycopy(all, end + 1, data, 0, data.length);
            return data;
        }
        return all;
    }

    private static byte[] readFully(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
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

    private static boolean startsWith(byte[] data, byte[] prefix) {
        if (data.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (data[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    private static int indexOf(byte[] data, byte b, int from) {
        for (int i = from; i < data.length; i++) {
            if (data[i] == b) {
                return i;
            }
        }
        return -1;
    }

    private static String hashKey(String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }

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
