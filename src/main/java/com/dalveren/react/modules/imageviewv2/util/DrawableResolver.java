/*
 * Resolves a drawable name to a resource id and to an android.resource Uri. getDrawableId
 * normalizes the name and returns numeric names directly as ids. For other names it asks
 * Resources.getIdentifier and caches each answer in a map shared through the singleton, under the
 * singleton's lock. getDrawableUri builds on that id and gives Uri.EMPTY when the id is not
 * positive.
 */
package com.dalveren.react.modules.imageviewv2.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Locale;

public final class DrawableResolver {
    /**
     * Lazily created by getInstance with double-checked locking; volatile lets the null check
     * outside the lock see a fully built instance.
     */
    public volatile static DrawableResolver instance = null;

    public static DrawableResolver getInstance() {
        if (instance == null) {
            synchronized (DrawableResolver.class) {
                if(instance == null) {
                    instance = new DrawableResolver();
                }
            }
        }
        return instance;
    }

    public HashMap cache = new HashMap<String, Integer>();

    public final int getDrawableId(Context context, String name) {
        if(name == null || name.isEmpty()) {
            return 0;
        }

        // Normalizing first makes the cache key ignore case and dashes: Ic-Home and ic_home both
        // become ic_home. A leading minus also becomes an underscore, so -5 is looked up by name
        // instead of parsed.
        name = name.toLowerCase(Locale.ROOT).replace("-", "_");

        try {
            return Integer.parseInt(name);
        } catch (NumberFormatException e) {
            synchronized (this) {
                if (cache.containsKey(name)) {
                    return (int) cache.get(name);
                }

                int drawableId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
                // Names with no resource are cached too, as 0, so a missing name reaches Resources
                // only once.
                cache.put(name, drawableId);
                return drawableId;
            }
        }
    }

    @NonNull
    public final Uri getDrawableUri(Context context, String name) {
        int resId = getDrawableId(context, name);

        if(resId > 0) {
            return new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .path(context.getPackageName() + "/" + resId)
                    .build();
        } else {
            return Uri.EMPTY;
        }
    }
}
