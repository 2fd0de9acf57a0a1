// Stands in for Yoga's YogaOverflow (com.facebook.yoga, the layout engine of React Native): the same
// constants and int values as yoga 1.x, whose native library can't load on the JVM.
package com.facebook.yoga;

public enum YogaOverflow {
  VISIBLE(0),
  HIDDEN(1),
  SCROLL(2);

  private final int mIntValue;

  YogaOverflow(int intValue) {
    mIntValue = intValue;
  }

  public int intValue() {
    return mIntValue;
  }

  public static YogaOverflow fromInt(int value) {
    switch (value) {
      case 0: return VISIBLE;
      case 1: return HIDDEN;
      case 2: return SCROLL;
      default: throw new IllegalArgumentException("Unknown enum value: " + value);
    }
  }
}
