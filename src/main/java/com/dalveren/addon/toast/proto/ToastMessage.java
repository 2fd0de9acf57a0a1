/*
 * Gson-mapped toast request holding text, an icon type and a delay; the Builder lets bridge code
 * set the same fields directly before constructing one.
 */
package com.dalveren.addon.toast.proto;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

@Getter
public class ToastMessage {

  @SerializedName(value = "message")
  private String message;

  @SerializedName(value = "iconType")
  private String iconType;

  /**
   * Left at 0 when absent from JSON, which shows the toast immediately.
   */
  @SerializedName(value = "delay")
  private long delay = 0;

  public ToastMessage() {
  }

  public ToastMessage(Builder builder) {
    message = builder.message;
    iconType = builder.iconType;
    delay = builder.delay;
  }

  public static final class Builder {
    public String message;
    public String iconType;
    public long delay = 0L;
  }

}
