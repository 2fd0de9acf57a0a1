/*
 * Gson model reporting NFC availability; the flag defaults to false but may also arrive as null.
 */
package com.ixbevo.nfc.kyc.addon.proto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

@Keep
data class DetectNfcResponse(
    @SerializedName("detectNFCAvailable")
    val detectNFCAvailable: Boolean? = false) : JsonModel()
