package com.dalnezo.spp.module;

import android.util.Log;

import com.ixbevo.basesdk.module.LogDelegate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Log sink handed to the SDK as its LogDelegate: every level goes to the Android log under the
 * given tag. A null message is logged as an empty line.
 */
public final class SppModule implements LogDelegate {

    @Override
    public final void i(@NotNull String tag, @Nullable String msg) {
        Log.i(tag, msg == null ? "" : msg);
    }

    @Override
    public final void e(@NotNull String tag, @Nullable String msg) {
        Log.e(tag, msg == null ? "" : msg);
    }

    @Override
    public final void e(@NotNull String tag, @Nullable String msg, @Nullable Throwable throwable) {
        Log.e(tag, msg == null ? "" : msg, throwable);
    }

    @Override
    public final void d(@NotNull String tag, @Nullable String msg) {
        Log.d(tag, msg == null ? "" : msg);
    }

    @Override
    public final void v(@NotNull String tag, @Nullable String msg) {
        Log.v(tag, msg == null ? "" : msg);
    }

    @Override
    public final void w(@NotNull String tag, @Nullable String msg) {
        Log.w(tag, msg == null ? "" : msg);
    }
}
