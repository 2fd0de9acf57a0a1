/*
 * Holds the settings PlaceHolderView.bind reads to draw a cover over the player: one image source,
 * its size and colors, and an optional caption. All fields are public and mutable and start at
 * Java defaults, so an untouched instance makes bind show no image and no text.
 */
package com.dalveren.sz.mmsplayer.player.rn.placeholder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class PlaceHolderAttribute {
  public String placeHolderUrl;
  /**
   * In PlaceHolderView a value of 0 makes the image match its parent, and any other value gives it
   * a fixed size.
   */
  public int placeHolderWidth;
  public int placeHolderHeight;
  public int placeHolderResId;
  public Drawable placeHolderDrawable;
  public Bitmap placeHolderBitmap;
  public int placeHolderMarginTop;
  public String placeHolderBackgroundColor;

  public String coverText;
  public int coverTextSize;
  public int coverMarginTop;
  public String coverTextColor;
  public boolean coverTextBold;

  public String imageId;
  public String imageScene;
  public String imageToken;

  /**
   * The string leaves out the resource id, drawable, bitmap, imageId, imageScene and imageToken.
   */
  @Override
  public String toString() {
    return "PlaceHolderAttribute{" +
        "placeHolderUrl='" + placeHolderUrl + '\'' +
        ", placeHolderWidth=" + placeHolderWidth +
        ", placeHolderHeight=" + placeHolderHeight +
        ", placeHolderMarginTop=" + placeHolderMarginTop +
        ", placeHolderBackgroundColor='" + placeHolderBackgroundColor + '\'' +
        ", coverText='" + coverText + '\'' +
        ", coverTextSize=" + coverTextSize +
        ", coverMarginTop=" + coverMarginTop +
        ", coverTextColor='" + coverTextColor + '\'' +
        ", coverTextBold=" + coverTextBold +
        '}';
  }

  /**
   * Shows or hides the placeholder of the player view that owns it.
   */
  public interface PlaceHolderCallback {
    void onHide();

    void onShow();
  }
}
