// Stand-in for React Native's com.facebook.react.views.text.CustomStyleSpan: sets a text's font
// style (Typeface.ITALIC or NORMAL), weight (Typeface.BOLD or NORMAL), font feature settings and
// family (a platform family name; React Native's asset fonts are not loaded here) on the paint.
// -1 leaves style or weight as the paint has it.
package com.facebook.react.views.text;

import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class CustomStyleSpan extends MetricAffectingSpan implements ReactSpan {
    private final int mStyle;
    private final int mWeight;
    private final String mFeatureSettings;
    private final String mFontFamily;
    private final AssetManager mAssetManager;

    public CustomStyleSpan(int fontStyle, int fontWeight, String fontFeatureSettings, String fontFamily,
            AssetManager assetManager) {
        mStyle = fontStyle;
        mWeight = fontWeight;
        mFeatureSettings = fontFeatureSettings;
        mFontFamily = fontFamily;
        mAssetManager = assetManager;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        apply(ds);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    public int getStyle() {
        return mStyle == -1 ? Typeface.NORMAL : mStyle;
    }

    public int getWeight() {
        return mWeight == -1 ? Typeface.NORMAL : mWeight;
    }

    public String getFontFamily() {
        return mFontFamily;
    }

    private void apply(Paint paint) {
        Typeface typeface = paint.getTypeface();
        int oldStyle = typeface == null ? Typeface.NORMAL : typeface.getStyle();
        int want = oldStyle;
        if (mWeight == Typeface.BOLD || (mWeight == Typeface.NORMAL)) {
            want = (want & ~Typeface.BOLD) | (mWeight & Typeface.BOLD);
        }
        if (mStyle == Typeface.ITALIC || mStyle == Typeface.NORMAL) {
            want = (want & ~Typeface.ITALIC) | (mStyle & Typeface.ITALIC);
        }
        if (mFontFamily != null && !mFontFamily.isEmpty()) {
            typeface = Typeface.create(mFontFamily, want);
        } else {
            typeface = Typeface.create(typeface, want);
        }
        paint.setTypeface(typeface);
        if (mFeatureSettings != null) {
            paint.setFontFeatureSettings(mFeatureSettings);
        }
        paint.setSubpixelText(true);
    }
}
