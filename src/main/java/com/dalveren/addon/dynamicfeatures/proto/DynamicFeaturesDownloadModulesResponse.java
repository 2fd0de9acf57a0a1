/*
 * Immutable Gson-annotated model holding one sessionId under the JSON key sessionId, with a
 * getter, text form and value equality.
 */
package com.dalveren.addon.dynamicfeatures.proto;

import org.jetbrains.annotations.NotNull;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

public final class DynamicFeaturesDownloadModulesResponse extends JsonModel {
  @SerializedName("sessionId")
  private final int sessionId;

  public DynamicFeaturesDownloadModulesResponse(int sessionId) {
    super();
    this.sessionId = sessionId;
  }

  @Override
  @NotNull
  public String toString() {
    return "DynamicFeaturesDownloadDFModulesResponse(" +
        "sessionId=" + sessionId + ')';
  }

  public int getSessionId() {
    return this.sessionId;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DynamicFeaturesDownloadModulesResponse)) {
      return false;
    }
    DynamicFeaturesDownloadModulesResponse response = (DynamicFeaturesDownloadModulesResponse) o;
    return this.sessionId == response.sessionId;
  }

  @Override
  public int hashCode() {
    // The id itself is the hash, so instances equal by sessionId always hash alike; for example
    // sessionId 7 hashes to 7.
    return sessionId;
  }
}
