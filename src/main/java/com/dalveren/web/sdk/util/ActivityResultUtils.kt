package com.dalveren.web.sdk.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.dalveren.web.sdk.bridge.protocol.googlepay.GooglePayRequestPaymentResponse

/**
 * Google Pay helpers shared by the web bridges and the React Native modules: the payments client
 * for an environment, and the reading of the payment sheet's activity result.
 */
object ActivityResultUtils {

    @JvmStatic
    fun createPaymentsClient(environment: Int, context: Context): PaymentsClient {
        val options = Wallet.WalletOptions.Builder()
            .setEnvironment(environment)
            .build()
        return Wallet.getPaymentsClient(context, options)
    }

    /**
     * RESULT_OK carries the PaymentData, RESULT_CANCELED is the user's cancel, and any other code
     * (AutoResolveHelper.RESULT_ERROR) carries the Status of the failure.
     */
    @JvmStatic
    fun parsePaymentResult(resultCode: Int, intent: Intent?): GooglePayRequestPaymentResponse {
        return when (resultCode) {
            Activity.RESULT_OK -> {
                val paymentData = intent?.let { PaymentData.getFromIntent(it) }
                if (paymentData != null) {
                    GooglePayRequestPaymentResponse.success(paymentData)
                } else {
                    GooglePayRequestPaymentResponse.dataNull()
                }
            }
            Activity.RESULT_CANCELED -> GooglePayRequestPaymentResponse.cancelled()
            else -> {
                val status = AutoResolveHelper.getStatusFromIntent(intent)
                if (status != null) {
                    GooglePayRequestPaymentResponse.error(status)
                } else {
                    GooglePayRequestPaymentResponse.statusNull()
                }
            }
        }
    }

    @JvmStatic
    fun parseResult(resultCode: Int, intent: Intent?): GooglePayRequestPaymentResponse =
        parsePaymentResult(resultCode, intent)
}
