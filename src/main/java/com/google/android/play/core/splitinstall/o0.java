// The app's own helper class that its shrinker placed in Play Core's package (it is no part of
// Play Core): resource look-ups on the application's Resources, dp to px, screen size, quiet close
// of a DataSource, metric look-up by key.
package com.google.android.play.core.splitinstall;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.Map;

public final class o0 {

    /** The split-install component, made once by the dynamic delivery provider under this class's lock. */
    public static b0 a;

    /** The application's resources; set by {@link #c()} on first use. */
    public static Resources b;

    /** Max idle connections of the OkHttp pool, as last configured (read in network logs). */
    public static int e;

    private static Context context;

    private o0() {
    }

    private static Context context() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app instanceof Application) {
                    context = ((Application) app).getApplicationContext();
                }
            } catch (ReflectiveOperationException ignored) {
                // no application yet: callers below fail on the null context
            }
        }
        return context;
    }

    /** Makes sure {@link #b} holds the application's resources. */
    public static void c() {
        if (b == null) {
            Context ctx = context();
            b = ctx != null ? ctx.getResources() : Resources.getSystem();
        }
    }

    /** Closes the data source, ignoring a failure to close. */
    public static void h(com.google.android.exoplayer2.upstream.DataSource dataSource) {
        try {
            if (dataSource != null) {
                dataSource.close();
            }
        } catch (java.io.IOException ignored) {
            // closing quietly
        }
    }

    /** Colour of a colour resource. */
    public static int j(int colorRes) {
        c();
        return b.getColor(colorRes, context() != null ? context().getTheme() : null);
    }

    /** Size in pixels of a dimension resource. */
    public static int k(int dimenRes) {
        c();
        return b.getDimensionPixelSize(dimenRes);
    }

    /** dp to px, rounded. */
    public static int l(Context ctx, float dp) {
        DisplayMetrics metrics = (ctx != null ? ctx.getResources() : Resources.getSystem()).getDisplayMetrics();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    /** Drawable of a drawable resource. */
    public static Drawable m(int drawableRes) {
        c();
        return b.getDrawable(drawableRes, context() != null ? context().getTheme() : null);
    }

    /** Marks a failed read of endpoint settings; the caller goes on with its default. */
    public static void n() {
    }

    /** Screen height in pixels. */
    public static int o() {
        c();
        return b.getDisplayMetrics().heightPixels;
    }

    /** Screen width in pixels. */
    public static int p() {
        c();
        return b.getDisplayMetrics().widthPixels;
    }

    /** Marks the start and end of endpoint-setting parsing. */
    public static void q() {
    }

    /** Value under key in a metrics map, 0 when absent or not a number. */
    public static long s(String key, Map<String, ?> metrics) {
        if (metrics == null) {
            return 0L;
        }
        Object value = metrics.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    /** String resource. */
    public static String t(int stringRes) {
        c();
        return b.getString(stringRes);
    }

    /** Formatted string resource. */
    public static String u(int stringRes, Object... args) {
        c();
        return b.getString(stringRes, args);
    }
}
