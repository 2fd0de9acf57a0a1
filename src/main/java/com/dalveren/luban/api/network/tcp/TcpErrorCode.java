/*
 * Pairs each TCP failure kind with a numeric code and a readable reason. Only NONE has code 0;
 * every failure code is negative, from -1 through -6 and then -101 and -999. getCode returns the
 * stored code, not the ordinal.
 */
package com.dalveren.luban.api.network.tcp;

import org.jetbrains.annotations.NotNull;

public enum TcpErrorCode {
   NONE(0, "None"),
   TIMEOUT(-1, "Time Out"),
   UNKNOWN_HOST(-2, "Unknown Host"),
   SOCKET_ERROR(-3, "Socket Error"),
   CONNECTION_DROPPED(-4, "Connection Dropped"),
   SENDING_FAILED(-5, "Sending Failed"),
   UNKNOWN(-6, "Unknown"),
   PENDING_CONNECT(-101, "pending connect"),
   OTHER_ERROR(-999, "other error");

   private final int code;
   @NotNull
   private final String reason;

   private TcpErrorCode(int code, String reason) {
      this.code = code;
      this.reason = reason;
   }

   public final int getCode() {
      return this.code;
   }

   @NotNull
   public final String getReason() {
      return this.reason;
   }
}
