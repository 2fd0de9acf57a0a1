/*
 * Describes the JSON body of an activity-list reply so that Gson can map it into nested data
 * classes. The reply holds an optional data block with a list of activity items. Each item wraps
 * an ActivityInfo payload, which can carry CustomizedMeta display fields and a TraceContext.
 * Callers check isSuccess before reading data, because every field may be absent.
 */
package com.dalveren.app.network.http.data.noti

import com.google.gson.annotations.SerializedName
import okio.ByteString

/**
 * Unlike the other fields, errorCode has no default value, so code that builds this class directly
 * must pass it, even as null.
 */
data class GetActivityListResponse(
    @SerializedName("data")
    val data: GetActivityItemData? = null,
    @SerializedName("error_msg")
    var errorMsg: String? = null,
    @SerializedName("error")
    var errorCode: Int?
) {
    /**
     * Both fields are nullable, so an omitted "activity_items" key leaves null rather than an
     * empty list, and consumers must handle both cases.
     */
    data class GetActivityItemData(
        @SerializedName("activity_items")
        val activityItems: List<ActivityItemGeneralInfo>? = null,
        @SerializedName("requestid")
        val requestId: String? = null
    )

    /**
     * Item-level metadata (id, type, creation time) sits beside the nested ActivityInfo, and any
     * of them may be null.
     */
    data class ActivityItemGeneralInfo(
        @SerializedName("createtime")
        val createTime: Int? = null,
        @SerializedName("activity_info")
        val activityInfo: ActivityInfo? = null,
        @SerializedName("activity_id")
        val activityId: Long? = null,
        @SerializedName("type")
        val type: Int? = null
    )

    /**
     * Every field is nullable with a null default, so readers must null-check each one before use.
     */
    data class ActivityInfo(
        @SerializedName("from_userid")
        val fromUserid: Long? = null,
        @SerializedName("shopid")
        val shopId: Long? = null,
        @SerializedName("itemid")
        val itemId: Long? = null,
        @SerializedName("update_type")
        val updateType: Int? = null,
        @SerializedName("contact_name")
        val contactName: String? = null,
        @SerializedName("user_name")
        val userName: String? = null,
        @SerializedName("customized_meta")
        val customizedMeta: CustomizedMeta? = null,
        @SerializedName("acctype")
        val accType: Int? = null,
        @SerializedName("feedid")
        val feedId: Long? = null,
        @SerializedName("from_user_avatar")
        val fromUserAvatar: String? = null,
        @SerializedName("commentid")
        val commentId: Long? = null,
        @SerializedName("comment_content")
        val commentContent: String? = null,
        @SerializedName("trace_context")
        val traceContext: TraceContext? = null,
        @SerializedName("from_shopid")
        val fromShopId: Long? = null
    )

    /**
     * Display hints attached to an activity; the two boolean flags are nullable, so a missing key
     * is null rather than false.
     */
    data class CustomizedMeta(
        @SerializedName("is_webpage_url")
        val isWebpageUrl: Boolean? = null,
        @SerializedName("need_generate")
        val needGenerate: Boolean? = null,
        @SerializedName("product_image")
        val productImage: String? = null,
        @SerializedName("avatar_image")
        val avatarImage: String? = null,
        @SerializedName("text")
        val text: ByteString? = null,
        @SerializedName("redirect_url")
        val redirectUrl: String? = null
    )

    data class TraceContext(
        @SerializedName("parent_span_id")
        val parentSpanId: Int? = null,
        @SerializedName("trace_id")
        val traceId: String? = null,
        @SerializedName("app_type")
        val appType: Int? = null,
        @SerializedName("device_id")
        val deviceId: ByteString? = null,
        @SerializedName("span_id")
        val spanId: Int? = null,
        @SerializedName("noti_type")
        val notiType: Int? = null,
        @SerializedName("ctime")
        val cTime: Long? = null
    )
    /**
     * A reply with no "error" key, or with error 0, counts as success; error 5 returns false
     * whatever errorMsg holds.
     */
    fun isSuccess() = errorCode == null || errorCode == 0
}
