/*
 * Holds a raw JSON object under requestJson; unlike the other request models here, it does not
 * extend JsonModel.
 */
package com.dalveren.web.sdk.bridge.protocol.googlepay

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject

data class GooglePayRequestPaymentRequest(
    @SerializedName("requestJson") val requestJson: JsonObject
)
