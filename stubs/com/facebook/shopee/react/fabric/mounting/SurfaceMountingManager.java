// Stand-in for the fork com.facebook.shopee.react of React Native's fabric.mounting.SurfaceMountingManager:
// the new renderer's per-surface view manager (no Fabric renderer runs here). a(manager, view) is the
// fork's shrunk task that attaches a surface's root view: the manager keeps it as its root view.
package com.facebook.shopee.react.fabric.mounting;

import android.view.View;

public class SurfaceMountingManager {

    /** Told when the event emitter of a view of the surface is set. */
    public interface EventEmitterUpdateCallback {
        void onEventEmitterUpdate(int surfaceId);
    }

    private View rootView;

    public static void a(SurfaceMountingManager manager, View rootView) {
        synchronized (manager) {
            manager.rootView = rootView;
        }
    }
}
