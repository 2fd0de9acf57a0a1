package com.dalveren.friendcommon.base.net

import com.google.gson.annotations.SerializedName

/**
 * Common part of the friend service's HTTP responses: the error code (0 on success) and its message.
 */
open class BaseResponse {

    @SerializedName("error")
    var errorCode: Int = 0

    @SerializedName("error_msg")
    var errorMsg: String? = null

    fun isSuccess(): Boolean = errorCode == 0
}
