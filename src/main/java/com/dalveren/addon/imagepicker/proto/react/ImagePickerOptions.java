/*
 * Holds image picker settings read by Gson from the keys in each @SerializedName, exposed through
 * getters only. Because the class has a no-argument constructor, the field initializers run first
 * and act as defaults that any key missing from the JSON keeps: one image, a 1:1 crop ratio, 800
 * by 800 output at quality 80, tn-prefixed sizes of 200 by 200 at quality 80, and empty text. The
 * two nested classes group crop ratio and output size settings under the cropRatio and imageOption
 * keys.
 */
package com.dalveren.addon.imagepicker.proto.react;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class ImagePickerOptions {
  /**
   * The default of 1 applies whenever the JSON omits maxCount.
   */
  @SerializedName("maxCount")
  private int maxCount = 1;

  /**
   * Every boolean option here has no initializer, so each stays false unless the JSON sets it
   * true.
   */
  @SerializedName("allowCrop")
  private boolean allowCrop;

  @SerializedName("allowPreview")
  private boolean allowPreview;

  @SerializedName("allowEdit")
  private boolean allowEdit;

  /**
   * Starts as a 1:1 instance so getCropRatio returns an object even when the key is absent.
   */
  @SerializedName("cropRatio")
  @NotNull
  private ImagePickerOptions.ImagePickerCropRatio cropRatio = new ImagePickerOptions.ImagePickerCropRatio();

  /**
   * Starts as a default-sized instance so getImageOption returns an object even when the key is
   * absent.
   */
  @SerializedName("imageOption")
  @NotNull
  private ImagePickerOptions.ImagePickerImageOption imageOption = new ImagePickerOptions.ImagePickerImageOption();

  @SerializedName("title")
  @NotNull
  private String title = "";

  @SerializedName("hintText")
  @NotNull
  private String hintText = "";

  @SerializedName("hintBoxRatio")
  private double hintBoxRatio = 1.0;

  @SerializedName("selectFromInstagram")
  private boolean selectFromInstagram;

  @SerializedName("showHintBox")
  private boolean showHintBox;

  /**
   * Gson matches this key by exact spelling, so the JSON must use the casing rightButtonAppRL.
   */
  @SerializedName("rightButtonAppRL")
  @NotNull
  private String rightButtonAppRL = "";

  @SerializedName("showRightButton")
  private boolean showRightButton;

  @SerializedName("disableGallerySelection")
  private boolean disableGallerySelection;

  @SerializedName("sourcePage")
  @NotNull
  private String sourcePage = "";

  @NotNull
  public final ImagePickerOptions.ImagePickerCropRatio getCropRatio() {
    return this.cropRatio;
  }

  public final boolean isDisableGallerySelection() {
    return this.disableGallerySelection;
  }

  public final double getHintBoxRatio() {
    return this.hintBoxRatio;
  }

  @NotNull
  public final String getHintText() {
    return this.hintText;
  }

  @NotNull
  public final ImagePickerOptions.ImagePickerImageOption getImageOption() {
    return this.imageOption;
  }

  public final int getMaxCount() {
    return this.maxCount;
  }

  @NotNull
  public final String getRightButtonAppRL() {
    return this.rightButtonAppRL;
  }

  public final boolean isShowHintBox() {
    return this.showHintBox;
  }

  public final boolean isShowRightButton() {
    return this.showRightButton;
  }

  @NotNull
  public final String getSourcePage() {
    return this.sourcePage;
  }

  @NotNull
  public final String getTitle() {
    return this.title;
  }

  public final boolean isAllowCrop() {
    return this.allowCrop;
  }

  public final boolean isAllowEdit() {
    return this.allowEdit;
  }

  public final boolean isAllowPreview() {
    return this.allowPreview;
  }

  public final boolean isSelectFromInstagram() {
    return this.selectFromInstagram;
  }

  /**
   * Width and height both default to 1, a square ratio; JSON sending width 4 and height 3 gives a
   * 4:3 pair instead.
   */
  public static final class ImagePickerCropRatio {
    @SerializedName("width")
    private int width = 1;

    @SerializedName("height")
    private int height = 1;

    public final int getHeight() {
      return this.height;
    }

    public final int getWidth() {
      return this.width;
    }
  }

  /**
   * Defaults for the main output are 800 by 800 at quality 80, and for the tn-prefixed fields 200
   * by 200 at quality 80.
   */
  public static final class ImagePickerImageOption {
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
     * minHeight and minWidth have no initializer, so both stay 0 when the JSON omits them.
     */
    @SerializedName("minHeight")
    private int minHeight;

    @SerializedName("minWidth")
    private int minWidth;

    @SerializedName("disableResizing")
    private boolean disableResizing;

    public final boolean isDisableResizing() {
      return this.disableResizing;
    }

    public final int getHeight() {
      return this.height;
    }

    public final int getMinHeight() {
      return this.minHeight;
    }

    public final int getMinWidth() {
      return this.minWidth;
    }

    public final int getQuality() {
      return this.quality;
    }

    public final int getTnHeight() {
      return this.tnHeight;
    }

    public final int getTnQuality() {
      return this.tnQuality;
    }

    public final int getTnWidth() {
      return this.tnWidth;
    }

    public final int getWidth() {
      return this.width;
    }
  }
}
