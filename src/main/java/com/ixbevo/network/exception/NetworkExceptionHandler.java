/*
 * A handler with one no-argument handle method and no result.
 */
package com.ixbevo.network.exception;

public interface NetworkExceptionHandler {

    void handle();
}
