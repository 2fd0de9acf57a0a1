/*
 * Captures the Lifecycle of a BaseActivity once, at construction, and exposes it as a final field
 * without keeping the activity itself.
 */
package com.dalveren.app.activity.lifecycle;

import androidx.lifecycle.Lifecycle;

import com.dalveren.app.ui.base.BaseActivity;

import org.jetbrains.annotations.NotNull;

public final class ActivityLifecycleHolder {

    @NotNull
    public final Lifecycle lifecycle;

    public ActivityLifecycleHolder(@NotNull BaseActivity activity) {
        this.lifecycle = activity.getLifecycle();
    }
}
