/*
 * Wraps a gateway callback so each error goes first to the wrapped callback, if one is set, and is
 * then reported as a "request error" event with its code, message and request path. Successes only
 * reach the wrapped callback.
 */
package com.ixbevo.basesdk.network;

import com.ixbevo.basesdk.model.ReportEvent;
import com.ixbevo.basesdk.util.PrefEventReporter;
import com.ixbevo.network.gateway.api.GatewayCallback;
import com.ixbevo.network.gateway.api.GatewayRequest;

public final class ResponseCallbackWrapper<T> implements GatewayCallback<T> {

    public final GatewayCallback<T> delegate;
    public final GatewayRequest<T>  requestInfo;

    public ResponseCallbackWrapper(GatewayCallback<T> delegate,
                                   GatewayRequest<T> requestInfo) {
        this.delegate = delegate;
        this.requestInfo = requestInfo;
    }

    @Override
    public final void onError(int errorCode, String errorMessage, String requestUrl) {
        if (delegate != null) {
            delegate.onError(errorCode, errorMessage, requestUrl);
        }
        // A null message is reported as an empty string. requestInfo must be non-null, since its
        // path is read below without a check.
        ReportEvent event = new ReportEvent("request error", "remote", 100001, errorMessage == null ? "" : errorMessage, errorCode);
        // A null path is recorded as an empty path.
        event.addPath(requestInfo.path == null ? "" : requestInfo.path);
        PrefEventReporter.report(event);
    }

    @Override
    public final void onSuccess(T result) {
        if(delegate != null) {
            delegate.onSuccess(result);
        }
    }


}
