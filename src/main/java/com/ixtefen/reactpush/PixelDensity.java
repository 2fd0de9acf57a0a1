/*
 * Holds process-wide shared hooks and maps a display density to the nearest supported React Native
 * asset scale, returning either its Android resource bucket name or its file suffix. Every field
 * is public, static and mutable, so callers can replace a hook at any time. Most defaults are
 * anonymous implementations whose bodies are empty or return empty values. getDensityName and
 * getScaleName both go through getNearestScale, which walks densityScales in array order, so that
 * array must stay ascending and hold the four values the two name methods compare against.
 */
package com.ixtefen.reactpush;

import androidx.annotation.NonNull;

import com.ixtefen.reactpush.track.ReactLoadTracker;
import com.ixtefen.reactpush.track.TrackCallback;
import com.ixtefen.reactpush.track.UpdateTracker;
import com.ixtefen.reactpush.util.EventReporter;
import com.ixtefen.reactpush.util.Logger2;
import com.ixtefen.reactpush.util.Logger3;
import com.ixtefen.reactpush.util.SyncLogger;
import com.ixtefen.reactpush.v8.utils.MultiContextCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maintains the device pixel-density scales supported by React Native resources.
 */
public final class PixelDensity {
    /** Ordered density scales supported for React Native assets. */
    public static float[] densityScales = new float[]{1.0f, 1.5f, 2.0f, 3.0f};
    public static Gson gson = new Gson();
    /**
     * The default logger drops every debug, info and error call.
     */
    public static Logger2 logger = new Logger2() {
        @Override
        public final void debug(String message) {
        }

        @Override
        public final void error(Throwable throwable) {
        }

        @Override
        public final void info(String message) {
        }
    };
    @NonNull
    public static EventReporter reporter = new EventReporter() {
        @Override
        public final void reportEvent(@NonNull String key, boolean flag, long first, long second, long third, int count, Integer code, String message, String detail) {
        }

        @Override
        public final void reportProgress(long current, long total, String key, boolean flag) {
        }
    };
    public static Logger3 cacheStore = new SyncLogger();
    /**
     * The tracker is built with a callback that ignores all progress notifications.
     */
    public static ReactLoadTracker eventTracker = new ReactLoadTracker(new TrackCallback() {
        @Override
        public final void onProgress(int type, @NonNull ArrayList items, @NonNull ArrayList extraItems) {
        }
    });
    public static UpdateTracker batchTracker = new UpdateTracker(new TrackCallback() {
        @Override
        public final void onProgress(int type, @NonNull ArrayList items, @NonNull ArrayList extraItems) {
        }
    });
    public static SentinelF sentinelF = new SentinelF();
    public static SentinelG sentinelG = new SentinelG();
    public static SentinelH sentinelH = new SentinelH() {
    };
    public static SentinelI sentinelI = new SentinelI() {
    };
    /**
     * Starts false.
     */
    public static boolean enabled = false;
    /**
     * By default this reports no names, ignores verification results, and returns an empty string
     * from resolveContextName and getBaseForBundle.
     */
    public static MultiContextCallback v8Bridge = new MultiContextCallback() {
        @Override
        @NonNull
        public final List<String> getAllExperimentNames() {
            return Collections.emptyList();
        }

        @Override
        public final void onMultiContextVerified(@NonNull String name, boolean enabled) {
        }

        @Override
        @NonNull
        public final String resolveContextName(int type, @NonNull String key, @NonNull String value) {
            return "";
        }

        @Override
        @NonNull
        public final String getBaseForBundle(@NonNull String key) {
            return "";
        }
    };

    /** Returns the smallest supported scale not below the given density, or the largest one. */
    public static float getNearestScale(float density) {
        // The first scale at or above the density wins, which gives the nearest one only because
        // the array is ascending: 1.3 gives 1.5, and 2.0 gives 2.0.
        for (float scale : densityScales) {
            if (scale >= density) {
                return scale;
            }
        }
        // Densities above every scale, such as 4.0, fall through to the last element, 3.0; a NaN
        // density fails every comparison and lands here too. An empty array would throw
        // ArrayIndexOutOfBoundsException.
        float[] scales = densityScales;
        return scales[scales.length - 1];
    }

    /** Maps a density to its Android resource bucket name. */
    public static String getDensityName(float density) {
        float scale = getNearestScale(density);
        // Exact float equality works because the scale is an element of densityScales rather than
        // a computed value; any scale not listed, including replaced array values, maps to xxhdpi.
        // Example: 0.75 rounds up to 1.0, giving mdpi.
        if (scale == 1.0f) {
            return "mdpi";
        }
        if (scale == 1.5f) {
            return "hdpi";
        }
        if (scale == 2.0f) {
            return "xhdpi";
        }
        return "xxhdpi";
    }

    /** Maps a density to its scale suffix. */
    public static String getScaleName(float density) {
        float scale = getNearestScale(density);
        if (scale == 1.0f) {
            return "1x";
        }
        if (scale == 1.5f) {
            // The 1.5 scale uses a hyphen in place of the decimal point.
            return "1-5x";
        }
        if (scale == 2.0f) {
            return "2x";
        }
        return "3x";
    }
}
