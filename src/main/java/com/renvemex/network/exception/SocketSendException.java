/*
 * Wraps the cause of a failed TCP send under a fixed message.
 */
package com.renvemex.network.exception;

public final class SocketSendException extends NetworkException2 {

  public SocketSendException(Exception cause) {
    super(cause, "Unable to send data on TCP Socket.");
  }
}
