/*
 * Wraps a Printer so that every forwarded call catches and drops any Throwable, and a failing
 * printer can never throw into the caller. Each wrapper reads the logger field at call time and
 * passes its arguments through unchanged. The wrapped calls are json, w, both d overloads, both e
 * overloads and i. The Printer methods v, wtf, xml and log have no wrapper here. NoOpLogger
 * supplies a Printer whose methods do nothing, which gives a logger that discards all output with
 * no setup.
 */
package com.dalveren.sz.log.orhanbut;

import androidx.annotation.NonNull;
import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Printer;

public class SafeLogger {

    @NonNull
    public Printer logger;

    public SafeLogger(@NonNull Printer logger) {
        this.logger = logger;
    }

    /**
     * Forwards to Printer.json; the wrapper keeps the same name only for d, e and i.
     */
    public final void logJson(String message) {
        try {
            this.logger.json(message);
        } catch (Throwable throwable) {
        }
    }

    /**
     * warn maps to Printer.w.
     */
    public final void warn(@NonNull String message, Object... args) {
        try {
            this.logger.w(message, args);
        } catch (Throwable throwable) {
        }
    }

    public final void d(@NonNull String message, Object... args) {
        try {
            this.logger.d(message, args);
        } catch (Throwable throwable) {
        }
    }

    public final void d(Object object) {
        try {
            this.logger.d(object);
        } catch (Throwable throwable) {
        }
    }

    public final void e(@NonNull String message, Object... args) {
        try {
            this.logger.e(message, args);
        } catch (Throwable throwable) {
        }
    }

    /**
     * The caught variable is named t so it does not shadow the throwable parameter being logged.
     */
    public final void e(Throwable throwable, @NonNull String message, Object... args) {
        try {
            this.logger.e(throwable, message, args);
        } catch (Throwable t) {
        }
    }

    public final void i(@NonNull String message, Object... args) {
        try {
            this.logger.i(message, args);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Built with no arguments, so it can stand in wherever a SafeLogger is needed but nothing
     * should be printed.
     */
    public static final class NoOpLogger extends SafeLogger {
        public NoOpLogger() {
            // Every method overridden here has an empty body, so adapters added through addAdapter
            // are never stored or used.
            super(new Printer() {
                @Override
                public final void d(@NonNull String message, Object... args) {
                }

                @Override
                public final void d(Object object) {
                }

                @Override
                public final void json(String message) {
                }

                @Override
                public final void w(@NonNull String message, Object... args) {
                }

                @Override
                public final void e(@NonNull String message, Object... args) {
                }

                @Override
                public final void i(@NonNull String message, Object... args) {
                }

                @Override
                public final void addAdapter(@NonNull LogAdapter adapter) {
                }

                // Returns the same no-op printer instead of a tagged one, so a chained call such
                // as t(tag).d(...) also does nothing.
                @Override
                public final Printer t(String tag) {
                    return this;
                }

                @Override
                public final void e(Throwable throwable, @NonNull String message, Object... args) {
                }

                @Override
                public final void v(@NonNull String message, Object... args) {
                }

                @Override
                public final void wtf(@NonNull String message, Object... args) {
                }

                @Override
                public final void xml(String xml) {
                }

                @Override
                public final void log(int priority, String tag, String message, Throwable throwable) {
                }

                @Override
                public final void clearLogAdapters() {
                }
            });
        }
    }
}
