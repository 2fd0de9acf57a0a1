/*
 * Gson-serialized result of a mobile-data check, with an error code, a message and SIM and data
 * flags. The fields are private, so other code builds the object rather than reading its
 * properties.
 */
package com.dalveren.addon.authentication.proto

import com.google.gson.annotations.SerializedName

data class CheckMobileDataStatus(
    @SerializedName("error")
    private val error: Int,
    @SerializedName("errorMessage")
    private val errorMessage: String? = null,
    @SerializedName("isDualSimCard")
    private val isDualSimCard: Boolean = false,
    @SerializedName("canMobileDataAccess")
    private val canMobileDataAccess: Boolean = false,
    @SerializedName("isExceptionHappen")
    private val isExceptionHappen: Boolean? = null,
    @SerializedName("simCardCount")
    private val simCardCount: String = "unknown",
    @SerializedName("hasMobileData")
    private val hasMobileData: String = "unknown"
) {

    object CheckMobileDataStatusFactory {
        fun ofError(errorMessage: String?): CheckMobileDataStatus {
            // Error -1 marks failure, distinct from SUCCESS (0).
            return CheckMobileDataStatus(error = -1, errorMessage = errorMessage, canMobileDataAccess = false)
        }
    }

    companion object {
        const val SUCCESS = 0
    }
}
