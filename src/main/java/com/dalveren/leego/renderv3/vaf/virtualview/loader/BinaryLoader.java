package com.dalveren.leego.renderv3.vaf.virtualview.loader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads compiled template files: a header naming where the view code and the string table stand
 * in the file, then those sections, which go into the loader's UiCodeLoader and StringLoader.
 */
public class BinaryLoader {

    public static final String TAG = "ALIVV";

    private final UiCodeLoader uiCodeLoader = new UiCodeLoader();
    private final StringLoader stringLoader = new StringLoader();
    private final ConcurrentHashMap<String, Object> locks = new ConcurrentHashMap<>();

    public UiCodeLoader getUiCodeManager() {
        return uiCodeLoader;
    }

    public StringLoader getStringLoader() {
        return stringLoader;
    }

    /**
     * One lock object per template name, so one thread at a time loads a given template.
     */
    public Object getLock(String key) {
        Object lock = locks.get(key);
        if (lock == null) {
            Object newLock = new Object();
            lock = locks.putIfAbsent(key, newLock);
            if (lock == null) {
                lock = newLock;
            }
        }
        return lock;
    }

    /**
     * The whole file, or null when the path is empty or the file can't be read.
     */
    public static byte[] loadBinFromFile(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[(int) file.length()];
            int read = 0;
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return read == buffer.length ? buffer : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reads the header (tag, version, then start and length of the view code, string, expression
     * and extra sections, then the page id) and loads the view code and the strings. Gives the
     * page id, or -1 when the buffer is not a template file or a section can't be read.
     */
    public int loadFromBuffer(byte[] buffer) {
        if (buffer == null || buffer.length <= TAG.length()) {
            return -1;
        }
        String tag = new String(buffer, 0, TAG.length(), StandardCharsets.US_ASCII);
        if (!TAG.equals(tag)) {
            return -1;
        }
        CodeReader reader = new CodeReader();
        reader.setCode(buffer);
        reader.seek(TAG.length());
        // major, minor and patch version
        reader.readShort();
        reader.readShort();
        reader.readShort();
        int uiStartPos = reader.readInt();
        reader.readInt();
        int strStartPos = reader.readInt();
        reader.readInt();
        // expression and extra sections: their codes are not read here
        reader.readInt();
        reader.readInt();
        reader.readInt();
        reader.readInt();
        int pageId = reader.readShort();

        if (uiStartPos <= 0 || uiStartPos >= buffer.length || strStartPos <= 0 || strStartPos >= buffer.length) {
            return -1;
        }
        reader.seek(uiStartPos);
        if (!uiCodeLoader.loadFromBuffer(reader)) {
            return -1;
        }
        reader.seek(strStartPos);
        if (!stringLoader.loadFromBuffer(reader)) {
            return -1;
        }
        return pageId;
    }
}
