/*
 * Carries the options of an image picking request that Gson parses from JSON: picker type, crop
 * and hint box switches, output and thumbnail sizes and quality, selection count, ratios and
 * labels. Values given in the declarations act as defaults and stay in place when a key is
 * missing, because Gson runs the implicit no-argument constructor before filling fields. The
 * getters only read; nothing here checks ranges or consistency between fields, such as maxCount
 * against type.
 */
package com.dalveren.addon.imagepicker.proto.web;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class PickerConfig {

  /**
   * The type and the four boolean flags have no initializer, so they read as 0 and false when
   * absent.
   */
  @SerializedName("type")
  private int type;

  @SerializedName("needCrop")
  private boolean needCrop;

  @SerializedName("showRightButton")
  private boolean showRightButton;

  @SerializedName("showHintBox")
  private boolean showHintBox;

  @SerializedName("disableGallerySelection")
  private boolean disableGallerySelection;

  /**
   * Output defaults to 800 by 800 at quality 80, and thumbnails to 200 by 200 at quality 80.
   */
  @SerializedName("width")
  private int width = 800;

  @SerializedName("height")
  private int height = 800;

  @SerializedName("quality")
  private int quality = 80;

  @SerializedName("tnWidth")
  private int tnWidth = 200;

  @SerializedName("tnHeight")
  private int tnHeight = 200;

  @SerializedName("tnQuality")
  private int tnQuality = 80;

  /**
   * maxCount, cropRatio and hintBoxRatio all default to 1 when the JSON leaves them out.
   */
  @SerializedName("maxCount")
  private int maxCount = 1;

  @SerializedName("cropRatio")
  private double cropRatio = 1.0;

  /**
   * The string fields are marked NotNull and start empty, so a missing key yields an empty string
   * rather than null.
   */
  @SerializedName("title")
  @NotNull
  private String title = "";

  @SerializedName("hintText")
  @NotNull
  private String hintText = "";

  @SerializedName("hintBoxRatio")
  private double hintBoxRatio = 1.0;

  @SerializedName("rightButtonAppRL")
  @NotNull
  private String rightButtonAppRL = "";

  @SerializedName("sourcePage")
  @NotNull
  private String sourcePage = "";

  public final double getCropRatio() {
    return cropRatio;
  }

  public final boolean isDisableGallerySelection() {
    return disableGallerySelection;
  }

  public final int getHeight() {
    return height;
  }

  public final double getHintBoxRatio() {
    return hintBoxRatio;
  }

  @NotNull
  public final String getHintText() {
    return hintText;
  }

  public final int getMaxCount() {
    return maxCount;
  }

  public final boolean isNeedCrop() {
    return needCrop;
  }

  public final int getQuality() {
    return quality;
  }

  @NotNull
  public final String getRightButtonAppRL() {
    return rightButtonAppRL;
  }

  public final boolean isShowHintBox() {
    return showHintBox;
  }

  public final boolean isShowRightButton() {
    return showRightButton;
  }

  @NotNull
  public final String getSourcePage() {
    return sourcePage;
  }

  @NotNull
  public final String getTitle() {
    return title;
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

  public final int getType() {
    return type;
  }

  public final int getWidth() {
    return width;
  }
}
