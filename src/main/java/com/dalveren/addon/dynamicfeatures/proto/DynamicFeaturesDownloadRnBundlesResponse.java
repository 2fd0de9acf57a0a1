/*
 * Immutable Gson-annotated model carrying a single rnSessionId under the JSON key rnSessionId,
 * with a getter, text form and equality on that id.
 */
package com.dalveren.addon.dynamicfeatures.proto;

import org.jetbrains.annotations.NotNull;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

public final class DynamicFeaturesDownloadRnBundlesResponse extends JsonModel {
  @SerializedName("rnSessionId")
  private final int rnSessionId;

  public DynamicFeaturesDownloadRnBundlesResponse(int rnSessionId) {
    super();
    this.rnSessionId = rnSessionId;
  }

  @Override
  @NotNull
  public String toString() {
    return "DynamicFeaturesDownloadRNBundlesResponse(" +
        "rnSessionId=" + rnSessionId + ')';
  }

  public int getRnSessionId() {
    return this.rnSessionId;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DynamicFeaturesDownloadRnBundlesResponse)) {
      return false;
    }
    DynamicFeaturesDownloadRnBundlesResponse response = (DynamicFeaturesDownloadRnBundlesResponse) o;
    return this.rnSessionId == response.rnSessionId;
  }

  @Override
  public int hashCode() {
    // Returns the id unchanged as the hash, consistent with equals; rnSessionId 12 gives hash 12,
    // and a negative id gives a negative hash.
    return rnSessionId;
  }
}
