package com.dalveren.materialdialogs.util;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.core.content.ContextCompat;

/**
 * Colour and alpha lookups from the dialog's theme.
 */
public class DialogUtils {

    public static int resolveColor(Context context, int attr) {
        return resolveColor(context, attr, 0);
    }

    /**
     * The colour the theme gives attr, or fallback when the theme has none.
     */
    public static int resolveColor(Context context, int attr, int fallback) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, fallback);
        } finally {
            a.recycle();
        }
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * The theme's android:disabledAlpha, 0.3 when the theme has none.
     */
    public static float getDisabledAlpha(Context context) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.disabledAlpha});
        try {
            return a.getFloat(0, 0.3f);
        } finally {
            a.recycle();
        }
    }
}
