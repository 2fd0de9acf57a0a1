package com.ixbevo.addons.common.loading

import com.google.gson.annotations.SerializedName

/**
 * Payload of the "showSPPLoading" web bridge: the text shown under the spinner, or none.
 */
data class SppLoadingRequest(
    @SerializedName("text") val text: String? = null
) {
    /** The loading style LoadingHelper shows for this request: 0, the SPP dots loader. */
    fun toLoadingConfig(): Int = 0
}
