/*
 * Loads typefaces by name and keeps them in a shared static map so each name is resolved once. The
 * names sans-serif and sans-serif-medium map to built-in families, and any other name is loaded
 * from the app's fonts asset folder.
 */
package com.dalveren.materialdialogs.util;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

public final class TypefaceCache {

    public static final SimpleArrayMap<String, Typeface> typefaceCache = new SimpleArrayMap<>();

    public static Typeface getTypeface(Context context, String typefacePath) {

        // Locking on the shared map makes the check and the put a single step across threads.
        synchronized (typefaceCache) {
            if (!typefaceCache.containsKey(typefacePath)) {
                try {
                    // For any other name, for example "Roboto.ttf", the font is loaded from
                    // assets/fonts/Roboto.ttf.
                    Typeface t =
                            typefacePath.equals("sans-serif")
                                    ? Typeface.SANS_SERIF :
                                    typefacePath.equals("sans-serif-medium")
                                            ? Typeface.create("sans-serif-medium", Typeface.NORMAL)
                                            : Typeface.createFromAsset(context.getAssets(),
                                                    String.format("fonts/%s", typefacePath));

                    typefaceCache.put(typefacePath, t);
                    return t;
                } catch (RuntimeException e) {
                    return null;
                }
            }
            return typefaceCache.getOrDefault(typefacePath, null);
        }
    }

}
