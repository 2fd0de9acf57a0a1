/*
 * Contract for loading an image path into an ImageView. The view and path are declared non-null;
 * the placeholder Drawable and the int defaultId carry no such mark.
 */
package com.dalveren.livechat.chatcommon.interfaces.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.jetbrains.annotations.NotNull;

public interface ImageLoader2 {
  void loadImage(@NotNull ImageView imageView,
      @NotNull String imagePath,
      Drawable placeholder,
      int defaultId);
}
