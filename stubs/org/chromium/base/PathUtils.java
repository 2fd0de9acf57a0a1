// Stand-in for org.chromium.base.PathUtils (Chromium's base library; not served below 141): the
// private data directories of the Cronet engine. a() creates them and returns their paths.
package org.chromium.base;

import android.app.ActivityThread;
import android.content.Context;

import java.io.File;

public final class PathUtils {

    public static final int DATA_DIRECTORY = 0;
    public static final int THUMBNAIL_DIRECTORY = 1;
    public static final int CACHE_DIRECTORY = 2;

    private static volatile String dataDirectorySuffix = "chromium";

    private PathUtils() {
    }

    public static void setPrivateDataDirectorySuffix(String suffix) {
        dataDirectorySuffix = suffix;
    }

    /** Creates the data, thumbnail and cache directories and returns their paths in that order. */
    public static String[] a() {
        Context context = ActivityThread.currentApplication();
        String suffix = dataDirectorySuffix;
        File data = context.getDir(suffix, Context.MODE_PRIVATE);
        File thumbnails = context.getDir("textures", Context.MODE_PRIVATE);
        File cache = new File(context.getCacheDir(), suffix);
        cache.mkdirs();
        String[] paths = new String[3];
        paths[DATA_DIRECTORY] = data.getPath();
        paths[THUMBNAIL_DIRECTORY] = thumbnails.getPath();
        paths[CACHE_DIRECTORY] = cache.getPath();
        return paths;
    }
}
