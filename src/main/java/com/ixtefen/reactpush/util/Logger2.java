/*
 * Logging contract with errors passed as Throwables and plain messages at debug and info levels.
 */
package com.ixtefen.reactpush.util;

public interface Logger2 {
    void error(Throwable error);

    void debug(String message);

    void info(String message);
}
