/*
 * Wraps the previously installed uncaught-exception handler. Some RuntimeExceptions end the
 * process at once, and other RuntimeExceptions are reported to SafeModeManager as JVM crashes.
 * Every exception that does not end the process is passed on to the wrapped handler when one
 * exists.
 */
package com.dalveren.app.startup;

import android.os.Build;
import android.os.DeadSystemException;
import android.os.Process;

import com.dalveren.app.safemode.SafeModeManager;
import com.dalveren.app.safemode.domain.model.CrashType;

import kotlin.text.StringsKt;

public final class ShopeeUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public ShopeeUncaughtExceptionHandler(Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.defaultHandler = uncaughtExceptionHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable th) {
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
        if (th instanceof RuntimeException) {
            Throwable cause = th.getCause();
            // Only the direct cause is checked, and the version guard is there because
            // DeadSystemException exists only from API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (cause instanceof DeadSystemException)) {
                Process.killProcess(Process.myPid());
                System.exit(10);
            }
            if (cause instanceof ClassNotFoundException) {
                // The match is on the cause's toString, which includes its message, looking for
                // the text handleBindApplication.
                if (StringsKt.contains(((ClassNotFoundException) cause).toString(), "handleBindApplication", false)) {
                    Process.killProcess(Process.myPid());
                    System.exit(10);
                }
            }
            SafeModeManager.reportCrash(th, CrashType.JVM_CRASH);
        }
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, th);
        }
    }
}
