/*
 * A Gson-mapped wrapper around one boolean result with value equality. Two instances are equal
 * exactly when their flags match, and the hash is 1 for true and 0 for false.
 */
package com.dalveren.addon.application.proto;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

import org.jetbrains.annotations.NotNull;

public final class DetectionResponse extends JsonModel {
  @SerializedName("result")
  private final boolean result;

  public DetectionResponse(boolean result) {
    this.result = result;
  }
  
  @Override
  @NotNull
  public final String toString() {
    // Uses its own fixed label rather than the class name.
    return "Mmu1at0rDetectionResponse(result=" + result + ')';
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof DetectionResponse)) return false;

    DetectionResponse that = (DetectionResponse) other;
    return this.result == that.result;
  }

  @Override
  public final int hashCode() {
    int result = (this.result ? 1 : 0);
    return result;
  }
}
