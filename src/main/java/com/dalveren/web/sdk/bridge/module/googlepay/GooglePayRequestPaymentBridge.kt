/*
 * Opens a Google Pay payment sheet for a web bridge call and returns the payment data when the
 * activity result comes back. onBridgeCalled builds a PaymentDataRequest from the request JSON and
 * hands the loadPaymentData task to AutoResolveHelper with this bridge's request code.
 * onActivityResult then replies only for that code, parsing the result through
 * ActivityResultUtils.
 */
package com.dalveren.web.sdk.bridge.module.googlepay

import android.app.Activity
import android.content.Intent
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentDataRequest
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.BridgeResult2
import com.dalveren.web.sdk.bridge.protocol.googlepay.GooglePayRequestPaymentRequest
import com.dalveren.web.sdk.bridge.protocol.googlepay.GooglePayRequestPaymentResponse
import com.dalveren.web.sdk.util.ActivityResultUtils

class GooglePayRequestPaymentBridge(context: Activity, private val environment: Int) :
    BridgeModule<GooglePayRequestPaymentRequest, BridgeResult2<GooglePayRequestPaymentResponse>>(
        context,
        GooglePayRequestPaymentRequest::class.java,
        BridgeResult2::class.java as Class<BridgeResult2<GooglePayRequestPaymentResponse>>?,
    ) {
    /**
     * Compared in onActivityResult, which ignores results carrying any other code.
     */
    private val requestCode = 33
    private val paymentsClient by lazy {
        ActivityResultUtils.createPaymentsClient(environment, context)
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == this.requestCode) {
            try {
                // Any exception from parsing the result code and intent becomes a failure
                // response, so the call still gets one reply.
                val data = ActivityResultUtils.parsePaymentResult(resultCode, intent)
                sendResponse(BridgeResult2.withData(data))
            } catch (e: Exception) {
                sendResponse(BridgeResult2.failure(e.toString()))
            }
        }
    }

    override fun onBridgeCalled(request: GooglePayRequestPaymentRequest?) {
        try {
            // With a null request or a null requestJson nothing is started and no response is
            // sent.
            request?.requestJson
                ?.let {
                    val payRequest = PaymentDataRequest.fromJson(it.toString())

                    AutoResolveHelper.resolveTask(
                        paymentsClient.loadPaymentData(payRequest),
                        context as Activity,
                        requestCode,
                    )
                }
        } catch (e: Exception) {
            sendResponse(BridgeResult2.failure(e.toString()))
        }
    }

    override fun getModuleName() = "googlePayRequestPayment"
}
