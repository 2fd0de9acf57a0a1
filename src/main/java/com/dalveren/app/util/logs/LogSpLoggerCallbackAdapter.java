/*
 * Adapts an SP logger query callback to the logger's upload callback by forwarding each event to
 * the wrapped delegate. The result event passes the delete-result callback and the list through
 * unchanged, so the delegate receives exactly what the query produced. The delegate may be null,
 * and then every event is a no-op. Each method copies the field to a local before checking it. The
 * adapter holds no other state.
 */
package com.dalveren.app.util.logs;

import com.dalveren.addon.logger.Logger2;
import com.dalveren.splogger.DeleteResultCallback;
import com.dalveren.splogger.SpLogger;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LogSpLoggerCallbackAdapter implements SpLogger.QueryCallback {

    @Nullable
    public final Logger2.UploadCallback delegate;

    public LogSpLoggerCallbackAdapter(@Nullable Logger2.UploadCallback uploadCallback) {
        this.delegate = uploadCallback;
    }

    @Override
    public final void onResult(@NotNull DeleteResultCallback deleteResultCallback, @NotNull List list) {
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
    public final void onEmpty() {
        Logger2.UploadCallback uploadCallback = this.delegate;
        if (uploadCallback != null) {
            uploadCallback.onStart();
        }
    }

}
