package com.dalveren.friendcommon.base.net

import com.google.gson.annotations.SerializedName

/**
 * A friend service response that carries a payload under "data" besides the error code and message.
 */
open class BaseDataResponse<T> : BaseResponse() {

    @SerializedName("data")
    var data: T? = null
}
