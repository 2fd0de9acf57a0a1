/*
 * Immutable nonce result holding a nonce, a nullable error code and an error message, all set once
 * in the constructor and serialised under nonce, error and error_message.
 */
package com.dalveren.addon.userinfo.proto;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

import lombok.Getter;

@Getter
public final class NonceResponse2 extends JsonModel {

  @SerializedName(value = "nonce")
  private final String nonce;

  @SerializedName(value = "error")
  private final Integer error;

  @SerializedName(value = "error_message")
  private final String errorMessage;

  /**
   * Parameters run error, nonce, message, unlike the field order; swapping the two strings still
   * compiles.
   */
  public NonceResponse2(Integer error, String nonce, String errorMessage) {
    this.nonce = nonce;
    this.error = error;
    this.errorMessage = errorMessage;
  }

  public String getNonce() {
    return nonce;
  }

  public Integer getError() {
    return error;
  }

  public String getErrorMessage() {
    return errorMessage;
  }
}
