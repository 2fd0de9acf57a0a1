/*
 * Times the React Native main bundle load as a launch phase. trackRnMainBundleLoadStart registers
 * this object as a React instance listener, records a launch point and marks "RN_Main_Bundle_Load"
 * started. When the React context is ready, onReactContextInitialized unregisters the listener,
 * records another launch point and marks the phase ended. The start call must come before a
 * context exists, or nothing is registered and no end is recorded.
 */
package com.dalveren.app.tracking.firebase;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.dalveren.alpha.alphastart.aspect.AspectTracker;
import com.dalveren.app.apm.launch.TraceMethodLaunchInfo;

import org.jetbrains.annotations.NotNull;

public final class RnMainBundleLoadListener implements ReactInstanceManager.ReactInstanceEventListener {
    @NotNull
    public final ReactInstanceManager reactInstanceManager;
    public boolean bundleLoaded;
    public boolean traceStarted;

    public RnMainBundleLoadListener(@NotNull ReactInstanceManager reactInstanceManager) {
        this.reactInstanceManager = reactInstanceManager;
    }

    /**
     * Marks the start of the main bundle load and listens for the first React context, only while
     * no context exists yet, so the start is recorded once.
     */
    public final void trackRnMainBundleLoadStart() {
        if (this.reactInstanceManager.getCurrentReactContext() == null) {
            this.reactInstanceManager.addReactInstanceEventListener(this);
            TraceMethodLaunchInfo.recordLaunchPoint();
            AspectTracker.markStarted("RN_Main_Bundle_Load", "com/dalveren/app/apm/launch/TraceMethodLaunchInfo#onRnMainBundleLoadStart");
        }
    }

    @Override
    public final void onReactContextInitialized(ReactContext context) {
        // Unregistering first keeps the end mark to a single call even if the manager initializes
        // another context later.
        this.reactInstanceManager.removeReactInstanceEventListener(this);
        TraceMethodLaunchInfo.recordLaunchPoint();
        AspectTracker.markEnded("RN_Main_Bundle_Load", "com/dalveren/app/apm/launch/TraceMethodLaunchInfo#onRnMainBundleLoadEnd");
    }
}
