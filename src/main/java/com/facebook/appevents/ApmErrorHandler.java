package com.facebook.appevents;

import com.dalveren.luban.LuBanSDK;
import com.dalveren.luban.threads.ExceptionReporter2;

/**
 * The app's shared handler class that the shrinker placed in this package: the argument picks the
 * handler. Handler 9 is the APM SDK's error handler (LuBanInit sets it on ExceptionReporter2): an
 * error inside the SDK is reported as a non-fatal. An error raised while one is being reported is
 * dropped, so a failing report cannot report itself again.
 */
public final class ApmErrorHandler implements ExceptionReporter2.ErrorHandler {
    private static final ThreadLocal<Boolean> REPORTING = new ThreadLocal<>();

    private final int id;

    public ApmErrorHandler(int id) {
        this.id = id;
    }

    public final void c(Throwable error) {
        switch (id) {
            case 9: {
                if (Boolean.TRUE.equals(REPORTING.get())) {
                    return;
                }
                REPORTING.set(Boolean.TRUE);
                try {
                    LuBanSDK.INSTANCE.nonFatal().reportException(error);
                } finally {
                    REPORTING.remove();
                }
                return;
            }
            default:
                throw new IllegalStateException("no handler " + id);
        }
    }
}
