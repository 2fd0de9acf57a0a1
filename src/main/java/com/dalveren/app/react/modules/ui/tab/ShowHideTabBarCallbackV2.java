/*
 * The v2 bridge's counterpart: wraps a PromiseCallback and resolves it with a v2 success response
 * once the bottom bar reports that its animation has finished.
 */
package com.dalveren.app.react.modules.ui.tab;

import com.dalveren.app.ui.home.bottom.AnimationFinishedCallback;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
import com.dalveren.react.sdkv2.bridge.protocol.DataResponse;

public final class ShowHideTabBarCallbackV2 implements AnimationFinishedCallback {

    public final PromiseCallback resolver;

    public ShowHideTabBarCallbackV2(PromiseCallback resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onFinished() {
        resolver.resolve(DataResponse.success());
    }
}
