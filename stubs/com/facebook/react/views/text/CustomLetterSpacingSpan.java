// Stand-in for React Native's com.facebook.react.views.text.CustomLetterSpacingSpan: letter spacing
// given in pixels, set on the paint in ems of its text size.
package com.facebook.react.views.text;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class CustomLetterSpacingSpan extends MetricAffectingSpan implements ReactSpan {
    private final float mLetterSpacing;

    public CustomLetterSpacingSpan(float letterSpacing) {
        mLetterSpacing = letterSpacing;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(TextPaint paint) {
        if (!Float.isNaN(mLetterSpacing) && paint.getTextSize() > 0) {
            paint.setLetterSpacing(mLetterSpacing / paint.getTextSize());
        }
    }
}
