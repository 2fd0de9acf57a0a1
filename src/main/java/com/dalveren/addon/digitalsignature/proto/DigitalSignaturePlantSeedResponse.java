/*
 * Immutable Gson-annotated model carrying a single success flag under the JSON key success.
 * Equality and hashing depend on that flag alone, so any two instances with the same value are
 * equal.
 */
package com.dalveren.addon.digitalsignature.proto;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

import org.jetbrains.annotations.NotNull;

public final class DigitalSignaturePlantSeedResponse extends JsonModel {
  @SerializedName("success")
  private final boolean success;

  @Override
  @NotNull
  public String toString() {
    return "DigitalSignaturePlantSeedResponse(" +
        "success=" + success + ')';
  }

  public DigitalSignaturePlantSeedResponse(boolean success) {
    super();
    this.success = success;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DigitalSignaturePlantSeedResponse)) {
      return false;
    }
    DigitalSignaturePlantSeedResponse response = (DigitalSignaturePlantSeedResponse) o;
    return this.success == response.success;
  }

  @Override
  public int hashCode() {
    // Maps true to 1 and false to 0, which keeps the hash consistent with equals.
    return success ? 1 : 0;
  }
}
