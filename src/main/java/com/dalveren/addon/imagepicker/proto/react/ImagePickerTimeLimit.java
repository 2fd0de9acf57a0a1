/*
 * Wraps one Gson-read creationTimeLimit integer, which stays 0 when the key is absent.
 */
package com.dalveren.addon.imagepicker.proto.react;

import com.google.gson.annotations.SerializedName;

public final class ImagePickerTimeLimit {
  @SerializedName("creationTimeLimit")
  private int creationTimeLimit;

  public final int getCreationTimeLimit() {
    return this.creationTimeLimit;
  }
}
