package com.dalveren.addons.call.proto

import com.google.gson.annotations.SerializedName

/**
 * The part of the SDK's call data that the bridges pass on: the type of the ongoing call.
 */
data class CallInfoProto(
    @SerializedName("callType") val callType: Int,
)
