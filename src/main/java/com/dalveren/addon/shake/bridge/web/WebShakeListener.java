/*
 * Turns each shake callback from ShakeDetector2 into a SHAKE_EVENT bridge message with no payload,
 * sent through the emitter of the given WebShakeBridge.
 */
package com.dalveren.addon.shake.bridge.web;

import com.dalveren.addon.shake.ShakeDetector2;
import com.dalveren.web.sdk.bridge.internal.BridgeMessage;

public final class WebShakeListener implements ShakeDetector2.ShakeListener {
    public final WebShakeBridge bridge;

    public WebShakeListener(final WebShakeBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onShake() {
        bridge.getEmitter().send(BridgeMessage.forEvent("SHAKE_EVENT", null));
    }
}
