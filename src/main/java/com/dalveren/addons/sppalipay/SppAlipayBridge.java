package com.dalveren.addons.sppalipay;

import com.dalveren.addons.sppalipay.proto.AcceptanceMarkLogosRequest;
import com.dalveren.addons.sppalipay.proto.AcceptanceMarkLogosResponseData;
import com.dalveren.addons.sppalipay.proto.CallbackDecodeRequest;
import com.dalveren.addons.sppalipay.proto.CurrentRegionAcceptanceMarkLogosRequest;
import com.dalveren.addons.sppalipay.proto.CurrentRegionAcceptanceMarkLogosResponseData;
import com.dalveren.addons.sppalipay.proto.CurrentRegionResponseData;
import com.dalveren.addons.sppalipay.proto.InquireQuoteRequest;
import com.dalveren.addons.sppalipay.proto.LaunchMPMFlowRequest;
import com.dalveren.addons.sppalipay.proto.SppIsSupportedRegionRequest;
import com.ixbevo.sppalipay.proto.AlipayCallback;
import com.ixbevo.sppalipay.proto.ResponseListener;

import org.jetbrains.annotations.NotNull;

public interface SppAlipayBridge {
    boolean isSupported(@NotNull SppIsSupportedRegionRequest request);

    /**
     * The outcome reaches the caller only through callback, since this method returns nothing.
     */
    void startPayment(@NotNull LaunchMPMFlowRequest request, AlipayCallback callback);

    void handleEvent(@NotNull CallbackDecodeRequest req);

    /**
     * The result goes to responseListener rather than a return value.
     */
    void submitPayment(@NotNull InquireQuoteRequest request, @NotNull ResponseListener responseListener);

    void notifyFailure(String errorCode, AlipayCallback callback);

    CurrentRegionResponseData getCallbackEmitter();

    AcceptanceMarkLogosResponseData buildOrder(@NotNull AcceptanceMarkLogosRequest request);

    CurrentRegionAcceptanceMarkLogosResponseData queryStatus(
            @NotNull CurrentRegionAcceptanceMarkLogosRequest request);
}
