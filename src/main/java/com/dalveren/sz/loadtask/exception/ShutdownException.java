package com.dalveren.sz.loadtask.exception;

import java.io.IOException;

/**
 * The load was shut down while reading.
 */
public final class ShutdownException extends IOException {

    public ShutdownException() {
        super("load task shut down");
    }
}
