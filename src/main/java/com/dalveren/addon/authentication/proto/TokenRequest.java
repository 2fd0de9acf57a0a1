/*
 * A Gson-mapped token payload with a user ID and scenario. It has no constructor or accessors, so
 * its fields are set reflectively.
 */
package com.dalveren.addon.authentication.proto;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class TokenRequest {
  @SerializedName("shopeeToken")
  @NotNull
  private String shopeeToken;

  @SerializedName("userID")
  private long userId;

  @SerializedName("scenario")
  private int scenario;
}
