/*
 * Runnable holding one deferred call, picked by kind, that run() performs later. Kind 0 runs
 * RNDeviceScreenModuleV2.runSetBrightness, kind 1 runs a NavigateModuleV2 path navigation, and any
 * other kind reports an error through a GatewayCallback. target and extra change type by kind, so
 * the constructor's arguments must match the kind.
 */
package com.dalveren.addon.screen.bridge.react;

import com.facebook.react.bridge.Promise;
import com.dalveren.app.react.modules.ui.navigator.NavigateModuleV2;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class ScreenDispatchRunnableV2 implements Runnable {
    // Selects which deferred call run() performs
    public final int kind;

    @Override
    public final void run() {
        switch (this.kind) {
            // Listed first but only taken when kind is neither 0 nor 1; target must be a
            // GatewayCallback and extra a String.
            default:
                ((GatewayCallback) this.target).onError(this.intArg, this.stringArg, (String) this.extra);
                return;
            case 0:
                // Here target is the promise and extra is the module, matching the four-argument
                // constructor.
                RNDeviceScreenModuleV2.runSetBrightness((Promise) this.target, (RNDeviceScreenModuleV2) this.extra, this.intArg, this.stringArg);
                return;
            case 1:
                NavigateModuleV2.callNavigateAppPath((NavigateModuleV2) this.target, this.intArg, this.stringArg, (String) this.extra);
                return;
        }
    }

    public final Object target;

    public final Object extra;

    public final int intArg;

    public final String stringArg;

    /**
     * The caller picks kind; target and extra must suit that branch, or run() throws
     * ClassCastException.
     */
    public ScreenDispatchRunnableV2(int intArg, int kind, Object target, String stringArg, String extra) {
        this.kind = kind;
        this.target = target;
        this.intArg = intArg;
        this.stringArg = stringArg;
        this.extra = extra;
    }

    /**
     * Always sets kind 0, the brightness call.
     */
    public ScreenDispatchRunnableV2(Promise promise, RNDeviceScreenModuleV2 module, int intArg, String stringArg) {
        this.kind = 0;
        this.target = promise;
        this.extra = module;
        this.intArg = intArg;
        this.stringArg = stringArg;
    }
}
