/*
 * Logger contract with the five calls shared with CallbackLogger, plus setLogConfig, which takes a
 * LoggerBridgeImpl, and the three callback types those calls report through.
 */
package com.dalveren.addon.logger;

import com.dalveren.addon.logger.proto.LogEvent;
import com.dalveren.app.util.logs.LoggerBridgeImpl;
import com.dalveren.core.context.BaseContext;
import com.dalveren.splogger.DeleteResultCallback;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface Logger2 {
    void log(@NotNull BaseContext context, @NotNull String stringToLog, Object parameter);

    void logTracking(@NotNull BaseContext context, boolean isStop, UploadCallback callback);

    void logError(@NotNull BaseContext context, @NotNull Throwable e);

    void logWithCallback(@NotNull BaseContext context, @NotNull String stringToLog, Object parameter, LogSuccessCallback callback);

    void upload(@NotNull BaseContext context, @NotNull LogEvent event, LogMessageCallback callback);

    void setLogConfig(@NotNull LoggerBridgeImpl loggerBridge);

    /**
     * Success-only callback passed to logWithCallback.
     */
    interface LogSuccessCallback {
        void onSuccess();
    }

    /**
     * Passed to upload; receives string messages and a separate success signal.
     */
    interface LogMessageCallback {
        void onMessage(@NotNull String string);

        void onSuccess();
    }

    /**
     * Passed to logTracking; reports a start, a result carrying a DeleteResultCallback and the
     * list of files, or a failure Throwable.
     */
    interface UploadCallback {
        void onStart();

        void onResult(@NotNull DeleteResultCallback deleteResultCallback, @NotNull List<File> files);

        void onFailure(@NotNull Throwable e);
    }
}
