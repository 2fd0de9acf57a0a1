package com.dalveren.addon.file.proto;

import org.jetbrains.annotations.NotNull;

/**
 * Answer of a file call: onSuccess with the text it produced, or onFailure with a FileErrorCode's
 * code and message.
 */
public abstract class ResultCallback {
    public abstract void onSuccess(@NotNull String result);

    public abstract void onFailure(int errorCode, @NotNull String errorMessage);
}
