/*
 * Gson model of a request to start or show an outgoing call: business ID, caller ID, receiver
 * profile, fallback contacts and a bizData string. Every field is nullable and defaults to null,
 * so it can be built with no arguments.
 */
package com.dalveren.addons.call.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class StartOrShowOutgoingCallRequest(
    @SerializedName("callBizID") var callBizID: Int? = null,
    @SerializedName("callerUserID") var callerUserID: Long? = null,
    @SerializedName("receiverUserData") var receiverUserData: CallUserData? = null,
    @SerializedName("callAlternativeData") var callAlternativeData: CallAlternativeData? = null,
    @SerializedName("bizData") var bizData: String? = null
) : JsonModel()
