/*
 * A Gson-mapped response whose constructor always sets error to 1. It keeps the message only when
 * the mask lacks the 2 bit.
 */
package com.dalveren.addon.authentication.proto;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class ServiceResponse {
  @NotNull
  public static final ServiceResponse DEFAULT = new ServiceResponse(null, 6);

  @SerializedName("error")
  private final int error;

  @SerializedName("errorMessage")
  private final String errorMessage;

  @SerializedName("data")
  private ResponseData data;

  // bit 2 of defaultMask selects the default (null) message
  public ServiceResponse(String errorMessage, int defaultMask) {
    // DEFAULT passes mask 6, so its message is null; a mask of 0 would keep the text.
    String message = (defaultMask & 2) != 0 ? null : errorMessage;
    this.error = 1;
    this.errorMessage = message;
  }
}
