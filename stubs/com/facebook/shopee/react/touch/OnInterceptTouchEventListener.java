// Stand-in for React Native's com.facebook.react.touch.OnInterceptTouchEventListener (fork
// com.facebook.shopee.react): lets a view manager decide whether a view group takes a touch stream.
package com.facebook.shopee.react.touch;

import android.view.MotionEvent;
import android.view.ViewGroup;

public interface OnInterceptTouchEventListener {
  boolean onInterceptTouchEvent(ViewGroup view, MotionEvent event);
}
