/*
 * Uncaught-exception handler that logs the thread and its stack trace under the "Ccms-Single" tag.
 */
package com.dalveren.ccms.util;

import androidx.annotation.NonNull;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class SingleUncaughtHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public final void uncaughtException(@NonNull Thread th, @NonNull Throwable throwable) {
        // The message reads "Thread: " plus the thread's toString, then a newline, "Exception: "
        // and the full stack trace.
        StringBuilder log = new StringBuilder("Thread: ");
        log.append(th.toString());
        log.append("\nException: ");
        StringWriter writer = new StringWriter();
        PrintWriter printer = new PrintWriter(writer);
        try {
            throwable.printStackTrace(printer);
            String stackTrace = writer.toString();
            log.append(stackTrace);
        } finally {
            // Closing in finally releases the writer even if printing the trace throws.
            printer.close();
        }
        CcmsLog.error("Ccms-Single", log.toString());
    }
}
