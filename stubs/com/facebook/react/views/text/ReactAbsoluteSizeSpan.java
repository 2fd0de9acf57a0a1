// Stand-in for React Native's com.facebook.react.views.text.ReactAbsoluteSizeSpan: the platform
// text size span (size in pixels), marked as React Native's.
package com.facebook.react.views.text;

import android.text.style.AbsoluteSizeSpan;

public class ReactAbsoluteSizeSpan extends AbsoluteSizeSpan implements ReactSpan {
    public ReactAbsoluteSizeSpan(int size) {
        super(size);
    }
}
