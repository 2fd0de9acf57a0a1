/*
 * Request body pairing a key with string data, serialized under the JSON names "key" and "data".
 */
package com.dalveren.addon.databridge.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class DataBridgeRequest(
    @SerializedName("key")
    val key: String,
    @SerializedName("data")
    val data: String
) : JsonModel()
