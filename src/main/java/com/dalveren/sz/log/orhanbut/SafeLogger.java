package com.dalveren.sz.log.orhanbut;

import androidx.annotation.NonNull;
import androidx.transition.j;

/**
 * Forwards to the wrapped logger and swallows any Throwable it raises, so a logging failure never
 * reaches the caller.
 */
public class SafeLogger extends j {

    @NonNull
    public com.orhanobut.logger.j logger;

    public SafeLogger(@NonNull com.orhanobut.logger.j logger) {
        this.logger = logger;
    }

    public final void logJson(String message) {
        try {
            this.logger.json(message);
        } catch (Throwable throwable) {
        }
    }

    public final void warn(@NonNull String message, Object... args) {
        try {
            this.logger.w(message, args);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Wraps a delegate whose methods all do nothing, so logJson and warn on this instance have no
     * effect.
     */
    public static final class NoOpLogger extends SafeLogger {
        public NoOpLogger() {
            super(new com.orhanobut.logger.j() {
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
            });
        }
    }
}
