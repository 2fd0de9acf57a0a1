/*
 * Adapts coin animation callbacks to the web bridge: nothing happens when the animation starts,
 * and when it ends a WebCoinAnimationResponse built from the fixed values 0, 0 and null is sent
 * back through the bridge.
 */
package com.dalveren.addon.coinanimation.bridge.web;

import com.dalveren.addon.coinanimation.proto.CoinAnimationListener;
import com.dalveren.addon.coinanimation.proto.legacy.WebCoinAnimationResponse;

public final class WebCoinAnimationListener implements CoinAnimationListener {
    public final CoinCollectAnimationBridge bridge;

    public WebCoinAnimationListener(CoinCollectAnimationBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
        bridge.sendResponse(new WebCoinAnimationResponse(0, 0, null));
    }
}
