// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.fabric.FabricUIManager: the new renderer's
// UIManager (no Fabric renderer runs here; UIManagerHelper hands out the classic UIManagerModule). The fork's measureLayout
// gives a view's place in its window and its size, in pixels.
package com.facebook.shopee.react.fabric;

import android.view.View;

import com.facebook.shopee.react.bridge.UIManager;

public abstract class FabricUIManager implements UIManager {

    /** x, y (in the window), width and height of the view of reactTag, in pixels; zeros when no view has that tag. */
    public int[] measureLayout(int reactTag) {
        View view = resolveView(reactTag);
        if (view == null) {
            return new int[4];
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new int[]{location[0], location[1], view.getWidth(), view.getHeight()};
    }

    /**
     * Runs callback once the event emitter of reactTag is registered. No Fabric renderer mounts
     * views here, so there is no emitter to wait for and callback runs at once; the view's surface
     * is not known here, so it is told -1.
     */
    public void registerEventEmitterUpdateCallback(int reactTag, com.facebook.shopee.react.fabric.mounting.SurfaceMountingManager.EventEmitterUpdateCallback callback) {
        callback.onEventEmitterUpdate(-1);
    }
}
