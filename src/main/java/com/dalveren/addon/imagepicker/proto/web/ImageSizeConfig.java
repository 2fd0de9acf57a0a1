/*
 * Holds the main and thumbnail image width, height and quality that Gson reads from JSON, exposed
 * through read-only getters that check no ranges.
 */
package com.dalveren.addon.imagepicker.proto.web;

import com.google.gson.annotations.SerializedName;

public final class ImageSizeConfig {

  @SerializedName("width")
  private int width;

  @SerializedName("height")
  private int height;

  /**
   * Both quality fields start at 80 and keep that value when the JSON omits the key, while the
   * four size fields default to 0.
   */
  @SerializedName("quality")
  private int quality = 80;

  @SerializedName("tnWidth")
  private int tnWidth;

  @SerializedName("tnHeight")
  private int tnHeight;

  @SerializedName("tnQuality")
  private int tnQuality = 80;

  public final int getHeight() {
    return height;
  }

  public final int getQuality() {
    return quality;
  }

  public final int getTnHeight() {
    return tnHeight;
  }

  public final int getTnQuality() {
    return tnQuality;
  }

  public final int getTnWidth() {
    return tnWidth;
  }

  public final int getWidth() {
    return width;
  }
}
