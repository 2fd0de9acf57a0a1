package com.dalveren.web.sdk.bridge.protocol.common

import com.google.gson.annotations.SerializedName

/**
 * Answer of a web bridge call: error 0 and no message on success; a failure sets both.
 */
class WebDataJsonObjectResponse(
    @SerializedName("error")
    var error: Int = 0,
    @SerializedName("errorMessage")
    var errorMessage: String? = null
)
