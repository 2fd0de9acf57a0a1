// Stand-in for React Native's com.facebook.react.views.text.ReactTextUpdate: what a Text shadow node
// hands its view after layout: the prepared text, its paddings, alignment and break settings.
package com.facebook.react.views.text;

import android.text.Spannable;

public class ReactTextUpdate {
    private final Spannable mText;
    private final int mJsEventCounter;
    private final boolean mContainsImages;
    private final float mPaddingLeft;
    private final float mPaddingTop;
    private final float mPaddingRight;
    private final float mPaddingBottom;
    private final int mTextAlign;
    private final int mTextBreakStrategy;
    private final int mJustificationMode;

    public ReactTextUpdate(Spannable text, int jsEventCounter, boolean containsImages, float paddingStart,
            float paddingTop, float paddingEnd, float paddingBottom, int textAlign, int textBreakStrategy,
            int justificationMode) {
        mText = text;
        mJsEventCounter = jsEventCounter;
        mContainsImages = containsImages;
        mPaddingLeft = paddingStart;
        mPaddingTop = paddingTop;
        mPaddingRight = paddingEnd;
        mPaddingBottom = paddingBottom;
        mTextAlign = textAlign;
        mTextBreakStrategy = textBreakStrategy;
        mJustificationMode = justificationMode;
    }

    public Spannable getText() {
        return mText;
    }

    public int getJsEventCounter() {
        return mJsEventCounter;
    }

    public boolean containsImages() {
        return mContainsImages;
    }

    public float getPaddingLeft() {
        return mPaddingLeft;
    }

    public float getPaddingTop() {
        return mPaddingTop;
    }

    public float getPaddingRight() {
        return mPaddingRight;
    }

    public float getPaddingBottom() {
        return mPaddingBottom;
    }

    public int getTextAlign() {
        return mTextAlign;
    }

    public int getTextBreakStrategy() {
        return mTextBreakStrategy;
    }

    public int getJustificationMode() {
        return mJustificationMode;
    }
}
