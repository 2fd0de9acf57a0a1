/*
 * Holds a callback's action type, SDK payload, error code and error message as a Gson-annotated
 * model. Converts them into the SDK's AlipayCallbackDecode for handleEvent to run.
 */
package com.dalveren.addons.sppalipay.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel
import com.ixbevo.sppalipay.proto.AlipayCallbackDecode

data class SPPAlipayCallbackDecodeRequest(
    @SerializedName("actionType")
    var actionType: String? = null,

    @SerializedName("sdkActionPayload")
    var sdkActionPayload: String? = null,

    @SerializedName("errorCode")
    var errorCode: Int? = null,

    @SerializedName("errorMsg")
    var errorMsg: String? = null,
) : JsonModel() {
    /**
     * Arguments are named: each value goes to the field of the same name.
     */
    fun toData(): AlipayCallbackDecode {
        // All four fields may be null and are passed through without checks.
        return AlipayCallbackDecode(actionType = actionType, errorCode = errorCode, sdkActionPayload = sdkActionPayload, errorMsg = errorMsg)
    }
}
