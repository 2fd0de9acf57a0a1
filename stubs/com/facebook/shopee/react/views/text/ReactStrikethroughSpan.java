// Stand-in for the fork com.facebook.shopee.react of React Native's
// com.facebook.react.views.text.ReactStrikethroughSpan: the platform strike-through span, marked as
// React Native's.
package com.facebook.shopee.react.views.text;

import android.text.style.StrikethroughSpan;

import com.facebook.react.views.text.ReactSpan;

public class ReactStrikethroughSpan extends StrikethroughSpan implements ReactSpan {
}
