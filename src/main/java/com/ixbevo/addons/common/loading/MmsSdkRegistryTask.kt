package com.ixbevo.addons.common.loading

import com.google.gson.annotations.SerializedName

/**
 * Payload of the React "SPPRNLoading" showLoading call: the loading style that LoadingHelper shows.
 */
data class MmsSdkRegistryTask(
    @SerializedName("loadingConfig") val loadingConfig: Int = 0
)
