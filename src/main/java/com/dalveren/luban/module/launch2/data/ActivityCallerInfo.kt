/*
 * One record per created activity, filled by ActivityCallerInfoCollector and numbered by
 * LaunchInfo2.recordActivity. The SerializedName keys fix the names Gson writes for each field.
 */
package com.dalveren.luban.module.launch2.data

import com.google.gson.annotations.SerializedName

data class ActivityCallerInfo(
    @SerializedName("hashCode")
    var hashCode: Int = 0,

    @SerializedName("get_referrer")
    var getReferrer: String = "",

    @SerializedName("reflect_referrer")
    var reflectReferrer: String = "",

    @SerializedName("launched_package")
    var launchedPkg: String = "",

    @SerializedName("launched_uid")
    var launchedUid: String = "",

    @SerializedName("order")
    var order: Int = 0,

    @SerializedName("activity_name")
    var activityName: String = "",

    @SerializedName("page_id")
    var pageId: String = ""
)
