package com.dalveren.app.dre.util;

import androidx.camera.core.i;

import com.ixtefen.android.appkit.logging.AppLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class DRESafeUtils {
    @NotNull
    public static final String TAG = "DRECSafeUtils";
    @NotNull
    public static final DRESafeUtils INSTANCE = new DRESafeUtils();

    private DRESafeUtils() {
    }

    /**
     * Runs the block and returns its result. Any Throwable, errors included, is logged and becomes
     * null, so callers must handle a null result.
     */
    public final <T> T safeCall(@NotNull final Function0<? extends T> block) {
        try {
            return block.invoke();
        } catch (Throwable th) {
            AppLogger.d(th);
            Object[] objArr = new Object[0];
            i.g(TAG, String.valueOf(th.getMessage()), th, objArr, th);
            return null;
        }
    }

    /**
     * safeCall for callers that reach it without INSTANCE: the block's result, or null when it
     * throws.
     */
    public static <T> T runSafely(@NotNull final Function0<? extends T> block) {
        return INSTANCE.safeCall(block);
    }

    /**
     * Runs the block through safeCall for its effect only; a Throwable is logged and dropped.
     */
    public static void catchRun(@NotNull final Function0<Unit> block) {
        INSTANCE.safeCall(block);
    }
}
