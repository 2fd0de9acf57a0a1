/*
 * Draws a horizontal progress bar as filled rectangles in a fixed coordinate space 360 units wide,
 * scaled to the drawable's bounds. The base class draw calls drawContent with the canvas already
 * moved to the bounds' top-left. drawContent picks the thick or thin space from the inherited
 * large flag, optionally paints a dimmed full-width track, then paints a fill whose width is
 * proportional to the level. A level change only triggers a redraw, and the intrinsic height
 * follows the same large flag.
 */
package com.dalveren.materialdialogs.internal.progress;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;

import com.dalveren.materialdialogs.util.DialogUtils;

@TargetApi(14)
public final class LevelProgressDrawable extends TintedProgressDrawable {

  /**
   * Both rectangles are centred on the origin and span 360 units; only their height differs, 2
   * versus 10.
   */
  public static final RectF thinBounds = new RectF(-180, -1, 180, 1);
  public static final RectF thickBounds = new RectF(-180, -5, 180, 5);

  public boolean drawTrack = true;
  public int smallSize;
  public int largeSize;
  public float trackAlpha;

  public LevelProgressDrawable(Context context) {
    super(context);
    float density = context.getResources().getDisplayMetrics().density;
    // Heights are converted from dp to pixels; for example a density of 2.0 gives 6 and 32.
    smallSize = Math.round(3.2f * density);
    largeSize = Math.round(16f * density);

    trackAlpha = DialogUtils.getDisabledAlpha(context);
  }

  @Override
  public final void setupPaint(Paint paint) {
    paint.setStyle(Paint.Style.FILL);
  }

  @Override
  public final void drawContent(Canvas canvas, int scaledWidth, int scaledHeight, Paint paint) {
    RectF bounds;

    // Scaling maps the chosen space onto the bounds, but the bar is always drawn with thinBounds,
    // so in the large space it covers the middle fifth of the height.
    if (large) {
      bounds = thickBounds;
      canvas.scale(scaledWidth / bounds.width(), scaledHeight / bounds.height());

      // move from a top-left coordinate system to a centered coordinate system
      canvas.translate(bounds.width() / 2, bounds.height() / 2);
    } else {
      bounds = thinBounds;
      canvas.scale(scaledWidth / bounds.width(), scaledHeight / bounds.height());
      canvas.translate(bounds.width() / 2, bounds.height() / 2);
    }

    if (drawTrack) {
      // The track uses the drawable alpha times the disabled fraction; the full alpha is put back
      // afterwards so the level fill is drawn at the drawable's own alpha.
      paint.setAlpha(Math.round(alpha * trackAlpha));
      canvas.drawRect(thinBounds, paint);
      paint.setAlpha(alpha);
    }

    int level = getLevel();
    if (level != 0) {
      int clipAround = canvas.save();
      // Scales horizontally about the left edge at -180, so level 5000 of the 0..10000 range gives
      // a factor of 0.5 and a fill from -180 to 0, the left half; save and restore keep this scale
      // from reaching later drawing.
      canvas.scale(level / 10000f, 1, thinBounds.left, 0);
      canvas.drawRect(thinBounds, paint);
      canvas.restoreToCount(clipAround);
    }
  }

  @Override
  public final int getIntrinsicHeight() {
    return large ? largeSize : smallSize;
  }

  @Override
  public final int getOpacity() {
    if (alpha == 0) {
      return PixelFormat.TRANSPARENT;
    }
    // Reported opaque only when alpha is 255 and either no track is drawn or the track alpha is
    // also full; otherwise translucent.
    return (alpha == 255 && (!drawTrack || trackAlpha == 1.0f))
        ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
  }

  @Override
  public final boolean onLevelChange(int level) {
    invalidateSelf();
    return true;
  }
}
