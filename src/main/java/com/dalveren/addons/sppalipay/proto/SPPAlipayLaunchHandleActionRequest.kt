/*
 * Gson-annotated model carrying only the SDK action payload string, nullable and null by default.
 */
package com.dalveren.addons.sppalipay.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class SPPAlipayLaunchHandleActionRequest(
    @SerializedName("sdkActionPayload")
    var sdkActionPayload: String? = null,
) : JsonModel()
