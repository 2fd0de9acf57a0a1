/*
 * Single-method hook that sets up page handling from a context and a tracking info provider.
 */
package com.dalveren.luban.common.utils.page;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface PageInitializer {
    void initialize(@NotNull Context context, @NotNull PageTrackingInfoProvider pageTrackingInfoProvider);
}
