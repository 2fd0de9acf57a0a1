/*
 * Adapts the log uploader's callback interface to the logger's upload callback, so tracking
 * uploads started through LoggerBridgeImpl report back to their caller. Success is delivered to
 * the delegate's onResult, with the delete-result callback and the list untouched. Failure and
 * start map to the delegate methods of the same name. The delegate may be null, and then every
 * event is a no-op, so callers need not supply one.
 */
package com.dalveren.app.util.logs;

import com.dalveren.addon.logger.Logger2;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.logger.uploader.LogUploadCallback;
import com.dalveren.splogger.DeleteResultCallback;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LogUploadCallbackAdapter implements LogUploadCallback {

    @Nullable
    public final Logger2.UploadCallback delegate;

    public LogUploadCallbackAdapter(@Nullable Logger2.UploadCallback uploadCallback) {
        this.delegate = uploadCallback;
    }

    @Override
    public final void onSuccess(@NotNull DeleteResultCallback deleteResultCallback, @NotNull List list) {
        Logger2.UploadCallback uploadCallback = this.delegate;
        if (uploadCallback != null) {
            uploadCallback.onResult(deleteResultCallback, list);
        }
    }

    @Override
    public final void onFailure(@NotNull Throwable th) {
        Logger2.UploadCallback uploadCallback = this.delegate;
        if (uploadCallback != null) {
            uploadCallback.onFailure(th);
        }
    }

    @Override
    public final void onStart() {
        Logger2.UploadCallback uploadCallback = this.delegate;
        if (uploadCallback != null) {
            uploadCallback.onStart();
        }
    }
}
