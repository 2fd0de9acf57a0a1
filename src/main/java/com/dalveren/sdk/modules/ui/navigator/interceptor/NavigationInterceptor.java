/*
 * Declares a hook that receives the activity, a non-null route string and JSON data that is not
 * marked non-null.
 */
package com.dalveren.sdk.modules.ui.navigator.interceptor;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

public interface NavigationInterceptor {
    void intercept(@NotNull Activity activity, @NotNull String str, JsonObject data);
}
