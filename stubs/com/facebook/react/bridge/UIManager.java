// Stand-in for React Native's com.facebook.react.bridge.UIManager: the native side that owns the views of React surfaces.
package com.facebook.react.bridge;

import android.view.View;

public interface UIManager {
    <T extends View> int addRootView(T rootView, WritableMap initialProps, String initialUITemplate);

    void stopSurface(int surfaceId);

    View resolveView(int reactTag);

    void dispatchCommand(int reactTag, String commandId, ReadableArray commandArgs);

    <T> T getEventDispatcher();

    void synchronouslyUpdateViewOnUIThread(int reactTag, ReadableMap props);
}
