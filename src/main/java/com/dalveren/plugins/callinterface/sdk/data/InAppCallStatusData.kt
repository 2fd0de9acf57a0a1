/*
 * Gson-named call status with optional data; @JvmOverloads lets Java callers omit callData.
 */
package com.dalveren.plugins.callinterface.sdk.data

import com.google.gson.annotations.SerializedName

data class InAppCallStatusData @JvmOverloads constructor(
    @SerializedName("callStatus")
    val callStatus: Int,
    @SerializedName("callData")
    val callData: InAppCallData? = null
)
