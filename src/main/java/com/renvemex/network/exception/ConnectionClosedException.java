/*
 * Wraps the cause of an unexpected TCP close under a fixed message.
 */
package com.renvemex.network.exception;

public final class ConnectionClosedException extends NetworkException2 {

  public ConnectionClosedException(Exception cause) {
    super(cause, "TCP Socket connection was unexpectedly closed.");
  }
}
