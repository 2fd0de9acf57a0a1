/*
 * Callback that receives a non-null JSON string and may throw JSONException.
 */
package com.dalveren.lib.integrate.listeners;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public interface JsonResultListener {
    public void onResult(@NotNull String json) throws JSONException;
}
