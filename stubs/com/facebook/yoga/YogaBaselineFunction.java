// Stands in for Yoga's YogaBaselineFunction (com.facebook.yoga): the baseline of a node laid out
// at the given size.
package com.facebook.yoga;

public interface YogaBaselineFunction {
  float baseline(YogaNode node, float width, float height);
}
