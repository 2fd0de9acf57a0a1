/*
 * Gson model that returns the read card data as one nullable string, empty by default.
 */
package com.ixbevo.nfc.kyc.addon.proto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

@Keep
 data class ReadICCardInfoResponse(
    @SerializedName("cardInfo")
    val cardInfo: String? = ""
) : JsonModel()
