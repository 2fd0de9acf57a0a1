// Stands in for Yoga's YogaMeasureOutput (com.facebook.yoga): a measured width and height packed
// in one long (width in the high 32 bits, height in the low, as float bits).
package com.facebook.yoga;

public class YogaMeasureOutput {

  public static long make(float width, float height) {
    final int wBits = Float.floatToRawIntBits(width);
    final int hBits = Float.floatToRawIntBits(height);
    return ((long) wBits) << 32 | ((long) hBits) & 0xFFFFFFFFL;
  }

  public static long make(int width, int height) {
    return make((float) width, (float) height);
  }

  public static float getWidth(long measureOutput) {
    return Float.intBitsToFloat((int) (0xFFFFFFFFL & (measureOutput >> 32)));
  }

  public static float getHeight(long measureOutput) {
    return Float.intBitsToFloat((int) (0xFFFFFFFFL & measureOutput));
  }
}
