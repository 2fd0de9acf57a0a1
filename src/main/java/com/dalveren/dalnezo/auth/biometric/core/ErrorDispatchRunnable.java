/*
 * A Runnable that replays a captured gateway error onto a GatewayCallback when it runs.
 * OpenMainThreadCallback posts one to the main handler to deliver open failures there.
 */
package com.dalveren.dalnezo.auth.biometric.core;

import com.ixbevo.network.gateway.api.GatewayCallback;

public final class ErrorDispatchRunnable implements Runnable
{

    public final int type;
    public final GatewayCallback callback;
    public final String message;
    public final int errorCode;
    public final String detail;

    public ErrorDispatchRunnable(GatewayCallback callback, int errorCode, String message, String detail, int type)
    {
        this.type = type;
        this.callback = callback;
        this.errorCode = errorCode;
        this.message = message;
        this.detail = detail;
    }

    @Override
    public void run()
    {
        // The 0 case and the default make the same onError call, so every type value gives the
        // same result, including the 0 passed by OpenMainThreadCallback.
        switch(this.type)
        {
            case 0:
                this.callback.onError(this.errorCode, this.message, this.detail);
                return;
            default:
                this.callback.onError(this.errorCode, this.message, this.detail);
                return;
        }
    }
}
