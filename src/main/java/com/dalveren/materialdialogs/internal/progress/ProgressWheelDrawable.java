/*
 * Stacks three LevelProgressDrawable layers under the platform ids background, secondaryProgress
 * and progress, the ids a ProgressBar uses to find the layers whose levels it sets. Only the
 * background layer keeps its track; the other two draw just their level fill, and the secondary
 * fill is dimmed by the disabled alpha. Tint calls are passed to all three layers so they share
 * one color.
 */
package com.dalveren.materialdialogs.internal.progress;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.dalveren.materialdialogs.util.DialogUtils;

@TargetApi(14)
public final class ProgressWheelDrawable extends LayerDrawable {
  public LevelProgressDrawable backgroundLayer;
  public LevelProgressDrawable secondaryLayer;
  public LevelProgressDrawable progressLayer;

  public ProgressWheelDrawable(Context context) {
    super(
        new Drawable[] {
            new LevelProgressDrawable(context),
            new LevelProgressDrawable(context),
            new LevelProgressDrawable(context)
        });

    setId(0, android.R.id.background);
    // These casts hold because every layer passed to the constructor is a LevelProgressDrawable.
    backgroundLayer = (LevelProgressDrawable) getDrawable(0);

    setId(1, android.R.id.secondaryProgress);
    secondaryLayer = (LevelProgressDrawable) getDrawable(1);
    // Converts the 0..1 fraction to the 0..255 alpha range; for example 0.5 gives
    // Math.round(127.5), which is 128.
    final int secondaryAlpha = Math.round(DialogUtils.getDisabledAlpha(context) * 255);
    secondaryLayer.setAlpha(secondaryAlpha);
    // Clearing the track keeps the upper layers from painting a second track over the layers below
    // them.
    if (secondaryLayer.drawTrack) {
      secondaryLayer.drawTrack = false;
      secondaryLayer.invalidateSelf();
    }

    setId(2, android.R.id.progress);
    progressLayer = (LevelProgressDrawable) getDrawable(2);
    if (progressLayer.drawTrack) {
      progressLayer.drawTrack = false;
      progressLayer.invalidateSelf();
    }
  }

  @Override
  @TargetApi(21)
  public final void setTint(int color) {
    // Each layer builds its own tint filter from the color, since each draws with its own paint.
    backgroundLayer.setTint(color);
    secondaryLayer.setTint(color);
    progressLayer.setTint(color);
  }

  @Override
  @TargetApi(21)
  public final void setTintList(ColorStateList tint) {
    backgroundLayer.setTintList(tint);
    secondaryLayer.setTintList(tint);
    progressLayer.setTintList(tint);
  }

  @Override
  @TargetApi(21)
  public final void setTintMode(PorterDuff.Mode tintMode) {
    backgroundLayer.setTintMode(tintMode);
    secondaryLayer.setTintMode(tintMode);
    progressLayer.setTintMode(tintMode);
  }
}
