/*
 * Gson-annotated model of the url, user agent and decode config that startPayment copies into
 * AlipayLaunchMPMFlowData. Each field defaults to null.
 */
package com.dalveren.addons.sppalipay.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class SPPAlipayLaunchMPMFlowRequest(
    @SerializedName("url")
    var url: String? = null,

    @SerializedName("userAgent")
    var userAgent: String? = null,

    @SerializedName("acDecodeConfig")
    var acDecodeConfig: String? = null,
) : JsonModel()
