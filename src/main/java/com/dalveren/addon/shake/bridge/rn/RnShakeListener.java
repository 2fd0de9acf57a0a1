/*
 * Turns each shake callback from ShakeDetector2 into a SHAKE_EVENT device event for React Native
 * JavaScript, reached through the ShakeHelper's React context.
 */
package com.dalveren.addon.shake.bridge.rn;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.dalveren.addon.shake.ShakeDetector2;

public final class RnShakeListener implements ShakeDetector2.ShakeListener {
    public final ShakeHelper context;

    public RnShakeListener(final ShakeHelper context) {
        this.context = context;
    }

    @Override
    public void onShake() {
        // The context is looked up on every shake, so the helper must hold a usable React context
        // whenever a shake can fire.
        context.getReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("SHAKE_EVENT", "");
    }
}
