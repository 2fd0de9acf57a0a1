/*
 * Receives window focus changes for each Activity and takes IllegalStateExceptions handed to it.
 */
package com.ixbevo.merge_common.services;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;

public interface WindowFocusListener {
    /**
     * Always 0, set through initDefaultValue rather than as a compile-time constant.
     */
    int defaultValue = initDefaultValue();

    static int initDefaultValue() {
        return 0;
    }

    void onIllegalState(IllegalStateException illegalStateException);

    void onWindowFocusChanged(@NotNull Activity activity, boolean hasFocus);
}
