/*
 * Gson-annotated model of one logo's url and name, filled field by field from the SDK's logo
 * objects.
 */
package com.dalveren.addons.sppalipay.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class SPPAlipayMPPAcceptanceMarkLogo(
    @SerializedName("logoUrl")
    private val logoUrl: String?,

    @SerializedName("logoName")
    private val logoName: String?,
) : JsonModel()
