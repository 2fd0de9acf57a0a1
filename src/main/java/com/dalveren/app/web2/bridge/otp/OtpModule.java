/*
 * Implements the OTP handler by storing the page's promise and subscribing to OTP events through
 * its OtpEventRegistrar, which resolves that promise when an OTP arrives.
 */
package com.dalveren.app.web2.bridge.otp;

import com.dalveren.web.sdk.bridge.internal.BridgeResult2;
import com.dalveren.web.sdk.bridge.internal.WebPromise;
import com.dalveren.web.sdk.bridge.module.otp.OtpHandler;
import com.dalveren.web.sdk.bridge.protocol.otp.OtpResponse;

public final class OtpModule implements OtpHandler {
    public WebPromise<BridgeResult2<OtpResponse>> webPromise;

    public final OtpEventRegistrar eventHandler = new OtpEventRegistrar(this);

    /** Keeps the page's promise and listens for the OTP_RECEIVED bus event. */
    @Override
    public void startListening(WebPromise<BridgeResult2<OtpResponse>> promise) {
        webPromise = promise;
        eventHandler.register();
    }

    @Override
    public void stopListening() {
        // Undoes startListening in reverse order: first the bus subscription is removed, then the
        // stored promise is dropped.
        eventHandler.unregister();
        webPromise = null;
    }

}
