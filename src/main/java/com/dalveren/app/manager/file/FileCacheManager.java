package com.dalveren.app.manager.file;

import java.io.File;

/**
 * Removes cache files and folders kept under the app's file roots.
 */
public final class FileCacheManager {
    private FileCacheManager() {
    }

    /**
     * Deletes the file, or the folder with everything in it. True when nothing is left at the path.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
