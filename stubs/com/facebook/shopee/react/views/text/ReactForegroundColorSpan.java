// Stand-in for the fork com.facebook.shopee.react of React Native's
// com.facebook.react.views.text.ReactForegroundColorSpan: the platform text colour span, marked as
// React Native's.
package com.facebook.shopee.react.views.text;

import android.text.style.ForegroundColorSpan;

import com.facebook.react.views.text.ReactSpan;

public class ReactForegroundColorSpan extends ForegroundColorSpan implements ReactSpan {
    public ReactForegroundColorSpan(int color) {
        super(color);
    }
}
