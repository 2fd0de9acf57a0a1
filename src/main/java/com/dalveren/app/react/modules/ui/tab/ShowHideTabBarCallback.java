/*
 * Adapts a legacy promise resolver to the bottom bar's animation callback, so a show or hide tab
 * bar call resolves with success when the animation finishes.
 */
package com.dalveren.app.react.modules.ui.tab;

import com.dalveren.app.ui.home.bottom.AnimationFinishedCallback;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;
import com.dalveren.react.sdk.bridge.protocol.DataResponse;

public final class ShowHideTabBarCallback implements AnimationFinishedCallback {

    public final PromiseResolver2 resolver;

    public ShowHideTabBarCallback(PromiseResolver2 resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onFinished() {
        resolver.resolve(DataResponse.success());
    }
}
