// Stand-in for React Native's com.facebook.react.views.text.ReactForegroundColorSpan: the platform
// text colour span, marked as React Native's.
package com.facebook.react.views.text;

import android.text.style.ForegroundColorSpan;

public class ReactForegroundColorSpan extends ForegroundColorSpan implements ReactSpan {
    public ReactForegroundColorSpan(int color) {
        super(color);
    }
}
