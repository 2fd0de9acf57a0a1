package com.dalveren.addon.file.proto;

import org.jetbrains.annotations.NotNull;

/**
 * Answer of an open call: onSuccess with the new handle id and the file's absolute path, or
 * onFailure with a FileErrorCode's code and message.
 */
public abstract class OpenResultCallback {
    public abstract void onSuccess(@NotNull String id, @NotNull String pathToFile);

    public abstract void onFailure(int errorCode, @NotNull String errorMessage);
}
