/*
 * Runnable that, when run, passes a stored error code, message and trace id to a gateway
 * callback's onError. This lets a failure be delivered on whichever thread runs it. The
 * constructor used sets kind: the first one logs the failed OTP request before forwarding, and the
 * second forwards without logging. The two constructors differ only in the order of their
 * parameters.
 */
package com.renreren.login.ui.activity;

import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class ErrorCallbackRunnable implements Runnable {
    /**
     * Only the constructors set this, to 0 or 1. run treats any value other than 0 the same as 1.
     */
    public final int kind;
    public final int code;
    public final String message;
    public final GatewayCallback callback;
    public final String traceId;

    public ErrorCallbackRunnable(int code, String message, GatewayCallback callback, String traceId) {
        this.kind = 0;
        this.code = code;
        this.message = message;
        this.callback = callback;
        this.traceId = traceId;
    }

    public ErrorCallbackRunnable(GatewayCallback callback, int code, String message, String traceId) {
        this.kind = 1;
        this.callback = callback;
        this.code = code;
        this.message = message;
        this.traceId = traceId;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                int code = this.code;
                String message = this.message;
                GatewayCallback callback = this.callback;
                String traceId = this.traceId;
                Logger2.info("LoginOTPViewModel",
                        "request otp failed. errorCode = " + code + " error = " + message);
                callback.onError(code, message, traceId);
                break;
            default:
                this.callback.onError(this.code, this.message, this.traceId);
                break;
        }
    }
}
