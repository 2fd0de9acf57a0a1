/*
 * Response envelope that Gson writes under the keys data, error and errorMessage, built through
 * static factories. Success factories set error to 0 with an empty message. Failure factories use
 * 1 unless a code is given. Results without a payload share EMPTY_DATA.
 */
package com.dalveren.addon.common;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.dalveren.dalnezo.keyboard.bridge.KeyboardCompleteResult;

public final class ApiResult<T> extends JsonModel {

  @SerializedName("data")
  @NonNull private final JsonModel data;

  @SerializedName("error")
  private final int error;

  @SerializedName("errorMessage")
  @NonNull
  private final String errorMessage;

  /**
   * Shared field-less payload passed by every factory that carries no data, so none of them leaves
   * data null.
   */
  public static final JsonModel EMPTY_DATA = new JsonModel() {};

  public ApiResult(
      int error,
      @NonNull
          JsonModel
              data,
      @NonNull
          String errorMessage) {
    this.error = error;
    this.data = data;
    this.errorMessage = errorMessage;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public T getData() {
    // The cast is unchecked: T is never compared with the stored model, so a mismatched T only
    // fails where the caller uses the value, with a ClassCastException.
    return (T) data;
  }

  public int getError() {
    return error;
  }

  @NonNull
  public String getErrorMessage() {
    return errorMessage;
  }

  public static <T> ApiResult<T> success() {
    return new ApiResult<T>(0, EMPTY_DATA, "");
  }

  public static ApiResult successWithBridgeData(@NonNull KeyboardCompleteResult data) {
    return new ApiResult<>(0, data, "");
  }

  public static <T extends JsonModel> ApiResult<T> successWithData(@NonNull T data) {
    return new ApiResult<>(0, data, "");
  }

  public static <T> ApiResult<T> failure() {
    return new ApiResult<T>(1, EMPTY_DATA, "");
  }

  public static <T> ApiResult<T> failureWithMessage(@NonNull String message) {
    return new ApiResult<>(1, EMPTY_DATA, message);
  }

  /**
   * The caller picks the code, so any int, including 0, is stored as given alongside the message.
   */
  public static <T> ApiResult<T> failureWithCode(
      int error, @NonNull String message) {
    return new ApiResult<>(error, EMPTY_DATA, message);
  }
}
