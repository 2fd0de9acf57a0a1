/*
 * Gson model of a loading request with "title", "mask" and "fullscreen" keys; only the title has a
 * getter.
 */
package com.dalveren.addon.progress.proto;

import com.google.gson.annotations.SerializedName;

public class LoadingRequest {
  @SerializedName("title")
  private String title;
  @SerializedName("mask")
  private boolean mask;
  @SerializedName("fullscreen")
  private boolean fullscreen;

  public String getTitle() {
    return title;
  }
}
