/*
 * Wraps another Logger2 and forwards every call to it unchanged, except logWithCallback. That
 * method first writes a verbose log line and passes the tag and data to the React Native addon
 * dispatcher, and only then calls the delegate. The wrapper keeps no state besides the delegate,
 * so its behaviour otherwise matches the wrapped logger exactly.
 */
package com.dalveren.app.apm.rn_logger;

import com.dalveren.addon.logger.Logger2;
import com.dalveren.addon.logger.proto.LogEvent;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.app.util.logs.LoggerBridgeImpl;
import com.dalveren.core.context.BaseContext;
import com.dalveren.luban.base.logger.LLog;
import com.dalveren.luban.common.rn_bridge.RnAddonDispatcher;

import org.jetbrains.annotations.NotNull;

public final class RnAddonLoggerWrapper implements Logger2 {
    @NotNull
    public final Logger2 delegate;

    public RnAddonLoggerWrapper(@NotNull Logger2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void log(@NotNull BaseContext baseContext, @NotNull String str, Object obj) {
        this.delegate.log(baseContext, str, obj);
    }

    @Override
    public final void logWithCallback(@NotNull BaseContext baseContext, @NotNull String str, Object obj, Logger2.LogSuccessCallback logSuccessCallback) {
        LLog.INSTANCE.verbose("LuBanMgr_RnAddonMgr", "receive RnAddonInfo tag: " + str + ", data = " + obj);
        // The dispatch runs before the delegate call, so if the dispatcher throws, the delegate
        // never receives the log or calls the callback.
        RnAddonDispatcher.INSTANCE.log(str, obj);
        this.delegate.logWithCallback(baseContext, str, obj, logSuccessCallback);
    }

    @Override
    public final void logError(@NotNull BaseContext baseContext, @NotNull Throwable th) {
        this.delegate.logError(baseContext, th);
    }

    @Override
    public final void logTracking(@NotNull BaseContext baseContext, boolean flag, Logger2.UploadCallback logUploadCallback) {
        this.delegate.logTracking(baseContext, flag, logUploadCallback);
    }

    @Override
    public final void upload(@NotNull BaseContext baseContext, @NotNull LogEvent logEvent, Logger2.LogMessageCallback logMessageCallback) {
        this.delegate.upload(baseContext, logEvent, logMessageCallback);
    }

    @Override
    public final void setLogConfig(@NotNull LoggerBridgeImpl loggerBridgeImpl) {
        this.delegate.setLogConfig(loggerBridgeImpl);
    }
}
