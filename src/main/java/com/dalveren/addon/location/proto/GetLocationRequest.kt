/*
 * Request model with one optional hint flag, null unless set.
 */
package com.dalveren.addon.location.proto

import com.google.gson.annotations.SerializedName

data class GetLocationRequest(
    @SerializedName("noLocationServiceHint")
    val noLocationServiceHint: Boolean? = null
)
