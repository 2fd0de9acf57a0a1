package com.dalveren.addons.sppalipay.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel
import com.ixbevo.sppalipay.proto.AlipayCallbackDecode

/**
 * Callback decode request read through Gson. Every field is nullable and defaults to null.
 */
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
     * Arguments are positional: errorCode goes second and sdkActionPayload third, which differs
     * from the declaration order above.
     */
    fun toData(): AlipayCallbackDecode {
        return AlipayCallbackDecode(actionType, errorCode, sdkActionPayload, errorMsg)
    }
}
