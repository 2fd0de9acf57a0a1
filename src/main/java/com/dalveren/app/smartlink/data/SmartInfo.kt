package com.dalveren.app.smartlink.data

import com.google.gson.annotations.SerializedName

/**
 * One redirection the server asks for: where to go (redirectType with redirectUrl), the case it
 * belongs to, and whether the outcome is reported back.
 */
data class SmartInfo(
    @SerializedName("uuid")
    val uuid: String? = null,
    @SerializedName("case_id")
    val caseId: String? = null,
    @SerializedName("biz_type")
    val bizType: String? = null,
    @SerializedName("business_line")
    val businessLine: String? = null,
    @SerializedName("redirect_type")
    val redirectType: String? = null,
    @SerializedName("redirect_url")
    val redirectUrl: String? = null,
    @SerializedName("need_report")
    val needReport: Boolean? = null,
)
