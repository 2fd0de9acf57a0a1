/*
 * Collects picker output for Gson: URI lists and image data lists for the main and tn-prefixed
 * variants, plus an integer status that defaults to 0. Lists start empty so an unset one
 * serializes as an empty array; each setter stores the given list reference as passed, and a null
 * one is left out of Gson output by default.
 */
package com.dalveren.addon.imagepicker.proto.react;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class ImagePickerResponse {
  @SerializedName("uriList")
  private List<String> uriList = new ArrayList<>();

  @SerializedName("images")
  private List<ImageData2> images = new ArrayList<>();

  @SerializedName("status")
  private int status;

  @SerializedName("tnUriList")
  private List<String> tnUriList = new ArrayList<>();

  @SerializedName("tnImages")
  private List<ImageData2> tnImages = new ArrayList<>();

  public final void setImages(List<ImageData2> images) {
    this.images = images;
  }

  public final void setStatus(int status) {
    this.status = status;
  }

  public final void setTnImages(List<ImageData2> tnImages) {
    this.tnImages = tnImages;
  }

  public final void setTnUriList(List<String> tnUriList) {
    this.tnUriList = tnUriList;
  }

  public final void setUriList(List<String> list) {
    this.uriList = list;
  }
}
