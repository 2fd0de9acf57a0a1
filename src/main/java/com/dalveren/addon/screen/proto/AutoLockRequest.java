/*
 * Gson model for the auto-lock request; "isEnabled" maps to a single flag that also defines
 * toString, equals and hashCode.
 */
package com.dalveren.addon.screen.proto;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class AutoLockRequest {
  @SerializedName("isEnabled")
  private boolean enabled;

  @Override
  @NotNull
  public final String toString() {
    final StringBuilder builder = new StringBuilder("AutoLockRequest(isEnabled=");
    builder.append(this.enabled);
    builder.append(')');
    return builder.toString();
  }

  public final boolean getEnabled() {
    return this.enabled;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof AutoLockRequest)) {
      return false;
    } else {
      AutoLockRequest request = (AutoLockRequest) other;
      return this.enabled == request.enabled;
    }
  }

  @Override
  public final int hashCode() {
    // Gives 1 for enabled and 0 otherwise, so two requests that are equal by flag share a hash.
    byte hash = this.enabled ? (byte) 1 : 0;
    if (this.enabled) {
      hash = 1;
    }

    return hash;
  }
}
