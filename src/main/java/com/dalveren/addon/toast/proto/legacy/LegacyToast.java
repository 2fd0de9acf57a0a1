/*
 * Gson-mapped nested toast object of a legacy request; only message, delay and iconType have
 * getters, so iconUri and duration are parsed but have no accessor.
 */
package com.dalveren.addon.toast.proto.legacy;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

public final class LegacyToast {

  @SerializedName(value = "iconUri")
  private String iconUri;

  @Getter
  @SerializedName(value = "message")
  private String message;

  @Getter
  @SerializedName(value = "delay")
  private long delay;

  @SerializedName(value = "duration")
  private int duration;

  @Getter
  @SerializedName(value = "iconType")
  private String iconType;

}
