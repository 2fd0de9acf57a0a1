/*
 * Request body for fetching the checkout page, with the QR payload, its classification data, a
 * payment facilitator payload, the current region and the original QR payload.
 */
package com.dalveren.app.csb.network

import com.google.gson.annotations.SerializedName

/**
 * No field is nullable, so unset fields are sent as empty strings rather than left out.
 */
data class ReqCScanBCheckoutPageGet(
    @SerializedName("qr_payload")
    val qrPayload: String = "",
    @SerializedName("qr_classification_data")
    val qrClassificationData: String = "",
    @SerializedName("payment_facilitator_payload")
    val paymentFacilitatorPayload: String = "",
    @SerializedName("current_region")
    val currentRegion: String = "",
    @SerializedName("original_qr_payload")
    val originalQrPayload: String = ""
)
