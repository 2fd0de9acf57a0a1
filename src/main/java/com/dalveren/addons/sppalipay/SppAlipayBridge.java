/*
 * Declares the operations a payment bridge must implement. startPayment and notifyFailure report
 * through an AlipayCallback, and submitPayment answers through a ResponseListener. isSupported,
 * getCallbackEmitter, buildOrder and queryStatus return their results directly. handleEvent gives
 * nothing back to its caller.
 */
package com.dalveren.addons.sppalipay;

import com.dalveren.addons.sppalipay.proto.SPPAcceptanceMarkLogosRequest;
import com.dalveren.addons.sppalipay.proto.SPPAcceptanceMarkLogosResponseData;
import com.dalveren.addons.sppalipay.proto.SPPAlipayCallbackDecodeRequest;
import com.dalveren.addons.sppalipay.proto.SPPCurrentRegionAcceptanceMarkLogosRequest;
import com.dalveren.addons.sppalipay.proto.SPPCurrentRegionAcceptanceMarkLogosResponseData;
import com.dalveren.addons.sppalipay.proto.SPPGetCurrentRegionResponseData;
import com.dalveren.addons.sppalipay.proto.SPPAlipayInquireQuoteRequest;
import com.dalveren.addons.sppalipay.proto.SPPAlipayLaunchMPMFlowRequest;
import com.dalveren.addons.sppalipay.proto.SPPIsSupportedRegionRequest;
import com.ixbevo.sppalipay.proto.AlipayCallback;
import com.ixbevo.sppalipay.proto.ResponseListener;

import org.jetbrains.annotations.NotNull;

public interface SppAlipayBridge {
    boolean isSupported(@NotNull SPPIsSupportedRegionRequest request);

    /**
     * startPayment returns void, so callers get the outcome only through the callback argument.
     */
    void startPayment(@NotNull SPPAlipayLaunchMPMFlowRequest request, AlipayCallback callback);

    void handleEvent(@NotNull SPPAlipayCallbackDecodeRequest req);

    /**
     * Both arguments are marked non-null, and any reply comes back through the listener rather
     * than a return value.
     */
    void submitPayment(@NotNull SPPAlipayInquireQuoteRequest request, @NotNull ResponseListener responseListener);

    /**
     * The error code is passed as a String, not a number.
     */
    void notifyFailure(String errorCode, AlipayCallback callback);

    SPPGetCurrentRegionResponseData getCallbackEmitter();

    SPPAcceptanceMarkLogosResponseData buildOrder(@NotNull SPPAcceptanceMarkLogosRequest request);

    SPPCurrentRegionAcceptanceMarkLogosResponseData queryStatus(
            @NotNull SPPCurrentRegionAcceptanceMarkLogosRequest request);
}
