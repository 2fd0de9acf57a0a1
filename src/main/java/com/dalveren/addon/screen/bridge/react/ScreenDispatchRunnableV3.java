/*
 * Runnable that stores one deferred call and performs it in run(). Each of the three typed
 * constructors fixes kind: 0 enables auto-lock through RNDeviceScreenModuleV2, 1 cancels an audio
 * recording on DREAudioRecordModule, and 2 reports an error to a GatewayCallback. target and extra
 * hold different types per kind, and each branch casts them to its own types.
 */
package com.dalveren.addon.screen.bridge.react;

import com.facebook.react.bridge.Promise;
import com.dalveren.leego.instantmodule.DREAudioRecordModule;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class ScreenDispatchRunnableV3 implements Runnable {
    // Selects which deferred call run() performs
    public final int kind;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                RNDeviceScreenModuleV2.runEnabledAutoLock((Promise) this.target, (RNDeviceScreenModuleV2) this.extra, this.intArg, this.stringArg);
                return;
            case 1:
                // Argument order differs from the other branches: stringArg comes first, then
                // intArg, then the module taken from target.
                DREAudioRecordModule.runRecordAudioCancel(this.stringArg, this.intArg, (DREAudioRecordModule) this.target, (String) this.extra);
                return;
            default:
                ((GatewayCallback) this.target).onError(this.intArg, this.stringArg, (String) this.extra);
                return;
        }
    }

    public final Object target;

    public final Object extra;

    public final int intArg;

    public final String stringArg;

    public ScreenDispatchRunnableV3(Promise promise, RNDeviceScreenModuleV2 module, int intArg, String stringArg) {
        this.kind = 0;
        this.target = promise;
        this.extra = module;
        this.intArg = intArg;
        this.stringArg = stringArg;
    }

    /**
     * Sets kind 2, which run() handles through the default branch.
     */
    public ScreenDispatchRunnableV3(GatewayCallback callback, int intArg, String stringArg, String extra) {
        this.kind = 2;
        this.target = callback;
        this.intArg = intArg;
        this.stringArg = stringArg;
        this.extra = extra;
    }

    /**
     * Sets kind 1; the audio module is held in target and extra carries a String.
     */
    public ScreenDispatchRunnableV3(String stringArg, int intArg, DREAudioRecordModule module, String extra) {
        this.kind = 1;
        this.stringArg = stringArg;
        this.intArg = intArg;
        this.target = module;
        this.extra = extra;
    }
}
