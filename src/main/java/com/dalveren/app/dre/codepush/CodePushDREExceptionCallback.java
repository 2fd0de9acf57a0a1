/*
 * Provides one shared exception callback that sends each non-null exception to LuBanMgr's
 * non-fatal tracker and then to the print hook below. The private constructor keeps INSTANCE as
 * the only object.
 */
package com.dalveren.app.dre.codepush;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.leego.js.core.exception.ExceptionCallback;

import org.jetbrains.annotations.NotNull;

public final class CodePushDREExceptionCallback implements ExceptionCallback {
    @NotNull
    public static final CodePushDREExceptionCallback INSTANCE = new CodePushDREExceptionCallback();

    private CodePushDREExceptionCallback() {}

    @Override
    public void onException(Exception exception) {
        // A null exception is dropped here, so neither the tracker nor the print hook sees it.
        if (exception != null) {
            LuBanMgr.getNonFatalTracker().report(exception);
            printStackTraceShielded(exception);
        }
    }

    // Stack trace printing is suppressed; the exception is only reported to the tracker.
    public static void printStackTraceShielded(Exception exception) {}
}
