// Stand-in for React Native's com.facebook.react.uimanager.NativeViewHierarchyManager: finds native views
// by React tag; the stand-in's UIManagerModule keeps the views, so the lookup goes to it.
package com.facebook.react.uimanager;

import android.view.View;

public class NativeViewHierarchyManager {
    private final UIManagerModule mUIManager;

    public NativeViewHierarchyManager(UIManagerModule uiManager) {
        mUIManager = uiManager;
    }

    public synchronized View resolveView(int tag) {
        return mUIManager.resolveView(tag);
    }

    public synchronized void updateViewExtraData(int tag, Object extraData) {
        mUIManager.updateViewExtraData(tag, extraData);
    }
}
