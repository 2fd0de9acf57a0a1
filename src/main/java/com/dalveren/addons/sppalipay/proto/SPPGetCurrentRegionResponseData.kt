package com.dalveren.addons.sppalipay.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

/**
 * Gson-annotated model wrapping the region string that getCallbackEmitter returns.
 */
data class SPPGetCurrentRegionResponseData(@SerializedName("region") private val region: String?) : JsonModel()
