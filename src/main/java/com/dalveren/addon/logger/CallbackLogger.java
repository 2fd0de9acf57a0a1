/*
 * Logging contract where every call takes a BaseContext: messages with an optional parameter,
 * errors, tracking start or stop, and upload of a LogEvent. Progress and completion go through
 * Logger2's nested callback types. Its five methods have the same signatures as the first five of
 * Logger2, which only adds setLogConfig.
 */
package com.dalveren.addon.logger;

import com.dalveren.addon.logger.Logger2.LogMessageCallback;
import com.dalveren.addon.logger.Logger2.LogSuccessCallback;
import com.dalveren.addon.logger.Logger2.UploadCallback;
import com.dalveren.addon.logger.proto.LogEvent;
import com.dalveren.core.context.BaseContext;

import org.jetbrains.annotations.NotNull;

public interface CallbackLogger {
    void log(@NotNull BaseContext context, @NotNull String stringToLog, Object parameter);

    void logTracking(@NotNull BaseContext context, boolean isStop, UploadCallback callback);

    void logError(@NotNull BaseContext context, @NotNull Throwable e);

    void logWithCallback(@NotNull BaseContext context, @NotNull String stringToLog, Object parameter, LogSuccessCallback callback);

    void upload(@NotNull BaseContext context, @NotNull LogEvent event, LogMessageCallback callback);
}
