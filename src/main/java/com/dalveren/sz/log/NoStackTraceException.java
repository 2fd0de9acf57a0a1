package com.dalveren.sz.log;

import androidx.annotation.NonNull;

/**
 * Throwable that does not capture a stack trace; carries a message and a cause for non-fatal reports.
 */
public final class NoStackTraceException extends Throwable {
    public NoStackTraceException(String message, Throwable cause) {
        super(message, cause);
    }

    @NonNull
    @Override
    public final synchronized Throwable fillInStackTrace() {
        return this;
    }
}
