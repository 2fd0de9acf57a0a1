package com.ixbevo.dynamic.tracking

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * 单条埋点事件实体
 *
 * ## 字段角色
 * - [operation] / [tmsOperation]：操作名，[tmsOperation] 优先
 * - [data]：自定义业务参数，可为 null
 *
 * [operation] 与 [tmsOperation] 通过 [resolveTmsOperation] 统一取用。
 */
data class TrackingItem constructor(
    @SerializedName("page_type")
    var pageType: String?,
    @SerializedName("operation")
    var operation: String?,
    @SerializedName("tracking_operation")
    var tmsOperation: String?,
    @SerializedName("page_section")
    var pageSection: String?,
    @SerializedName("target_type")
    var targetType: String?,
    @SerializedName("data")
    var data: JsonObject?,
) {
    /** 返回优先级更高的操作名：[tmsOperation] > [operation] */
    fun resolveTmsOperation(): String? = tmsOperation ?: operation
}
