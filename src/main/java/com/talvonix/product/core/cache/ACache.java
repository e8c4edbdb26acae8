/*
 * Keeps values on disk across app runs, one ACache per cache folder. get hands out the instance
 * for the app's folder from a static map, so every caller in the process reaches the same object,
 * and its synchronized write and read then serialise file access through it. The put methods turn
 * a value into bytes for write, which prefixes the deadline line. The get methods call read, which
 * strips and checks that line before the bytes are decoded.
 */
package com.talvonix.product.core.cache;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地文件缓存: one file per key under the app's cache folder "ACache". Each file starts with a
 * line holding the expiry time in milliseconds (-1 for none); an expired entry is deleted on read
 * and reads as null, like a missing one. Strings are stored as UTF-8 text, other values by Java
 * serialisation.
 */
public class ACache {

    /**
     * Written as the header of entries that never expire; chosen whenever saveTime is zero or
     * negative.
     */
    private static final int NO_EXPIRY = -1;
    /**
     * Instances keyed by absolute folder path, guarded by synchronizing on the map itself.
     */
    private static final Map<String, ACache> mInstanceMap = new HashMap<String, ACache>();

    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
        mCacheDir.mkdirs();
    }

    public static ACache get(Context ctx) {
        File dir = new File(ctx.getCacheDir(), "ACache");
        synchronized (mInstanceMap) {
            ACache cache = mInstanceMap.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                mInstanceMap.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    public void put(String key, String value) {
        put(key, value, NO_EXPIRY);
    }

    /**
     * @param saveTime 保存的时间，单位：秒
     */
    public void put(String key, String value, int saveTime) {
        // A null string deletes the entry instead, so a later getAsString returns null just as for
        // a key never stored.
        if (value == null) {
            remove(key);
            return;
        }
        try {
            write(key, value.getBytes("UTF-8"), saveTime);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void put(String key, Serializable value) {
        put(key, value, NO_EXPIRY);
    }

    public void put(String key, Serializable value, int saveTime) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // writeObject needs every reachable field of value to be Serializable too; otherwise
            // it throws, the exception is printed and nothing is stored.
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            oos.close();
            write(key, baos.toByteArray(), saveTime);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存列表: the list is wrapped in an ACacheList, so its elements must be Serializable.
     */
    public <T> void putList(String key, List<T> list) {
        ACacheList<T> cacheList = new ACacheList<T>();
        cacheList.list = list;
        put(key, cacheList);
    }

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

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new ByteArrayInputStream(data));
            // Any failure, such as bytes stored as a string or a class that no longer matches the
            // stored form, is printed and reads as null.
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(ois);
        }
    }

    public Object get(String key) {
        return getAsObject(key);
    }

    /**
     * The list saved by putList, or null when there is none.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getAsList(String key) {
        Object object = getAsObject(key);
        // Also null when the key holds some other kind of object, not only when it is missing or
        // expired.
        if (object instanceof ACacheList) {
            return ((ACacheList<T>) object).list;
        }
        return null;
    }

    public boolean remove(String key) {
        return newFile(key).delete();
    }

    private File newFile(String key) {
        // The file name is the key's hashCode in decimal, which may be negative; the key text
        // itself is not stored.
        return new File(mCacheDir, key.hashCode() + "");
    }

    private synchronized void write(String key, byte[] data, int saveTime) throws IOException {
        // saveTime is in seconds and is widened to long before scaling: saveTime 60 written at
        // time T gives a deadline of T + 60000 ms.
        long deadline = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : NO_EXPIRY;
        FileOutputStream out = new FileOutputStream(newFile(key));
        try {
            // Header first, e.g. -1 and a newline for no expiry, then the raw value bytes.
            out.write((deadline + "\n").getBytes("UTF-8"));
            out.write(data);
        } finally {
            close(out);
        }
    }

    private synchronized byte[] read(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            byte[] all = baos.toByteArray();
            int lineEnd = 0;
            // Finds the first newline. The bytes before it are the deadline, and the bytes after
            // it are the value, which may itself contain newlines.
            while (lineEnd < all.length && all[lineEnd] != '\n') {
                lineEnd++;
            }
            long deadline = Long.parseLong(new String(all, 0, lineEnd, "UTF-8"));
            // Expired only once the clock is past the deadline, so a read at exactly the deadline
            // still returns the value.
            if (deadline != NO_EXPIRY && System.currentTimeMillis() > deadline) {
                // Closed before deleting and set to null so the finally block does not close it a
                // second time.
                close(in);
                in = null;
                file.delete();
                return null;
            }
            // An empty value still has its header and comes back as a zero-length array, not null.
            byte[] data = new byte[Math.max(all.length - lineEnd - 1, 0)];
            System.arraycopy(all, lineEnd + 1, data, 0, data.length);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
