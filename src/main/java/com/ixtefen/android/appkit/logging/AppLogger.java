package com.ixtefen.android.appkit.logging;

import android.util.Log;

/**
 * The app's logger: every method writes one line to logcat under {@link #tag} ("AppLogger" until the
 * application sets it); debug and verbose lines only once turned on. A message may carry
 * String.format arguments; a throwable is written with its stack trace.
 */
public final class AppLogger {

    private static final String TAG = "AppLogger";

    /** Set by the application in processes and builds where these lines are not wanted: nothing is written. */
    public static volatile boolean disabled;

    /** Set by the application once LoggerManager has its logger factory. */
    public static volatile boolean loggerManagerEnabled;

    /** Set by the application once its logger factory is installed. */
    public static volatile boolean loggerFactoryEnabled;

    /** The logcat tag of every line; the application sets its package name. */
    public static volatile String tag = TAG;

    /** Debug lines are written only once the application turns them on. */
    public static volatile boolean debugEnabled;

    /** Verbose lines are written only once the application turns them on. */
    public static volatile boolean verboseEnabled;

    /** The app's base context, set at start-up (null until then). */
    public static volatile com.dalveren.core.context.BaseContext coreContext;

    private AppLogger() {
    }

    private static String format(String message, Object... args) {
        if (message == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return message;
        }
        try {
            return String.format(message, args);
        } catch (RuntimeException e) {
            StringBuilder sb = new StringBuilder(message);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }

    private static void write(int priority, String message, Throwable throwable) {
        if (disabled) {
            return;
        }
        if ((priority == Log.DEBUG && !debugEnabled) || (priority == Log.VERBOSE && !verboseEnabled)) {
            return;
        }
        String text = message == null ? "" : message;
        if (throwable != null) {
            text = text.isEmpty() ? Log.getStackTraceString(throwable)
                    : text + '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(priority, tag, text);
    }

    public static void d(String message) {
        write(Log.DEBUG, message, null);
    }

    public static void d(String message, Object... args) {
        write(Log.DEBUG, format(message, args), null);
    }

    public static void d(Throwable throwable) {
        write(Log.DEBUG, null, throwable);
    }

    public static void d(String message, Throwable throwable) {
        write(Log.DEBUG, message, throwable);
    }

    public static void debug(String message) {
        write(Log.DEBUG, message, null);
    }

    public static void debug(String message, Object... args) {
        write(Log.DEBUG, format(message, args), null);
    }

    public static void debug(Throwable throwable) {
        write(Log.DEBUG, null, throwable);
    }

    public static void debug(String message, Throwable throwable) {
        write(Log.DEBUG, message, throwable);
    }

    public static void verbose(String message) {
        write(Log.VERBOSE, message, null);
    }

    public static void verbose(String message, Object... args) {
        write(Log.VERBOSE, format(message, args), null);
    }

    public static void verbose(Throwable throwable) {
        write(Log.VERBOSE, null, throwable);
    }

    public static void verbose(String message, Throwable throwable) {
        write(Log.VERBOSE, message, throwable);
    }

    public static void i(String message) {
        write(Log.INFO, message, null);
    }

    public static void i(String message, Object... args) {
        write(Log.INFO, format(message, args), null);
    }

    public static void i(Throwable throwable) {
        write(Log.INFO, null, throwable);
    }

    public static void i(String message, Throwable throwable) {
        write(Log.INFO, message, throwable);
    }

    public static void info(String message) {
        write(Log.INFO, message, null);
    }

    public static void info(String message, Object... args) {
        write(Log.INFO, format(message, args), null);
    }

    public static void info(Throwable throwable) {
        write(Log.INFO, null, throwable);
    }

    public static void info(String message, Throwable throwable) {
        write(Log.INFO, message, throwable);
    }

    public static void infof(String message) {
        write(Log.INFO, message, null);
    }

    public static void infof(String message, Object... args) {
        write(Log.INFO, format(message, args), null);
    }

    public static void infof(Throwable throwable) {
        write(Log.INFO, null, throwable);
    }

    public static void infof(String message, Throwable throwable) {
        write(Log.INFO, message, throwable);
    }

    public static void log(String message) {
        write(Log.INFO, message, null);
    }

    public static void log(String message, Object... args) {
        write(Log.INFO, format(message, args), null);
    }

    public static void log(Throwable throwable) {
        write(Log.INFO, null, throwable);
    }

    public static void log(String message, Throwable throwable) {
        write(Log.INFO, message, throwable);
    }

    public static void logMessage(String message) {
        write(Log.INFO, message, null);
    }

    public static void logMessage(String message, Object... args) {
        write(Log.INFO, format(message, args), null);
    }

    public static void logMessage(Throwable throwable) {
        write(Log.INFO, null, throwable);
    }

    public static void logMessage(String message, Throwable throwable) {
        write(Log.INFO, message, throwable);
    }

    public static void logFormatted(String message) {
        write(Log.INFO, message, null);
    }

    public static void logFormatted(String message, Object... args) {
        write(Log.INFO, format(message, args), null);
    }

    public static void logFormatted(Throwable throwable) {
        write(Log.INFO, null, throwable);
    }

    public static void logFormatted(String message, Throwable throwable) {
        write(Log.INFO, message, throwable);
    }

    public static void h(String message) {
        write(Log.INFO, message, null);
    }

    public static void h(String message, Object... args) {
        write(Log.INFO, format(message, args), null);
    }

    public static void h(Throwable throwable) {
        write(Log.INFO, null, throwable);
    }

    public static void h(String message, Throwable throwable) {
        write(Log.INFO, message, throwable);
    }

    public static void b(String message) {
        write(Log.INFO, message, null);
    }

    public static void b(String message, Object... args) {
        write(Log.INFO, format(message, args), null);
    }

    public static void b(Throwable throwable) {
        write(Log.INFO, null, throwable);
    }

    public static void b(String message, Throwable throwable) {
        write(Log.INFO, message, throwable);
    }

    public static void warn(String message) {
        write(Log.WARN, message, null);
    }

    public static void warn(String message, Object... args) {
        write(Log.WARN, format(message, args), null);
    }

    public static void warn(Throwable throwable) {
        write(Log.WARN, null, throwable);
    }

    public static void warn(String message, Throwable throwable) {
        write(Log.WARN, message, throwable);
    }

    public static void logWarning(String message) {
        write(Log.WARN, message, null);
    }

    public static void logWarning(String message, Object... args) {
        write(Log.WARN, format(message, args), null);
    }

    public static void logWarning(Throwable throwable) {
        write(Log.WARN, null, throwable);
    }

    public static void logWarning(String message, Throwable throwable) {
        write(Log.WARN, message, throwable);
    }

    public static void c(String message) {
        write(Log.ERROR, message, null);
    }

    public static void c(String message, Object... args) {
        write(Log.ERROR, format(message, args), null);
    }

    public static void c(Throwable throwable) {
        write(Log.ERROR, null, throwable);
    }

    public static void c(String message, Throwable throwable) {
        write(Log.ERROR, message, throwable);
    }

    public static void e(String message) {
        write(Log.ERROR, message, null);
    }

    public static void e(String message, Object... args) {
        write(Log.ERROR, format(message, args), null);
    }

    public static void e(Throwable throwable) {
        write(Log.ERROR, null, throwable);
    }

    public static void e(String message, Throwable throwable) {
        write(Log.ERROR, message, throwable);
    }

    public static void error(String message) {
        write(Log.ERROR, message, null);
    }

    public static void error(String message, Object... args) {
        write(Log.ERROR, format(message, args), null);
    }

    public static void error(Throwable throwable) {
        write(Log.ERROR, null, throwable);
    }

    public static void error(String message, Throwable throwable) {
        write(Log.ERROR, message, throwable);
    }

    public static void logError(String message) {
        write(Log.ERROR, message, null);
    }

    public static void logError(String message, Object... args) {
        write(Log.ERROR, format(message, args), null);
    }

    public static void logError(Throwable throwable) {
        write(Log.ERROR, null, throwable);
    }

    public static void logError(String message, Throwable throwable) {
        write(Log.ERROR, message, throwable);
    }

    public static void logErrorWithCause(String message) {
        write(Log.ERROR, message, null);
    }

    public static void logErrorWithCause(String message, Object... args) {
        write(Log.ERROR, format(message, args), null);
    }

    public static void logErrorWithCause(Throwable throwable) {
        write(Log.ERROR, null, throwable);
    }

    public static void logErrorWithCause(String message, Throwable throwable) {
        write(Log.ERROR, message, throwable);
    }

    public static void exception(String message) {
        write(Log.ERROR, message, null);
    }

    public static void exception(String message, Object... args) {
        write(Log.ERROR, format(message, args), null);
    }

    public static void exception(Throwable throwable) {
        write(Log.ERROR, null, throwable);
    }

    public static void exception(String message, Throwable throwable) {
        write(Log.ERROR, message, throwable);
    }

    public static void logException(String message) {
        write(Log.ERROR, message, null);
    }

    public static void logException(String message, Object... args) {
        write(Log.ERROR, format(message, args), null);
    }

    public static void logException(Throwable throwable) {
        write(Log.ERROR, null, throwable);
    }

    public static void logException(String message, Throwable throwable) {
        write(Log.ERROR, message, throwable);
    }

    public static void logThrowable(String message) {
        write(Log.ERROR, message, null);
    }

    public static void logThrowable(String message, Object... args) {
        write(Log.ERROR, format(message, args), null);
    }

    public static void logThrowable(Throwable throwable) {
        write(Log.ERROR, null, throwable);
    }

    public static void logThrowable(String message, Throwable throwable) {
        write(Log.ERROR, message, throwable);
    }
}
