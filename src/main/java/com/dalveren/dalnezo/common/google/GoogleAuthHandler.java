package com.dalveren.dalnezo.common.google;

import android.app.Activity;
import android.content.Context;

import org.jetbrains.annotations.NotNull;

/**
 * Implementations receive a Context and an Activity, and neither may be null.
 */
public interface GoogleAuthHandler {

    /**
     * @param ctx a context
     */
    void onContextAttached(@NotNull final Context ctx);

    /**
     * @param activity an activity
     */
    void onActivityAttached(@NotNull Activity activity);
}
