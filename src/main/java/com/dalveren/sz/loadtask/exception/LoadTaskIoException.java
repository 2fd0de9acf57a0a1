/*
 * A final LoadTaskException subtype that passes its message and error code straight to the base
 * constructor.
 */
package com.dalveren.sz.loadtask.exception;

public final class LoadTaskIoException extends LoadTaskException {

    public LoadTaskIoException(String message, int errorCode) {
        super(message, errorCode);
    }
}
