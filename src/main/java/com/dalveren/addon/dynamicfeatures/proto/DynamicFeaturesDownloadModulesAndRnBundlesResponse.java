/*
 * Immutable Gson-annotated pair of session ids, sessionId and rnSessionId, with getters, a text
 * form, and value-based equality over both fields.
 */
package com.dalveren.addon.dynamicfeatures.proto;

import org.jetbrains.annotations.NotNull;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

public final class DynamicFeaturesDownloadModulesAndRnBundlesResponse extends JsonModel {

  @SerializedName("sessionId")
  private final int sessionId;

  @SerializedName("rnSessionId")
  private final int rnSessionId;

  public DynamicFeaturesDownloadModulesAndRnBundlesResponse(
      int sessionId,
      int rnSessionId

  ) {
    super();
    this.sessionId = sessionId;
    this.rnSessionId = rnSessionId;
  }

  @Override
  @NotNull
  public String toString() {
    return "DynamicFeaturesDownloadDFModulesAndRNBundlesResponse(" +
        "sessionId=" + sessionId + ", " +
        "rnSessionId=" + rnSessionId + ')';
  }

  public int getSessionId() {
    return this.sessionId;
  }

  public int getRnSessionId() {
    return this.rnSessionId;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof DynamicFeaturesDownloadModulesAndRnBundlesResponse)) {
      return false;
    }
    DynamicFeaturesDownloadModulesAndRnBundlesResponse response = (DynamicFeaturesDownloadModulesAndRnBundlesResponse) other;
    // Compares sessionId first and returns early on a mismatch; rnSessionId decides only when the
    // first ids agree.
    if (this.sessionId != response.sessionId) {
      return false;
    }
    return this.rnSessionId == response.rnSessionId;
  }

  @Override
  public int hashCode() {
    // Combines with a multiplier of 31: sessionId 2 and rnSessionId 5 give 2*31+5 = 67, while
    // swapping them gives 5*31+2 = 157, so field order matters.
    int result = this.sessionId;
    result = result * 31 + this.rnSessionId;
    return result;
  }
}
