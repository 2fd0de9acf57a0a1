package com.dalveren.addon.fileloader.proto;

import com.google.gson.q;

import org.jetbrains.annotations.NotNull;

public interface FileLoaderCallback {
    void onResult(@NotNull q params);
}
