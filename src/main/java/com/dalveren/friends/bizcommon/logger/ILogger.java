package com.dalveren.friends.bizcommon.logger;

import androidx.annotation.NonNull;

/**
 * A log sink that Logger forwards to (Logger.DefaultLogger unless setImpl replaced it).
 */
public interface ILogger {

    void d(@NonNull String msg);

    void i(@NonNull String msg);

    void e(@NonNull String msg);

    void log(String tag, String string);

    void logWithRelease(String tag, String string);

    void e(Throwable exception, @NonNull String tag, boolean isSelfMonitor);

    void e(Throwable exception, @NonNull String tag, boolean isSelfMonitor, boolean isShow);
}
