/*
 * Resolves colors and drawables from a context's current theme, turning failures into 0 or null
 * instead of exceptions. getPrimaryColor keeps the brand primary color in a static volatile cache
 * shared by every later call and every context.
 */
package com.dalveren.ui.component.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.beeasy.toppay.R;

public final class ThemeAttrUtils {

    /**
     * Zero means not yet resolved; because a resolved value of 0 is stored as 0, a theme that
     * yields 0 is looked up again on every call.
     */
    public static volatile int primaryColorCache = 0;

    /**
     * Example: the first call resolves the attribute and stores it; later calls, even from a
     * context with another theme, return that stored value.
     */
    public static int getPrimaryColor(@NonNull Context context) {
        if (primaryColorCache == 0) {
            synchronized (ThemeAttrUtils.class) {
                primaryColorCache = resolveThemeColor(context, R.attr.p_brandColorPrimary);
            }
        }
        return primaryColorCache;
    }

    public static int resolveThemeColor(@NonNull Context context, int resourceId) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme currentTheme = context.getTheme();
        Resources resources = context.getResources();
        int resolveColor = 0;
        try {
            // An inline color (no backing resource, type inside the color-int range) is used as
            // is; anything else is treated as a reference and loaded through ResourcesCompat.
            if (currentTheme.resolveAttribute(resourceId, typedValue, true)
                    && typedValue.resourceId == 0
                    && typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT
                    && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                resolveColor = typedValue.data;
            } else {
                // If the attribute did not resolve, resourceId is 0 and this lookup throws; the
                // catch below then leaves the result at 0.
                resolveColor = ResourcesCompat.getColor(resources, typedValue.resourceId, null);
            }
        } catch (Exception ignore) {
        }
        return resolveColor;
    }

    public static Drawable resolveThemeDrawable(@NonNull Context context, int resourceId) {
        Resources resources = context.getResources();
        TypedValue typedValue = new TypedValue();
        Resources.Theme currentTheme = context.getTheme();
        Drawable drawable = null;
        int drawableId = 0;
        try {
            currentTheme.resolveAttribute(resourceId, typedValue, true);
            drawableId = typedValue.resourceId;
        } catch (Exception ignore) {
        }
        // Returns null when the attribute is missing or resolves to no resource id.
        if (drawableId > 0) {
            drawable = ResourcesCompat.getDrawable(resources, drawableId, null);
        }
        return drawable;
    }
}
