/*
 * Base for Gson response models that read an error code and message from JSON; isSuccess treats a
 * missing or zero code as success.
 */
package com.dalveren.chat.sdk.data.api.response;

import com.google.gson.annotations.SerializedName;

public class BaseResponse2 {

  @SerializedName("error")
  private final Integer error;

  @SerializedName("error_msg")
  private final String errorMsg;

  // The argument is not used; the error code always starts at 0.
  public BaseResponse2(int i) {
    Integer valueOf = Integer.valueOf(0);
    this.errorMsg = null;
    this.error = valueOf;
  }

  public BaseResponse2() {
    this(0);
  }

  public final boolean isSuccess() {
    Integer num = this.error;
    // Example: error 0 or an absent error key gives true, while error 5 gives false.
    return num == null || (num != null && num.intValue() == 0);
  }
}
