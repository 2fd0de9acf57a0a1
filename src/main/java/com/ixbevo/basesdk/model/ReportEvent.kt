/*
 * Gson-serialized tracking event: the constructor copies the error details, eventType stays 301
 * and result 0 for every instance, and extra collects free-form data added afterwards.
 */
package com.ixbevo.basesdk.model

import com.google.gson.annotations.SerializedName

/**
 * a report event data
 */
class ReportEvent(
    msg: String,
    identity: String,
    code: Int,
    bizErrorMsg: String,
    bizErrorCode: Int
        ) {
    /**
     * 响应码
     */
    @SerializedName("code")
    private val code: Int

    /**
     * 报错的信息
     */
    @SerializedName("msg")
    private val msg: String

    /**
     * 事件类型
     */
    @SerializedName("eventType")
    private val eventType = 301
    /**
     * 事件结果
     */
    @SerializedName("result")
    private val result: Int = 0
    /**
     * 服务器返回的业务错误码
     */
    @SerializedName("biz_error_code")
    private val bizErrorCode: Int

    /**
     * 服务器返回的业务错误信息
     */
    @SerializedName("biz_error_msg")
    private val bizErrorMsg: String

    /**
     * 打埋点的额外信息
     */
    @SerializedName("extra")
    private var extra: MutableMap<String, Any>

    /**
     * 补充打点标记
     */
    @SerializedName("identify")
    private val identify: String

    init {
        this.code = code
        this.msg = msg
        this.bizErrorCode = bizErrorCode
        this.bizErrorMsg = bizErrorMsg
        // LinkedHashMap keeps extras in the order they were added when serialized.
        this.extra = LinkedHashMap()

        // The identity is prefixed, e.g. "pay" becomes "android-sppsdk-pay".
        this.identify = "android-sppsdk-$identity"
    }

    fun addPath(suffixPath: String) {
        this.extra["path"] = suffixPath
    }

    /**
     * Keys already present, including "path" set by addPath, are overwritten by the incoming map.
     */
    fun putExtras(extras: Map<String, Any>) {
        this.extra.putAll(extras)
    }

    fun getEventType(): Int {
        return eventType
    }


}
