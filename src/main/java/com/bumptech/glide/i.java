package com.bumptech.glide;

import android.util.Log;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings and per-URL timings shared by the image loading code. The maps are keyed by image
 * URL; readers remove an entry once they have used it.
 */
public final class i {

    /** Whether decoded AVIF images are scaled down to the requested size. */
    public static volatile boolean c;

    /** Thread priority for AVIF decoding; only a positive value is applied. */
    public static volatile int g;

    /** Time the size processing of an image started. */
    public static final ConcurrentHashMap<String, Long> m = new ConcurrentHashMap<>();

    /** Time the size processing of an image ended. */
    public static final ConcurrentHashMap<String, Long> n = new ConcurrentHashMap<>();

    /** Page that requested an image, recorded as the image's source id. */
    public static final ConcurrentHashMap<String, String> o = new ConcurrentHashMap<>();

    /** Time a default image took to come out of the cache. */
    public static final ConcurrentHashMap<String, Long> p = new ConcurrentHashMap<>();

    /** Hosts images have been loaded from; image reports give how many there are. */
    public static final Set<String> f = ConcurrentHashMap.newKeySet();

    /** Device description added to each image report when the host has set one. */
    public static volatile String l = "";

    private i() {
    }

    /**
     * Whether Glide's debug logging is on. Callers ask before writing a debug trace.
     */
    public static boolean a() {
        return Log.isLoggable("Glide", Log.DEBUG);
    }
}
