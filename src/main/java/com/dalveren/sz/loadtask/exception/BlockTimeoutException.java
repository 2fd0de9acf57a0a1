package com.dalveren.sz.loadtask.exception;

import java.io.IOException;

/**
 * A paused load waited for resumption longer than allowed.
 */
public final class BlockTimeoutException extends IOException {

    public BlockTimeoutException(String message) {
        super(message);
    }
}
