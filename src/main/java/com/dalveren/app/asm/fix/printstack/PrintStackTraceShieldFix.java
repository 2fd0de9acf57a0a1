package com.dalveren.app.asm.fix.printstack;

import android.util.Log;

/**
 * Stands where the code prints a caught throwable's stack trace: the trace goes to the log, and
 * a failure while printing it (a broken cause chain, low memory) is swallowed instead of thrown.
 */
public final class PrintStackTraceShieldFix {

    private static final String TAG = "PrintStackTrace";

    private PrintStackTraceShieldFix() {
    }

    public static void printStackTrace(Throwable throwable) {
        try {
            Log.w(TAG, Log.getStackTraceString(throwable));
        } catch (Throwable ignored) {
            // printing must never throw
        }
    }
}
