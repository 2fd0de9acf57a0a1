/*
 * Trace task kinds, each pairing an int code with a task name. NONE has code 0 and an empty name;
 * the others use codes from 1017 to 1024. Some names differ from the constant's own name, as with
 * PAGELOADING, whose name is "LCP".
 */
package com.dalveren.luban.api.custom;

import org.jetbrains.annotations.NotNull;

public enum TraceTaskType {
    NONE(0, ""),
    LAUNCH(1024, "LAUNCH2"),
    PAGELOADING(1020, "LCP"),
    NETWORK(1018, "HTTP"),
    IMAGE(1017, "IMAGE");

    private final int value;
    @NotNull
    private final String taskName;

    TraceTaskType(int value, String taskName) {
        this.value = value;
        this.taskName = taskName;
    }

    @NotNull
    public final String getTaskName() {
        return taskName;
    }

    public final int getValue() {
        return value;
    }

}
