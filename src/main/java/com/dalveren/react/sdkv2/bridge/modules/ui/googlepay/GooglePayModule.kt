/*
 * Connects JavaScript to the Google Pay PaymentsClient held by GooglePayHelper.
 * googlePayAvailability turns a JSON request into an IsReadyToPayRequest and resolves the promise
 * from the task's completion listener. googlePayRequestPayment checks the react tag, builds a
 * PaymentDataRequest, and stores the promise in the helper as pendingPromise before
 * AutoResolveHelper starts the payment screen. The result comes back through onActivityResult,
 * which matches the helper's request code and resolves that stored promise with the parsed result.
 * Every outcome, including thrown exceptions, is sent back as a DataResponse JSON string, not as a
 * promise rejection.
 */
package com.dalveren.react.sdkv2.bridge.modules.ui.googlepay

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentDataRequest
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdkv2.bridge.modules.base.ReactBaseActivityResultModule
import com.dalveren.react.sdkv2.bridge.protocol.DataResponse
import com.dalveren.react.sdkv2.util.JsonUtil2
import com.dalveren.web.sdk.bridge.protocol.googlepay.GooglePayAvailabilityRequest
import com.dalveren.web.sdk.bridge.protocol.googlepay.GooglePayAvailabilityResponse
import com.dalveren.web.sdk.bridge.protocol.googlepay.GooglePayRequestPaymentRequest
import com.dalveren.web.sdk.util.ActivityResultUtils

/**
 * The registered name here and the one returned by getName are separate literals and must stay
 * equal.
 */
@ReactModule(name = "GAGooglePay")
class GooglePayModule(
    reactContext: ReactApplicationContext,
    private val environment: Int,
    private val googlePayRequestCode: Int
) : ReactBaseActivityResultModule<GooglePayHelper>(reactContext) {

    companion object {
        private const val TAG = "GooglePayModule"

        /**
         * Called from the completion listener, so it runs once the isReadyToPay task has finished,
         * whether it succeeded or failed.
         */
        private fun runGooglePayAvailability(
            module: GooglePayModule,
            promise: Promise,
            googlePayAvailabilityTask: Task<Boolean>,
        ) {
            try {
                // getResult rethrows an ApiException if the task failed, and the catch below turns
                // it into an error response.
                val result: Boolean? =
                    googlePayAvailabilityTask.getResult(ApiException::class.java)
                result?.let {
                    promise.resolve(
                        DataResponse
                            .success(GooglePayAvailabilityResponse(result))
                            .toJson()
                    )
                } ?: promise.resolve(
                    DataResponse
                        .error<Any?>("Result from isReadyToPay task is null.")
                        .toJson()
                )
            } catch (e: Exception) {
                promise.resolve(DataResponse.error<Any?>(e.toString()).toJson())
            }
        }
    }

    override fun getName(): String = "GAGooglePay"

    override fun initHelper(activity: ReactHostActivity?): GooglePayHelper {
        return GooglePayHelper(
            activity,
            environment,
            googlePayRequestCode
        )
    }

    @ReactMethod
    fun googlePayAvailability(params: String, promise: Promise) {
        // Bad or null params make fromJson or the !! throw; the outer catch reports this as
        // e.toString().
        try {
            val googlePayAvailabilityRequest: GooglePayAvailabilityRequest =
                JsonUtil2.fromJson<GooglePayAvailabilityRequest>(params)!!

            // The task is null when either the helper or its paymentsClient is null, and then no
            // listener is registered.
            val task: Task<Boolean>? =
                helper?.paymentsClient?.let { paymentsClient ->
                    val isReadyToPayRequest: IsReadyToPayRequest = IsReadyToPayRequest.fromJson(
                        googlePayAvailabilityRequest.requestJson.toString()
                    )
                    paymentsClient
                        .isReadyToPay(isReadyToPayRequest)
                        .addOnCompleteListener { completedTask ->
                            runGooglePayAvailability(this, promise, completedTask)
                        }
                }
            // Resolves an error only when no task was created; otherwise the listener resolves the
            // promise later.
            task ?: promise.resolve(
                DataResponse.error<Any?>("Either GooglePayHelper or Payments Client in it is null.")
                    .toJson()
            )
        } catch (e: Exception) {
            promise.resolve(DataResponse.error<Any?>(e.toString()).toJson())
        }
    }

    @ReactMethod
    fun googlePayRequestPayment(
        reactTag: Int,
        params: String,
        promise: Promise
    ) {
        // Returns early, so a screen that is not on top never starts the payment UI.
        if (!isMatchingReactTag(reactTag)) return promise.resolve(DataResponse.error<Any?>("Screen is not on top").toJson())

        try {
            val googlePayRequestPaymentRequest: GooglePayRequestPaymentRequest =
                JsonUtil2.fromJson<GooglePayRequestPaymentRequest>(params)!!

            val paymentDataRequest =
                PaymentDataRequest.fromJson(
                    googlePayRequestPaymentRequest.requestJson.toString()
                )

            // A null currentActivity makes requireNotNull throw, which is caught and reported as
            // an error.
            val activity = requireNotNull<Activity>(currentActivity)
            helper?.let {
                // The promise is stored before resolveTask so that onActivityResult can find it
                // when the payment screen returns.
                it.paymentsClient?.let { paymentsClient ->
                    it.pendingPromise = promise

                    // AutoResolveHelper starts the payment UI for a result with the helper's
                    // requestCode, so the outcome arrives in onActivityResult and not as a return
                    // value here.
                    AutoResolveHelper.resolveTask(
                        paymentsClient
                            .loadPaymentData(
                                paymentDataRequest
                            ),
                        activity,
                        it.requestCode
                    )
                } ?: promise.resolve(
                    DataResponse
                        .error<Any?>("Payments Client in GooglePayHelper is null.")
                        .toJson()
                )
                // Makes the block's value non-null, so the outer elvis fires only when helper
                // itself is null.
                Unit
            } ?: promise.resolve(
                DataResponse
                    .error<Any?>("GooglePayHelper is null.")
                    .toJson()
            )
        } catch (e: Exception) {
            promise.resolve(DataResponse.error<Any?>(e.toString()).toJson())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        helper?.let {
            // Results for other request codes are ignored, which leaves them to other handlers.
            if (requestCode == it.requestCode) {
                try {
                    // If parseResult throws, the catch resolves the same pending promise with the
                    // error instead.
                    it.pendingPromise?.resolve(
                        DataResponse
                            .success(ActivityResultUtils.parseResult(resultCode, data))
                            .toJson()
                    )
                } catch (e: Exception) {
                    it.pendingPromise?.resolve(
                        DataResponse.error<Any?>(e.toString()).toJson()
                    )
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        // no-op
    }
}
