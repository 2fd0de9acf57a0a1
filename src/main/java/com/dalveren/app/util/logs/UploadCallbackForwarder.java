/*
 * Bridges the logger's uploader interface to a message callback. Each string given to upload is
 * passed to onMessage unchanged, or dropped when no callback was supplied at construction.
 */
package com.dalveren.app.util.logs;

import com.dalveren.addon.logger.Logger2;
import com.dalveren.logger.uploader.LogUploader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UploadCallbackForwarder implements LogUploader {

    @Nullable
    public final Logger2.LogMessageCallback callback;

    public UploadCallbackForwarder(@Nullable Logger2.LogMessageCallback logMessageCallback) {
        this.callback = logMessageCallback;
    }

    @Override
    public final void upload(@NotNull String str) {
        Logger2.LogMessageCallback logMessageCallback = this.callback;
        if (logMessageCallback != null) {
            logMessageCallback.onMessage(str);
        }
    }
}
