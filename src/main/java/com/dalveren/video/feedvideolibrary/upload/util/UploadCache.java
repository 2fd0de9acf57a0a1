/*
 * Exposes one process-wide mutable map from string keys to string values.
 */
package com.dalveren.video.feedvideolibrary.upload.util;

import java.util.HashMap;

public final class UploadCache {

    static {
        new HashMap<>();
    }

    public static final HashMap<String, String> cacheMap = new HashMap<>();

}
