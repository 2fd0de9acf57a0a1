/*
 * Immutable token result holding a token, a nullable error code and an error message, all set once
 * in the constructor and serialised under token, error and error_message.
 */
package com.dalveren.addon.userinfo.proto;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

import lombok.Getter;

@Getter
public final class TokenResponse2 extends JsonModel {

  @SerializedName(value = "token")
  private final String token;

  @SerializedName(value = "error")
  private final Integer error;

  @SerializedName(value = "error_message")
  private final String errorMessage;

  /**
   * Parameters run error, token, message, unlike the field order; swapping the two strings still
   * compiles.
   */
  public TokenResponse2(Integer error, String token, String errorMessage) {
    this.token = token;
    this.error = error;
    this.errorMessage = errorMessage;
  }

  public String getToken() {
    return token;
  }

  public Integer getError() {
    return error;
  }

  public String getErrorMessage() {
    return errorMessage;
  }
}
