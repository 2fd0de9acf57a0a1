/*
 * A Gson-mapped error with a code, a message and a data object that the constructor never sets.
 */
package com.dalveren.addon.authentication.proto;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class ErrorResponse {
  /**
   * Code -1, and because its mask 6 includes the 2 bit, no message.
   */
  @NotNull
  public static final ErrorResponse DEFAULT = new ErrorResponse(-1, null, 6);

  @SerializedName("error")
  private final int error;

  @SerializedName("errorMessage")
  private final String errorMessage;

  @SerializedName("data")
  private ErrorData data;

  // bit 2 of defaultMask selects the default (null) message
  public ErrorResponse(int error, String errorMessage, int defaultMask) {
    // Mask 6 (binary 110) has the 2 bit set, so the message becomes null, while a mask of 0 or 4
    // keeps the given text.
    String message = (defaultMask & 2) != 0 ? null : errorMessage;
    this.error = error;
    this.errorMessage = message;
  }
}
