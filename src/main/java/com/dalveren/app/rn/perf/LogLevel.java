/*
 * Orders log severities by priority from DEBUG at 1 up to ERROR at 5, so a higher number means a
 * more severe message.
 */
package com.dalveren.app.rn.perf;

public enum LogLevel {
    ERROR(5),
    CRITICAL(4),
    WARNING(3),
    INFO(2),
    DEBUG(1);

    private final int priority;

    private LogLevel(int priority) {
        this.priority = priority;
    }

    public final int getPriority() {
        return this.priority;
    }
}
