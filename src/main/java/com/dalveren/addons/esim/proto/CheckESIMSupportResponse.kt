/*
 * Response model with one flag, serialized as eSIMSupported, saying whether eSIM is supported.
 */
package com.dalveren.addons.esim.proto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

@Keep
data class CheckESIMSupportResponse(
    @SerializedName("eSIMSupported")
    val esimSupported: Boolean
) : JsonModel()
