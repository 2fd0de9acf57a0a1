/*
 * Base exception that keeps its cause plus its own message, which getMessage returns instead of
 * the cause's text.
 */
package com.renvemex.network.exception;

public class NetworkException2 extends Exception {

  public final String message;

  public NetworkException2(Exception cause, String message) {
    super(cause);
    this.message = message;
  }

  @Override
  public final String getMessage() {
    return this.message;
  }
}
