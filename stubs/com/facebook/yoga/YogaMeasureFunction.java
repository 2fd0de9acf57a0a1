// Stands in for Yoga's YogaMeasureFunction (com.facebook.yoga): measures a leaf node; the answer
// is packed by YogaMeasureOutput.make.
package com.facebook.yoga;

public interface YogaMeasureFunction {
  long measure(YogaNode node, float width, YogaMeasureMode widthMode, float height,
      YogaMeasureMode heightMode);
}
