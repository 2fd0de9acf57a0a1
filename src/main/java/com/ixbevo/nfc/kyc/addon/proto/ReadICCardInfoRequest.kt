/*
 * Gson model carrying the card details for a chip read; each field is a nullable string that
 * defaults to empty and is bound by its JSON name.
 */
package com.ixbevo.nfc.kyc.addon.proto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

@Keep
 data class ReadICCardInfoRequest(
    @SerializedName("cardID")
    val cardID: String? = "",

    @SerializedName("birthDate")
    val birthDate: String? = "",

    @SerializedName("expiredDate")
    val expiredDate: String? = "",

    @SerializedName("issueDate")
    val issueDate: String? = "",
) : JsonModel()
