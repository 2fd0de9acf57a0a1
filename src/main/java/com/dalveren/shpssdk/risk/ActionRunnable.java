/*
 * Holds a deferred callback as a kind, target, code and payload and dispatches it when run: kind 0
 * goes to RiskTokenManager2.accessNotifyTokenFail with a String payload, and any other kind goes
 * to SppRnLoadingModule.invokeHideLoading with a Promise.
 */
package com.dalveren.shpssdk.risk;

import com.facebook.react.bridge.Promise;
import com.ixbevo.addons.common.loading.SppRnLoadingModule;

// Runnable for deferred callback invocations
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int code;
    public final Object payload;

    /**
     * Takes code before kind; a target or payload of the wrong type for the chosen kind fails
     * inside run with ClassCastException.
     */
    public ActionRunnable(int code, int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.code = code;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                RiskTokenManager2.accessNotifyTokenFail((RiskTokenManager2) target, code, (String) payload);
                break;
            default:
                SppRnLoadingModule.invokeHideLoading((SppRnLoadingModule) target, code, (Promise) payload);
                break;
        }
    }
}
