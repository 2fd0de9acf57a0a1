/*
 * Runnable that stores one of three deferred calls in shared fields and performs it later. kind
 * picks the call, target and extra hold the objects it uses, and intArg and stringArg are passed
 * through unchanged. Each branch casts target and extra to its own types, so the constructor and
 * kind must agree.
 */
package com.dalveren.addon.screen.bridge.react;

import com.facebook.react.bridge.Promise;
import com.dalveren.app.react.modules.ui.navigator.NavigateModuleV2;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class ScreenDispatchRunnable implements Runnable {
    // Selects which deferred call run() performs
    public final int kind;

    /**
     * Fixes kind at 0, so run() passes this promise and module to
     * RNDeviceScreenModule.invokeEnabledAutoLock.
     */
    public ScreenDispatchRunnable(Promise promise, RNDeviceScreenModule module, int intArg, String stringArg) {
        this.kind = 0;
        this.target = promise;
        this.extra = module;
        this.intArg = intArg;
        this.stringArg = stringArg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Any kind other than 0 or 1 casts target to GatewayCallback and calls onError with
            // intArg, stringArg and extra as a String.
            default:
                ((GatewayCallback) this.target).onError(this.intArg, this.stringArg, (String) this.extra);
                return;
            case 1:
                NavigateModuleV2.callNavigateAppRL((NavigateModuleV2) this.target, this.intArg, this.stringArg, (String) this.extra);
                return;
            case 0:
                RNDeviceScreenModule.invokeEnabledAutoLock((Promise) this.target, (RNDeviceScreenModule) this.extra, this.intArg, this.stringArg);
                return;
        }
    }

    public final int intArg;

    public final String stringArg;

    /**
     * General constructor: if the caller pairs kind with objects of the wrong types, run() throws
     * ClassCastException.
     */
    public ScreenDispatchRunnable(int intArg, int kind, Object target, String stringArg, String extra) {
        this.kind = kind;
        this.target = target;
        this.intArg = intArg;
        this.stringArg = stringArg;
        this.extra = extra;
    }

    public final Object extra;

    public final Object target;
}
