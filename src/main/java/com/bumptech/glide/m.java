package com.bumptech.glide;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Default images: images named by an id (the RN image prop defaultImageID) that an image view
 * shows in place of its own source until that loads. {@link #c} maps an id to the url it is
 * loaded from; {@link #d} holds the drawables already in memory, by id. Only entries put in these
 * maps are found.
 */
public final class m {

    /** Whether default images are used at all; when off, image views ignore defaultImageID. */
    public static volatile boolean a = true;

    /** Url of each default image, by id. */
    public static final ConcurrentHashMap<String, String> c = new ConcurrentHashMap<>();

    /** Default images held in memory, by id. */
    public static final ConcurrentHashMap<String, Drawable> d = new ConcurrentHashMap<>();

    private m() {
    }

    /**
     * The default image with this id from memory, or null. A hit records how long the lookup
     * took under the image's url in {@link i#p}, which the image report reads.
     */
    public static Drawable a(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        long start = SystemClock.elapsedRealtime();
        Drawable cached = d.get(id);
        if (cached == null) {
            return null;
        }
        String url = c.get(id);
        if (url != null) {
            i.p.put(url, SystemClock.elapsedRealtime() - start);
        }
        Drawable.ConstantState state = cached.getConstantState();
        return state != null ? state.newDrawable() : cached;
    }

    /** The id of the default image loaded from this url, or null when the url is none. */
    public static String b(String url) {
        if (url == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : c.entrySet()) {
            if (url.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }
}
