/*
 * A Gson-mapped login result holding one integer error code. Shared constants exist for codes 0, 1
 * and 2, and equality is by value on that code.
 */
package com.dalveren.addon.authentication.proto;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class LoginResponse2 {
  /**
   * Because equals compares codes, a deserialized response with error 0 equals SUCCESS even though
   * it is a different instance. Compare with equals, not ==.
   */
  @NotNull
  public static final LoginResponse2 SUCCESS = new LoginResponse2(0);
  @NotNull
  public static final LoginResponse2 FAILURE = new LoginResponse2(1);
  @NotNull
  public static final LoginResponse2 ERROR_OTHER = new LoginResponse2(2);

  @SerializedName("error")
  private final int error;

  public LoginResponse2(int error) {
    this.error = error;
  }
  
  @NotNull
  @Override
  public final String toString() {
    return "LoginResponse(error=" + this.error + ')';
  }

  public final int getError() {
    return error;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof LoginResponse2)) return false;

    LoginResponse2 that = (LoginResponse2) other;
    return this.error == that.error;
  }

  @Override
  public final int hashCode() {
    // Returning the code itself keeps equal responses hashing alike.
    return this.error;
  }
}
