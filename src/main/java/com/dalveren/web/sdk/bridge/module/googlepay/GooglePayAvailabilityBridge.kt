package com.dalveren.web.sdk.bridge.module.googlepay

import android.app.Activity
import com.google.android.exoplayer2.o0
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.BridgeResult2
import com.dalveren.web.sdk.bridge.protocol.googlepay.GooglePayAvailabilityRequest
import com.dalveren.web.sdk.bridge.protocol.googlepay.GooglePayAvailabilityResponse
import com.dalveren.web.sdk.util.ActivityResultUtils

class GooglePayAvailabilityBridge(context: Activity, private val environment: Int) :
    BridgeModule<GooglePayAvailabilityRequest, BridgeResult2<GooglePayAvailabilityResponse>>(
        context,
        GooglePayAvailabilityRequest::class.java,
        BridgeResult2::class.java as Class<BridgeResult2<GooglePayAvailabilityResponse>>?,
    ) {
    /**
     * Lazy, so the client is built on the first bridge call, inside the try; creation errors
     * become failure responses.
     */
    private val paymentsClient by lazy {
        ActivityResultUtils.createPaymentsClient(environment, context)
    }

    override fun onBridgeCalled(request: GooglePayAvailabilityRequest?) {
        // Invalid JSON rejected by fromJson also ends in the catch; a null request or requestJson
        // sends no response here.
        try {
            // The client is created before the request is inspected.
            val client = paymentsClient
            request?.requestJson
                ?.let {
                    val payRequest = IsReadyToPayRequest.fromJson(it.toString())

                    client.isReadyToPay(payRequest)
                        .addOnCompleteListener(o0(this))
                }
        } catch (e: Exception) {
            sendResponse(BridgeResult2.failure(e.toString()))
        }
    }

    override fun getModuleName() = "googlePayAvailability"
}
