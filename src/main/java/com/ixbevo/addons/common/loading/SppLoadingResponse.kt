/*
 * Gson-serialized result shape for the show and hide loading bridges; the defaults give error 0.
 */
package com.ixbevo.addons.common.loading

import com.google.gson.annotations.SerializedName

data class SppLoadingResponse(
    @SerializedName("error") val error: Int = 0,
    @SerializedName("errorMessage") val errorMessage: String = ""
)
