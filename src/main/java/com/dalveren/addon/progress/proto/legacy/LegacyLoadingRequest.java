/*
 * Loading request that also accepts a "text" key: getTitle returns "title" when it is non-null and
 * falls back to "text" otherwise.
 */
package com.dalveren.addon.progress.proto.legacy;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.progress.proto.LoadingRequest;

public final class LegacyLoadingRequest extends LoadingRequest {
  @SerializedName("text")
  private String text;

  @Override
  public final String getTitle() {
    return super.getTitle() == null ? text : super.getTitle();
  }
}
