/*
 * Wraps the cause of a failed connection under a fixed message that getMessage returns.
 */
package com.renvemex.network.exception;

import java.net.UnknownHostException;

public final class ConnectFailedException extends NetworkException2 {

  public ConnectFailedException(Exception cause) {
    super(cause, "Unable to connect to the server.");
    boolean unknownHost = cause instanceof UnknownHostException;
  }
}
