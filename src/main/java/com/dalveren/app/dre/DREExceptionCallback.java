/*
 * Singleton exception handler for the DRE JS core. For a non-null exception it records the
 * exception three times: in the container error log at error level, in the app logger and in the
 * non-fatal tracker. In builds not marked for public release it also shows the exception as a
 * toast. A null exception is ignored.
 */
package com.dalveren.app.dre;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.rn.perf.ContainerErrorLogger;
import com.dalveren.app.rn.perf.LogLevel;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.leego.js.core.exception.ExceptionCallback;
import com.dalveren.leego.js.core.util.DebugUtil;
import com.dalveren.leego.utils.ToastUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Title: DREExceptionCallback
 * Desc: 异常回调
 */
public final class DREExceptionCallback implements ExceptionCallback {

    @NotNull
    public static final DREExceptionCallback INSTANCE = new DREExceptionCallback();

    private DREExceptionCallback() {
    }

    @Override
    public void onException(Exception exception) {
        if (exception != null) {
            // Logged before the other sinks, under the "onException" label with no extra message.
            ContainerErrorLogger.logFiltered("onException", null, exception, LogLevel.ERROR);
            SpLoggerHelper helper = SpLoggerHelper.INSTANCE;
            SpLoggerHelper.logThrowable(exception);
            LuBanMgr.getNonFatalTracker().report(exception);
            // The toast text is exception.toString(), which is the class name followed by the
            // message, if there is one.
            if (!DebugUtil.isForPublic()) {
                ToastUtils.showIfNotPublic(exception.toString());
            }
        }
    }
}
