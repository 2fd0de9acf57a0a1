/*
 * Gson model holding a float "brightness". Its value defines toString, equals and hashCode, with
 * equals and hashCode both based on the bit pattern.
 */
package com.dalveren.addon.screen.proto;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class BrightnessRequest {
  @SerializedName("brightness")
  private float brightness;

  @Override
  @NotNull
  public final String toString() {
    StringBuilder builder = new StringBuilder("BrightnessRequest(brightness=");
    builder.append(this.brightness);
    builder.append(')');
    return builder.toString();
  }

  public final float getBrightness() {
    return this.brightness;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof BrightnessRequest)) {
      return false;
    } else {
      BrightnessRequest request = (BrightnessRequest) other;
      // Float.compare counts NaN equal to NaN and 0.0 unequal to -0.0, the same as floatToIntBits
      // in hashCode, so equal objects hash alike.
      return Float.compare(this.brightness, request.brightness) == 0;
    }
  }

  @Override
  public final int hashCode() {
    return Float.floatToIntBits(this.brightness);
  }
}
