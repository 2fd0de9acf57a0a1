/*
 * Base drawable for the progress layers that keeps tint, color filter, alpha and mirroring state
 * and draws by handing a prepared paint to the subclass. On first use draw builds the paint and
 * calls setupPaint once. On every draw it applies the current alpha and filter, moves the canvas
 * to the bounds' top-left and calls drawContent with the bounds size. The tint filter is rebuilt
 * whenever the tint list or mode changes, and an explicit color filter takes precedence over it.
 */
package com.dalveren.materialdialogs.internal.progress;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.facebook.R;
import com.dalveren.materialdialogs.util.DialogUtils;

@TargetApi(14)
public abstract class TintedProgressDrawable extends Drawable {

  public ColorStateList tintList;
  /**
   * SRC_IN keeps the coverage of the drawn shapes and replaces their color with the tint color.
   */
  public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
  public ColorFilter colorFilter;
  public PorterDuffColorFilter tintFilter;

  /**
   * Kept in the 0..255 range; subclasses read it directly when drawing and when reporting opacity.
   */
  public int alpha = 255;

  /**
   * Subclasses read this to choose the thick layout; it defaults to true.
   */
  public boolean large = true;
  public Paint paint;

  public boolean autoMirrored = true;

  public TintedProgressDrawable(Context context) {
    super();

    // The default tint is resolved from the theme attribute colorControlActivated, with 0 passed
    // as the fallback.
    int defaultTint = DialogUtils.resolveColor(context, R.attr.colorControlActivated, 0);
    setTint(defaultTint);
  }

  @Override
  public final ColorFilter getColorFilter() {
    return colorFilter;
  }

  @Override
  public final boolean isAutoMirrored() {
    return autoMirrored;
  }

  @Override
  public final void setAlpha(int alpha) {
    if (this.alpha != alpha) {
      this.alpha = alpha;
      invalidateSelf();
    }
  }

  /** Override this method to do custom paint setup. Called once when the paint is created. */
  public abstract void setupPaint(Paint paint);

  /** Override this method to draw the contents of the drawable in the given paint and size. */
  public abstract void drawContent(Canvas canvas, int scaledWidth, int scaledHeight, Paint paint);

  @Override
  public void draw(Canvas canvas) {
    Rect bounds = getBounds();
    // Empty bounds draw nothing and also put off creating the paint.
    if (bounds.width() == 0 || bounds.height() == 0) {
      return;
    }

    if (paint == null) {
      paint = new Paint();
      paint.setAntiAlias(true);
      // The black base color only supplies coverage; under the SRC_IN tint filter the tint
      // supplies the visible color.
      paint.setColor(Color.BLACK);
      setupPaint(paint);
    }

    paint.setAlpha(alpha);
    // An explicit color filter wins over the tint filter; with neither set, shapes are drawn in
    // the black base color.
    paint.setColorFilter(colorFilter != null ? colorFilter : tintFilter);

    int c = canvas.save();

    // Lets drawContent draw from (0,0) wherever the bounds sit; restoring to the saved count
    // undoes this shift and any transform drawContent leaves behind.
    canvas.translate(bounds.left, bounds.top);

    drawContent(canvas, bounds.width(), bounds.height(), paint);

    canvas.restoreToCount(c);
  }

  @Override
  public final void setTintList(ColorStateList tint) {
    tintList = tint;

    PorterDuff.Mode mode = tintMode;

    // The filter color is the list's color for the drawable state at the time of this call,
    // falling back to 0; a null list or mode removes tinting.
    tintFilter = (tintList == null || mode == null)
        ? null
        : new PorterDuffColorFilter(tintList.getColorForState(getState(), 0), mode);

    invalidateSelf();
  }

  @Override
  public final void setTintMode(@NonNull PorterDuff.Mode tintMode) {
    this.tintMode = tintMode;

    ColorStateList tintList = this.tintList;

    tintFilter = (tintList == null || tintMode == null)
        ? null
        : new PorterDuffColorFilter(tintList.getColorForState(getState(), 0), tintMode);

    invalidateSelf();
  }

  @Override
  public final void setTint(int tintColor) {
    // A single color becomes a one-state list, so it goes through the same filter rebuild as
    // setTintList.
    setTintList(ColorStateList.valueOf(tintColor));
  }

  @Override
  public final void setColorFilter(ColorFilter colorFilter) {
    this.colorFilter = colorFilter;
    invalidateSelf();
  }

  @Override
  public final void setAutoMirrored(boolean mirrored) {
    if (autoMirrored != mirrored) {
      autoMirrored = mirrored;
      invalidateSelf();
    }
  }
}
