package com.dalveren.web.sdk.bridge.module.otp;

import com.dalveren.web.sdk.bridge.internal.BridgeResult2;
import com.dalveren.web.sdk.bridge.internal.WebPromise;
import com.dalveren.web.sdk.bridge.protocol.otp.OtpResponse;

/**
 * The app's side of the startListenForOtp call: it listens for the one-time password the app
 * receives and answers the page's promise with it.
 */
public interface OtpHandler {

    void startListening(WebPromise<BridgeResult2<OtpResponse>> promise);

    void stopListening();
}
