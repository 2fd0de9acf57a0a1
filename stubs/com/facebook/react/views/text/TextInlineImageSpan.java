// Stand-in for React Native's TextInlineImageSpan (com.facebook.react.views.text):
// the span of an image inside a text, told of its text view's window and detach events, as React Native declares it.
package com.facebook.react.views.text;

import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

public abstract class TextInlineImageSpan extends ReplacementSpan {
    public abstract void onDetachedFromWindow();

    public abstract void onStartTemporaryDetach();

    public abstract void onAttachedToWindow();

    public abstract void onFinishTemporaryDetach();

    public abstract Drawable getDrawable();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void setTextView(TextView textView);
}
