/*
 * Gson shape of a call status code plus optional call info, with no JsonModel base.
 */
package com.dalveren.addons.call.proto

import com.google.gson.annotations.SerializedName

data class InAppCallStatusData(
    @SerializedName("callStatus") val callStatus: Int,
    @SerializedName("callData") val callData: CallInfoProto?,
)
