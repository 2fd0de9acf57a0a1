/*
 * Bridges Google Pay to React in two ways: an availability check through the payments client's
 * isReadyToPay, and a payment request whose result arrives later through onActivityResult. The
 * helper built by initHelper holds the payments client, the request code and pendingPromise, which
 * link the payment call to its activity result. googlePayRequestPayment stores the promise before
 * launching the payment flow. onActivityResult resolves that promise only when the result's
 * request code equals the helper's. All outcomes, failures included, resolve the promise with
 * DataResponse JSON and none reject it.
 */
package com.dalveren.react.sdk.bridge.modules.ui.googlepay

import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentDataRequest
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.CompatReactBaseActivityResultModule
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import com.dalveren.react.sdk.util.BridgeJsonUtils
import com.dalveren.rncompat.compat.ReactApplicationCompatContext
import com.dalveren.web.sdk.bridge.protocol.googlepay.GooglePayAvailabilityRequest
import com.dalveren.web.sdk.bridge.protocol.googlepay.GooglePayAvailabilityResponse
import com.dalveren.web.sdk.bridge.protocol.googlepay.GooglePayRequestPaymentRequest
import com.dalveren.web.sdk.util.ActivityResultUtils

@ReactModule(name = "GAGooglePay")
class GooglePayModule(
    reactContext: ReactApplicationCompatContext,
    private val environment: Int,
    private val googlePayRequestCode: Int
) : CompatReactBaseActivityResultModule<GooglePayHelper>(reactContext) {
    override fun getName(): String = "GAGooglePay"

    /**
     * New intents are ignored; payment results come only through onActivityResult.
     */
    override fun onNewIntent(intent: Intent?) = Unit

    override fun initHelper(activity: ReactHostActivity?): GooglePayHelper {
        // environment and googlePayRequestCode from the constructor are handed to every helper
        // this module creates.
        return GooglePayHelper(activity, environment, googlePayRequestCode)
    }

    @ReactMethod
    fun googlePayAvailability(params: String, promise: Promise) {
        try {
            val request = BridgeJsonUtils.fromJson(params, GooglePayAvailabilityRequest::class.java)
            val googlePayHelper = helper
            val paymentsClient = googlePayHelper?.paymentsClient
            // The safe-call chain yields null if the helper or its payments client is null;
            // otherwise the listener resolves the promise asynchronously when the readiness check
            // completes.
            val task = paymentsClient?.isReadyToPay(IsReadyToPayRequest.fromJson(request!!.requestJson.toString()))?.addOnCompleteListener { task ->
                onAvailabilityComplete(this, promise, task)
            }
            // Only the null case resolves here, because the non-null case is resolved by
            // onAvailabilityComplete.
            if (task == null) {
                promise.resolve(DataResponse.error<Any?>("Either GooglePayHelper or Payments Client in it is null.").toJson())
            }
        } catch (e: Exception) {
            promise.resolve(DataResponse.error<Any?>(e.toString()).toJson())
        }
    }

    @ReactMethod
    fun googlePayRequestPayment(reactTag: Int, params: String, promise: Promise) {
        // Unlike the availability check, a payment needs this screen's tag to match, since it
        // opens the payment UI over the current activity.
        if (!isMatchingReactTag(reactTag)) {
            promise.resolve(DataResponse.error<Any?>("Screen is not on top").toJson())
            return
        }
        try {
            val data = BridgeJsonUtils.fromJson(params, GooglePayRequestPaymentRequest::class.java)
            val request = PaymentDataRequest.fromJson(data!!.requestJson.toString())
            // requireNotNull throws IllegalArgumentException when there is no activity, which the
            // catch resolves as an error string.
            val activity = requireNotNull(currentActivity)
            val googlePayHelper = helper
            if (googlePayHelper != null) {
                val paymentsClient = googlePayHelper.paymentsClient
                if (paymentsClient != null) {
                    // The promise is stored before the flow starts so onActivityResult can find
                    // it; a later call replaces any earlier pending promise.
                    googlePayHelper.pendingPromise = promise
                    AutoResolveHelper.resolveTask(
                        paymentsClient.loadPaymentData(request),
                        activity,
                        googlePayHelper.requestCode
                    )
                } else {
                    promise.resolve(DataResponse.error<Any?>("Payments Client in GooglePayHelper is null.").toJson())
                }
            } else {
                promise.resolve(DataResponse.error<Any?>("GooglePayHelper is null.").toJson())
            }
        } catch (e: Exception) {
            promise.resolve(DataResponse.error<Any?>(e.toString()).toJson())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        val googlePayHelper = helper
        if (googlePayHelper != null) {
            // Results for other request codes are ignored, and nothing is resolved when the helper
            // or pendingPromise is null.
            if (requestCode == googlePayHelper.requestCode) {
                try {
                    googlePayHelper.pendingPromise?.resolve(
                        DataResponse.success(
                            ActivityResultUtils.parseResult(resultCode, intent)
                        ).toJson()
                    )
                } catch (e: Exception) {
                    googlePayHelper.pendingPromise?.resolve(DataResponse.error<Any?>(e.toString()).toJson())
                }
            }
        }
    }

    companion object {

        private const val TAG = "GooglePayModule"
        private fun onAvailabilityComplete(
            module: GooglePayModule,
            promise: Promise,
            completedTask: Task<Boolean?>
        ) {
            try {
                // getResult throws when the task failed, as ApiException for API errors, and the
                // catch below resolves the exception text; a successful null result takes the else
                // branch.
                val available = completedTask.getResult(ApiException::class.java)
                if (available != null) {
                    promise.resolve(DataResponse.success(GooglePayAvailabilityResponse(available)).toJson())
                } else {
                    promise.resolve(DataResponse.error<Any?>("Result from isReadyToPay task is null.").toJson())
                }
            } catch (e: Exception) {
                promise.resolve(DataResponse.error<Any?>(e.toString()).toJson())
            }
        }
    }
}
