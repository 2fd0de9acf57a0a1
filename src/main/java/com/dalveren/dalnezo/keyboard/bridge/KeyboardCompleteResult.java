/*
 * JSON model carrying a nullable completion flag serialized under isComplete; toString returns the
 * inherited toJson output.
 */
package com.dalveren.dalnezo.keyboard.bridge;

import androidx.annotation.NonNull;

public final class KeyboardCompleteResult extends com.dalveren.addon.common.JsonModel {
  @com.google.gson.annotations.SerializedName("isComplete")
  public Boolean complete;

  public KeyboardCompleteResult(Boolean complete) {
    this.complete = complete;
  }

  @NonNull
  @Override
  public final String toString() {
    return toJson();
  }
}
