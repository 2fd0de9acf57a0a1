/*
 * Gson model of a server reply holding code, msg and grayscaleStatus; the no-argument constructor
 * sets defaults, which Gson keeps for any field missing from the JSON.
 */
package com.ixbevo.basesdk.model

import com.google.gson.annotations.SerializedName

/**
 * a api response model
 */
class ApiResponse
constructor() {
    /**
     * 服务端返回的响应码
     */
    @SerializedName("code")
    private val code: Int
    /**
     * 服务端返回的错误信息
     */

    @SerializedName("msg")
    private val msg: String
    /**
     * grayscaleStatus 灰度状态
     */
    @SerializedName("grayscaleStatus")
    private val grayscaleStatus: Boolean

    init {
        this.code = 0
        this.msg = "return default value"
        this.grayscaleStatus = true
    }

}
