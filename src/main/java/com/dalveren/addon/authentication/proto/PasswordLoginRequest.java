/*
 * A Gson-mapped login payload with credential fields and an integer scenario. With no constructor
 * or accessors, its fields can only be set reflectively. The @NotNull on password and rcToken is
 * an annotation only.
 */
package com.dalveren.addon.authentication.proto;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class PasswordLoginRequest {
  @SerializedName("email")
  private String email;

  @SerializedName("password")
  @NotNull
  private String password;

  @SerializedName("username")
  private String username;

  @SerializedName("phone")
  private String phone;

  @SerializedName("rcToken")
  @NotNull
  private String rcToken;

  @SerializedName("scenario")
  private int scenario;

}
