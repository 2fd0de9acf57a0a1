package com.ixbevo.basesdk.network;

import com.ixbevo.basesdk.model.ReportEvent;
import com.ixbevo.basesdk.util.PrefEventReporter;
import com.ixbevo.network.gateway.api.GatewayCallback;
import com.ixbevo.network.gateway.api.GatewayRequest;

/**
 * Forwards results to an optional delegate; errors are also reported as an event.
 */
public final class ResponseCallbackWrapper implements GatewayCallback<Object> {

    public final GatewayCallback<Object> delegate;
    public final GatewayRequest<Object>  requestInfo;

    public ResponseCallbackWrapper(GatewayCallback<Object> delegate,
                                   GatewayRequest<Object> requestInfo) {
        this.delegate = delegate;
        this.requestInfo = requestInfo;
    }

    @Override
    public final void onError(int errorCode, String errorMessage, String requestUrl) {
        // The delegate may be null, in which case only the report below happens.
        if (delegate != null) {
            delegate.onError(errorCode, errorMessage, requestUrl);
        }
        // The report is sent whether or not a delegate exists. A null message is sent as an empty
        // string.
        ReportEvent event = new ReportEvent("request error", "remote", 100001, errorMessage == null ? "" : errorMessage, errorCode);
        // A null appContext is recorded as an empty path.
        event.addPath(requestInfo.appContext == null ? "" : requestInfo.appContext);
        PrefEventReporter.report(event);
    }

    @Override
    public final void onSuccess(Object result) {
        if(delegate != null) {
            delegate.onSuccess(result);
        }
    }


}
