/*
 * Pairs one selected image with its tn-prefixed variant under the keys image and tnImage; both
 * stay null until their setters run.
 */
package com.dalveren.addon.imagepicker.proto.react;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

public final class ImagePickerSelectionResult extends JsonModel {
  @SerializedName("image")
  private ImageData2 image;
  @SerializedName("tnImage")
  private ImageData2 tnImage;

  public final ImageData2 getImage() {
    return this.image;
  }

  public final ImageData2 getTnImage() {
    return this.tnImage;
  }

  public final void setImage(ImageData2 imageData2) {
    this.image = imageData2;
  }

  public final void setTnImage(ImageData2 imageData2) {
    this.tnImage = imageData2;
  }
}
