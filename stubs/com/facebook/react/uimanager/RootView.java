// Stand-in for React Native's com.facebook.react.uimanager.RootView: the root of a React view tree, told of native gestures.
package com.facebook.react.uimanager;

import android.view.MotionEvent;
import android.view.View;

public interface RootView {
    void onChildStartedNativeGesture(View childView, MotionEvent ev);

    void onChildEndedNativeGesture(View childView, MotionEvent ev);

    void handleException(Throwable t);
}
