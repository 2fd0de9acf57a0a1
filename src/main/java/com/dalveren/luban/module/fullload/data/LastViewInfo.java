/*
 * Immutable value holding a view's on-screen position and size, identity hashes of the view and
 * its drawable, and a load time. Equality and hashing compare all seven fields.
 */
package com.dalveren.luban.module.fullload.data;

import org.jetbrains.annotations.NotNull;

public final class LastViewInfo {

  public final int absoluteX;
  public final int absoluteY;
  public final int realWidth;
  public final int realHeight;

  public final int viewHashCode;
  public final int drawableHashCode;
  public final long loadTime;

  /**
   * loadTime comes before drawableHashCode in the parameter list, unlike the field order, so
   * positional callers must follow this order and not the field order.
   */
  public LastViewInfo(int absoluteX, int absoluteY, int realWidth, int realHeight,
      int viewHashCode, long loadTime, int drawableHashCode) {
    this.absoluteX = absoluteX;
    this.absoluteY = absoluteY;
    this.realWidth = realWidth;
    this.realHeight = realHeight;
    this.viewHashCode = viewHashCode;
    this.drawableHashCode = drawableHashCode;
    this.loadTime = loadTime;
  }

  @NotNull
  @Override
  public String toString() {
    return "LastViewInfo(" + "absoluteX=" + absoluteX + ", absoluteY=" + absoluteY
        + ", realWidth=" + realWidth + ", realHeight=" + realHeight + ", viewHashCode="
        + viewHashCode + ", drawableHashCode=" + drawableHashCode + ", loadTime=" + loadTime + ')';
  }

  /**
   * Compares field by field, so two snapshots of the same view taken at different load times are
   * unequal.
   */
  public boolean equals(Object other) {
    if (this==other) return true;
    if (!(other instanceof LastViewInfo)) return false;
    LastViewInfo that = (LastViewInfo) other;
    if (absoluteX!= that.absoluteX) return false;
    if (absoluteY!= that.absoluteY) return false;
    if (realWidth!= that.realWidth) return false;
    if (realHeight!= that.realHeight) return false;
    if (viewHashCode!= that.viewHashCode) return false;
    if (drawableHashCode!= that.drawableHashCode) return false;
    if (loadTime!= that.loadTime) return false;
    return true;
  }

  /**
   * Standard fold with multiplier 31 in field order. loadTime is reduced to an int by
   * Long.hashCode, which xors its high and low 32-bit halves.
   */
  public int hashCode() {
    int result = absoluteX;
    result = 31 * result + absoluteY;
    result = 31 * result + realWidth;
    result = 31 * result + realHeight;
    result = 31 * result + viewHashCode;
    result = 31 * result + drawableHashCode;
    result = 31 * result + Long.hashCode(loadTime);
    return result;
  }

}
