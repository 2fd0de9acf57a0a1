/*
 * Request model carrying an activation code, which may be null, serialized under activationCode.
 */
package com.dalveren.addons.esim.proto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RequestESIMInstallRequest(
    @SerializedName("activationCode")
    val activationCode: String?,
)
