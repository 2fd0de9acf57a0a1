package com.dalveren.web.sdk.bridge.module.otp;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalveren.web.sdk.bridge.internal.BridgeModule;
import com.dalveren.web.sdk.bridge.internal.BridgeResult2;
import com.dalveren.web.sdk.bridge.protocol.otp.OtpResponse;

/**
 * The page's startListenForOtp call: the handler listens until an OTP arrives or the page goes
 * away, and answers the call with it.
 */
public class OtpBridgeModule extends BridgeModule<Void, BridgeResult2> {

    private final OtpHandler handler;

    public OtpBridgeModule(Context context, OtpHandler handler) {
        super(context, Void.class, BridgeResult2.class);
        this.handler = handler;
    }

    @NonNull
    @Override
    public String getModuleName() {
        return "startListenForOtp";
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBridgeCalled(Void data) {
        handler.startListening((com.dalveren.web.sdk.bridge.internal.WebPromise<BridgeResult2<OtpResponse>>)
                (com.dalveren.web.sdk.bridge.internal.WebPromise<?>) getWebPromise());
    }

    @Override
    public void onDestroy() {
        handler.stopListening();
    }
}
