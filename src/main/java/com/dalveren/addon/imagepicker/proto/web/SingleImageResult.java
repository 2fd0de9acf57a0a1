/*
 * Holds the path of one picked image and of its thumbnail, set through setters and serialized by
 * Gson under the keys thumb and image.
 */
package com.dalveren.addon.imagepicker.proto.web;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

public final class SingleImageResult extends JsonModel {

  @SerializedName("thumb")
  private String thumb;

  @SerializedName("image")
  private String image;

  public final void setImage(String image) {
    this.image = image;
  }

  public final void setThumb(String thumb) {
    this.thumb = thumb;
  }
}
