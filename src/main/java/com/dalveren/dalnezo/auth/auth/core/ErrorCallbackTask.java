/*
 * A Runnable that carries one gateway error and replays it into a GatewayCallback when run, so the
 * error can be posted and delivered later; MainThreadCallback posts it through MainThreadHandler.
 */
package com.dalveren.dalnezo.auth.auth.core;

import com.ixbevo.network.gateway.api.GatewayCallback;

public final class ErrorCallbackTask implements Runnable {

    public final GatewayCallback callback;
    public final int code;
    public final String message;
    public final String detail;
    /**
     * All fields are final and set at construction, so run delivers exactly the values captured
     * when the task was created.
     */
    public final int type;

    public ErrorCallbackTask(GatewayCallback callback, int code, String message, String detail, int type) {
        this.type = type;
        this.callback = callback;
        this.code = code;
        this.message = message;
        this.detail = detail;
    }

    @Override
    public final void run() {
        // Every type value, including TASK_TYPE_GATEWAY_ERROR, ends in the same onError call with
        // the stored values.
        switch (type){
            case TASK_TYPE_GATEWAY_ERROR:
                callback.onError(code, message, detail);
                break;

            default:
                callback.onError(code, message, detail);
                break;
        }
    }

    public static final int TASK_TYPE_GATEWAY_ERROR = 0;
}
