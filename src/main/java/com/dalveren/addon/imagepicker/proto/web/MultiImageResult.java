/*
 * Collects the paths of picked images and their thumbnails for Gson serialization, both as single
 * strings and as lists, filled only through setters.
 */
package com.dalveren.addon.imagepicker.proto.web;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

import java.util.ArrayList;
import java.util.List;

public final class MultiImageResult extends JsonModel {

  @SerializedName("thumb")
  private String thumb;

  @SerializedName("image")
  private String image;

  @SerializedName("thumbs")
  private List<String> thumbs;

  @SerializedName("images")
  private List<String> images;

  public final void setImage(String image) {
    this.image = image;
  }

  /**
   * The raw ArrayList is kept by reference, not copied, so later changes by the caller show up in
   * the serialized output; setThumbs below works the same way.
   */
  public final void setImages(ArrayList images) {
    this.images = images;
  }

  public final void setThumb(String thumb) {
    this.thumb = thumb;
  }

  public final void setThumbs(ArrayList thumbs) {
    this.thumbs = thumbs;
  }
}
