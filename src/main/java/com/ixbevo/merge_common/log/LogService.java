package com.ixbevo.merge_common.log;

import org.jetbrains.annotations.NotNull;

/**
 * The app's log sink for the shared modules (set on {@code Logger2.logService}): Android-style levels,
 * a plain info line, and uploading the collected log, at once or as a pushed upload task.
 */
public interface LogService {
    void d(@NotNull String tag, @NotNull String message);

    void e(@NotNull String tag, @NotNull String message);

    void e(@NotNull String tag, @NotNull String message, @NotNull Throwable throwable);

    void i(@NotNull String tag, @NotNull String message);

    void v(@NotNull String tag, @NotNull String message);

    void w(@NotNull String tag, @NotNull String message);

    void w(@NotNull String tag, @NotNull String message, @NotNull Throwable throwable);

    void logInfo(@NotNull String message);

    /** Uploads the collected log now. */
    void forceUploadLog();

    /** Uploads the log as the given upload task (its JSON) asks. */
    void uploadLog(@NotNull String logTaskString);
}
