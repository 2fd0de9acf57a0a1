/*
 * Gson-mapped holder for a single integer status, written under the key status.
 */
package com.dalveren.addon.common;

import com.google.gson.annotations.SerializedName;

public final class ResponseStatus {

  @SerializedName("status")
  private int status;

  public ResponseStatus(int status) {
    this.status = status;
  }
}
