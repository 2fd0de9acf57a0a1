/*
 * Gson-annotated model carrying one nullable, private code value under the key codeValue.
 */
package com.dalveren.addons.sppalipay.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class SPPAlipayLaunchMPMFlowResponseData(
    @SerializedName("codeValue")
    private val codeValue: String?,
) : JsonModel()
