// Stand-in for React Native's ReactViewBackgroundDrawable (com.facebook.react.views.view), whose
// native view code is not served: the background of a React view, here its plain colour.
package com.facebook.react.views.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class ReactViewBackgroundDrawable extends Drawable {

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private int color;

  public int getColor() {
    return color;
  }

  public void setColor(int color) {
    this.color = color;
    invalidateSelf();
  }

  @Override
  public void draw(Canvas canvas) {
    paint.setColor(color);
    canvas.drawRect(getBounds(), paint);
  }

  @Override
  public void setAlpha(int alpha) {
    color = (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    invalidateSelf();
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
    invalidateSelf();
  }

  @Override
  public int getOpacity() {
    int alpha = color >>> 24;
    return alpha == 255 ? PixelFormat.OPAQUE : alpha == 0 ? PixelFormat.TRANSPARENT : PixelFormat.TRANSLUCENT;
  }
}
