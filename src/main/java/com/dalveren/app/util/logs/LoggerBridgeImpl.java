/*
 * Singleton that implements the callback logger by passing each call to the logger returned by
 * LoggerManager. Callbacks are wrapped into the adapter types that logger expects. Tracking
 * uploads use LogUploadCallbackAdapter, and upload attaches an UploadCallbackForwarder to a
 * request built from the event's source. Errors and plain messages go out under fixed event tags.
 * No state is kept between calls, so the methods can be called in any order.
 */
package com.dalveren.app.util.logs;

import android.util.Log;

import com.google.android.play.core.splitinstall.testing.LogUploadRequest;
import com.dalveren.addon.logger.CallbackLogger;
import com.dalveren.addon.logger.Logger2;
import com.dalveren.addon.logger.impl.proto.LogMessage;
import com.dalveren.addon.logger.impl.proto.TraceRequest;
import com.dalveren.addon.logger.proto.LogEvent;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.core.context.BaseContext;
import com.dalveren.logger.manager.LoggerManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoggerBridgeImpl implements CallbackLogger {

    @NotNull
    public static final LoggerBridgeImpl INSTANCE = new LoggerBridgeImpl();

    @Override
    public final void logTracking(@NotNull BaseContext baseContext, boolean flag, @Nullable Logger2.UploadCallback uploadCallback) {
        LoggerManager.getLogger().logTracking(baseContext, flag, new LogUploadCallbackAdapter(uploadCallback));
    }

    @Override
    public final void logError(@NotNull BaseContext baseContext, @NotNull Throwable th) {
        // The throwable is turned into its stack-trace text first, so only that string reaches the
        // trace request.
        LoggerManager.getLogger().log(baseContext, "ANF", new TraceRequest(Log.getStackTraceString(th)));
    }

    @Override
    public final void log(@NotNull BaseContext baseContext, @NotNull String str, @Nullable Object obj) {
        LoggerManager.getLogger().log(baseContext, "BCI", new LogMessage(str, obj));
    }

    @Override
    public final void logWithCallback(@NotNull BaseContext baseContext, @NotNull String str, @Nullable Object obj, @Nullable Logger2.LogSuccessCallback logSuccessCallback) {
        // Without a success callback, the entry goes through the plain log call, which takes no
        // callback, instead of passing null on.
        if (logSuccessCallback != null) {
            LoggerManager.getLogger().logWithCallback(baseContext, str, obj, logSuccessCallback);
        } else {
            LoggerManager.getLogger().log(baseContext, str, obj);
        }
    }

    @Override
    public final void upload(@NotNull BaseContext baseContext, @NotNull LogEvent logEvent, @Nullable Logger2.LogMessageCallback logMessageCallback) {
        LoggerManager.getLogger().attachListener(baseContext, new LogUploadRequest(logEvent.getSource()), new UploadCallbackForwarder(logMessageCallback));
    }

}
