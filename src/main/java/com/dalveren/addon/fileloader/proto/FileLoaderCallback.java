/*
 * Receives the outcome of a file load as one Gson JsonObject.
 */
package com.dalveren.addon.fileloader.proto;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

public interface FileLoaderCallback {
    void onResult(@NotNull JsonObject params);
}
