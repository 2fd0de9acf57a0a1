package com.dalveren.sz.loadtask.exception;

import java.io.IOException;

/**
 * The loading thread was interrupted while waiting; the task restarts.
 */
public final class InterruptedLoadException extends IOException {

    public InterruptedLoadException() {
        super("load task interrupted");
    }
}
