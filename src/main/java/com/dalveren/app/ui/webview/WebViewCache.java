package com.dalveren.app.ui.webview;

import com.dalveren.app.manager.FileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The pages that WebViewDownloader fetched, one file a url under the app's "webcache" folder (named by
 * the MD5 of the url). {@link #urls} lists the urls known to have a stored copy, {@link #map} keeps the
 * latest copies in memory (least recently used first) and {@link #count} the bytes it holds. Logout
 * deletes the folder and clears all three, each under its own lock.
 */
public final class WebViewCache {
    /** Bytes of page copies kept in memory; older copies are read from their files again. */
    private static final int MEMORY_LIMIT = 4 * 1024 * 1024;

    public static final Set<String> urls = new HashSet<>();
    public static final Map<String, byte[]> map = new LinkedHashMap<>(16, 0.75f, true);
    public static int count = 0;

    private WebViewCache() {
    }

    /**
     * A non-null result of WebViewDownloader.fetch: the body was read in full and compared with the
     * stored copy.
     */
    public static final class Result {
    }

    /**
     * The url the request goes to: the fragment is never sent to the server, so it is cut off. The
     * stored copy stays under the url as given.
     */
    public static String resolveUrl(String url) {
        int hash = url.indexOf('#');
        return hash >= 0 ? url.substring(0, hash) : url;
    }

    /**
     * A HEAD request first learns the body's length when none is known yet; only http(s) urls take
     * one.
     */
    public static boolean needsHeadRequest(String url, Integer knownLength) {
        return knownLength == null && url != null && url.regionMatches(true, 0, "http", 0, 4);
    }

    public static boolean contains(String url) {
        synchronized (urls) {
            if (urls.contains(url)) {
                return true;
            }
        }
        if (fileOf(url).isFile()) {
            synchronized (urls) {
                urls.add(url);
            }
            return true;
        }
        return false;
    }

    /**
     * The stored copy of the url, or null when there is none or its file can't be read.
     */
    public static byte[] read(String url) {
        synchronized (map) {
            byte[] data = map.get(url);
            if (data != null) {
                return data;
            }
        }
        File file = fileOf(url);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int offset = 0;
            int read;
            while (offset < data.length && (read = in.read(data, offset, data.length - offset)) > 0) {
                offset += read;
            }
            if (offset < data.length) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        keep(url, data);
        return data;
    }

    /**
     * Stores the bytes as the url's copy, on disk and in memory. A failed disk write leaves no file,
     * so the url counts as not cached.
     */
    public static void write(String url, byte[] data) {
        File file = fileOf(url);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            file.delete();
            forget(url);
            return;
        }
        synchronized (urls) {
            urls.add(url);
        }
        keep(url, data);
    }

    /**
     * Drops the url's copy, on disk and in memory.
     */
    public static void invalidate(String url) {
        forget(url);
        fileOf(url).delete();
    }

    private static void forget(String url) {
        synchronized (urls) {
            urls.remove(url);
        }
        synchronized (map) {
            byte[] old = map.remove(url);
            if (old != null) {
                count -= old.length;
            }
        }
    }

    private static void keep(String url, byte[] data) {
        synchronized (map) {
            byte[] old = map.put(url, data);
            if (old != null) {
                count -= old.length;
            }
            count += data.length;
            Iterator<Map.Entry<String, byte[]>> it = map.entrySet().iterator();
            while (count > MEMORY_LIMIT && it.hasNext()) {
                Map.Entry<String, byte[]> eldest = it.next();
                if (eldest.getKey().equals(url)) {
                    continue;
                }
                count -= eldest.getValue().length;
                it.remove();
            }
        }
    }

    private static File fileOf(String url) {
        return new File(FileManager.getInstance().getPath("webcache", true), md5(url));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
