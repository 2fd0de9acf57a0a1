package com.dalveren.materialdialogs.util;

import android.content.Context;

/**
 * Colours for the dialog's text: a colour given (not 0) is used as it is; none falls back to the
 * theme's primary text colour.
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    public static int resolve(int color, Context context) {
        if (color != 0) {
            return color;
        }
        return DialogUtils.resolveColor(context, android.R.attr.textColorPrimary);
    }
}
