package com.dalveren.sz.loadtask.exception;

import java.io.IOException;

/**
 * The first network failure after a paused load resumed; the task restarts.
 */
public final class ResumeException extends IOException {

    public ResumeException() {
        super("load failed after resuming from block");
    }
}
