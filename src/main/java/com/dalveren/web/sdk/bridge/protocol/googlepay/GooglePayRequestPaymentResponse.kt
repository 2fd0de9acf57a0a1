/*
 * Builds the response for a payment request, carrying either the payment JSON or a status code and
 * message. Each companion factory fixes one outcome. success turns PaymentData's JSON string into
 * a JsonObject and pairs it with the Play services success status. The other factories leave
 * responseJson null and fill only the code and message.
 */
package com.dalveren.web.sdk.bridge.protocol.googlepay

import com.google.android.gms.common.api.Status
import com.google.android.gms.wallet.PaymentData
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import com.dalveren.navigator.JsonModel
import com.dalveren.navigator.NavigatorJson

data class GooglePayRequestPaymentResponse(
    @SerializedName("responseJson") val responseJson: JsonObject?,
    @SerializedName("responseStatusCode") val responseStatusCode: Int,
    @SerializedName("responseStatusMessage") val responseStatusMessage: String?
) : JsonModel() {
    companion object {
        /**
         * toJson yields a string, which the shared Gson instance reparses so responseJson
         * serializes as a nested object, not a quoted string.
         */
        fun success(paymentData: PaymentData) =
            GooglePayRequestPaymentResponse(
                NavigatorJson.gson.fromJson(
                    paymentData.toJson(),
                    JsonObject::class.java
                ),
                Status.RESULT_SUCCESS.statusCode,
                Status.RESULT_SUCCESS.statusMessage
            )

        /**
         * Both null-case factories report code -1 and differ only in their message.
         */
        fun dataNull() =
            GooglePayRequestPaymentResponse(
                null,
                -1,
                "The response data Intent or PaymentData was null even if resultCode was Activity.RESULT_OK."
            )

        fun statusNull() =
            GooglePayRequestPaymentResponse(
                null,
                -1,
                "The status is null even if resultCode was AutoResolveHelper.RESULT_ERROR."
            )

        /**
         * Passes the given Status code and message through unchanged.
         */
        fun error(status: Status) =
            GooglePayRequestPaymentResponse(
                null,
                status.statusCode,
                status.statusMessage
            )

        /**
         * Reports the Play services cancelled status code and message.
         */
        fun cancelled() =
            GooglePayRequestPaymentResponse(
                null,
                Status.RESULT_CANCELED.statusCode,
                Status.RESULT_CANCELED.statusMessage
            )
    }
}
