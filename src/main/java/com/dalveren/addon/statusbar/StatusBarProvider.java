/*
 * Defines two status bar operations: reading the bar height from a context wrapper and applying an
 * integer style to an activity.
 */
package com.dalveren.addon.statusbar;

import android.app.Activity;
import android.content.ContextWrapper;

import org.jetbrains.annotations.NotNull;

public interface StatusBarProvider {
    int getStatusBarHeight(@NotNull ContextWrapper context);
    void setStatusBarStyle(int style, @NotNull Activity activity);
}
