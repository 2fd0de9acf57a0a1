/*
 * Bridges a gateway network callback to a suspended coroutine by resuming the stored continuation
 * with false from onError or true from onSuccess, after logging the outcome. Both paths check
 * isActive first, so a continuation that is cancelled or already completed is never resumed a
 * second time.
 */
package com.dalveren.app.idrefactor.noti;

import text.LogHelper;

import com.ixbevo.network.gateway.api.GatewayCallback;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CancellableContinuation;

public final class UnreadNotiCallback implements GatewayCallback {
    public final CancellableContinuation<Boolean> continuation;

    public UnreadNotiCallback(CancellableContinuation<Boolean> impl) {
        this.continuation = impl;
    }

    @Override // com.ixbevo.network.gateway.api.GatewayCallback
    public final void onError(int i, String str, String str2) {
        // Only the error code and the first message string are logged, and str2 is left out.
        LogHelper.logError("RefactorUploadUnreadNoti", "sendRequest, error, errorCode:" + i + ", errorMsg:" + str);
        if (this.continuation.isActive()) {
            Continuation dVar = this.continuation;
            dVar.resumeWith(Boolean.FALSE);
        }
    }

    @Override // com.ixbevo.network.gateway.api.GatewayCallback
    public final void onSuccess(Object gatewayResponse) {
        // The cast throws ClassCastException if the gateway delivers any other non-null type.
        UnreadNotiResponse response = (UnreadNotiResponse) gatewayResponse;
        LogHelper.logInfo("RefactorUploadUnreadNoti", "sendRequest, success");
        if (this.continuation.isActive()) {
            Continuation dVar = this.continuation;
            dVar.resumeWith(Boolean.TRUE);
        }
    }
}
