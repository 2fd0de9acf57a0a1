/*
 * JSON response with error, errorMessage, data and status keys, filled from a Builder that
 * supplies only error and status. The constructor always leaves errorMessage and data null.
 * createSuccess builds status 1 with error 0.
 */
package com.dalveren.addon.progress.proto.legacy;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

public final class LegacyResponse extends JsonModel {
  @SerializedName("error")
  public int error;
  @SerializedName("errorMessage")
  public String errorMessage;
  @SerializedName("data")
  public Object data;
  /**
   * Boxed Integer, so a Builder that never sets status yields a null status.
   */
  @SerializedName("status")
  private Integer status;

  public LegacyResponse(Builder builder) {
    this.error = builder.error;
    this.errorMessage = null;
    this.data = null;
    this.status = builder.status;
  }

  public static LegacyResponse createSuccess() {
    Builder builder = new Builder();
    builder.status = 1;
    builder.error = 0;
    return new LegacyResponse(builder);
  }

  public static final class Builder {
    public int error;
    public Integer status;
  }
}
