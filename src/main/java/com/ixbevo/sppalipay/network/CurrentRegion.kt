/*
 * Gson model for a region's code and full name, both nullable.
 */
package com.ixbevo.sppalipay.network

import com.google.gson.annotations.SerializedName

data class CurrentRegion(
    @SerializedName("region_code")
    val regionCode: String? = null,
    @SerializedName("region_full_name")
    val regionFullName: String? = null,
)
