// Stands in for Yoga's YogaValue (com.facebook.yoga): a style length, its number and its unit.
package com.facebook.yoga;

public class YogaValue {
  static final YogaValue UNDEFINED = new YogaValue(YogaConstants.UNDEFINED, YogaUnit.UNDEFINED);
  static final YogaValue ZERO = new YogaValue(0, YogaUnit.POINT);
  static final YogaValue AUTO = new YogaValue(YogaConstants.UNDEFINED, YogaUnit.AUTO);

  public final float value;
  public final YogaUnit unit;

  public YogaValue(float value, YogaUnit unit) {
    this.value = value;
    this.unit = unit;
  }

  /** A point value, or undefined when the number is NaN. */
  static YogaValue point(float value) {
    return YogaConstants.isUndefined(value) ? UNDEFINED : new YogaValue(value, YogaUnit.POINT);
  }

  /** A percent value, or undefined when the number is NaN. */
  static YogaValue percent(float value) {
    return YogaConstants.isUndefined(value) ? UNDEFINED : new YogaValue(value, YogaUnit.PERCENT);
  }

  /** The length in points against the given base for percents; NaN when it can't be known. */
  float resolve(float base) {
    switch (unit) {
      case POINT:
        return value;
      case PERCENT:
        return YogaConstants.isUndefined(base) ? YogaConstants.UNDEFINED : value * base / 100f;
      default:
        return YogaConstants.UNDEFINED;
    }
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof YogaValue)) {
      return false;
    }
    YogaValue that = (YogaValue) other;
    return unit == that.unit && (unit == YogaUnit.UNDEFINED || unit == YogaUnit.AUTO
        || Float.compare(value, that.value) == 0);
  }

  @Override
  public int hashCode() {
    return Float.floatToIntBits(value) + unit.intValue();
  }

  @Override
  public String toString() {
    switch (unit) {
      case POINT:
        return Float.toString(value);
      case PERCENT:
        return value + "%";
      case AUTO:
        return "auto";
      default:
        return "undefined";
    }
  }
}
