/*
 * Answers a web bridge call asking whether Google Pay is ready to pay. The handler builds an
 * IsReadyToPayRequest from the request's JSON, asks a lazily created payments client, and replies
 * later. onBridgeCalled starts the task and onAvailabilityComplete sends the reply when it
 * finishes. An exception while creating the client or parsing the JSON is answered at once as a
 * failure.
 */
package com.dalveren.web.sdk.bridge.module.googlepay

import android.app.Activity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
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
     * Built on first use from environment and the bridge context, then reused for later calls on
     * this bridge.
     */
    private val paymentsClient by lazy {
        ActivityResultUtils.createPaymentsClient(environment, context)
    }

    override fun onBridgeCalled(request: GooglePayAvailabilityRequest?) {
        try {
            // The client is created before the request is inspected.
            val client = paymentsClient
            // With a null request or a null requestJson the chain is skipped, so no task starts
            // and no response is sent from this method.
            request?.requestJson
                ?.let {
                    val payRequest = IsReadyToPayRequest.fromJson(it.toString())

                    client.isReadyToPay(payRequest)
                        .addOnCompleteListener { onAvailabilityComplete(it) }
                }
        } catch (e: Exception) {
            sendResponse(BridgeResult2.failure(e.toString()))
        }
    }

    /**
     * If the task failed with an ApiException, or any other failure, the exception is answered
     * as a failure response; a null result is a failure too, so every call gets a reply.
     */
    private fun onAvailabilityComplete(task: Task<Boolean>) {
        try {
            // Passing ApiException makes getResult throw that exception when the task failed, and
            // the catch below answers it.
            val result: Boolean? = task.getResult(ApiException::class.java)
            if (result != null) {
                sendResponse(BridgeResult2.withData(GooglePayAvailabilityResponse.invoke(result)))
            } else {
                sendResponse(BridgeResult2.failure("Result from isReadyToPay task is null."))
            }
        } catch (exception: Exception) {
            sendResponse(BridgeResult2.failure(exception.toString()))
        }
    }

    override fun getModuleName() = "googlePayAvailability"
}
