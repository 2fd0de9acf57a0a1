/*
 * Gson request body that reports a log task's status, together with the app, SDK, user and device
 * details. The annotations map each camelCase property to a snake_case JSON key. Note that
 * platform is written as os_type and appLanguage as app_lang. Only platform has a default, 1, so
 * every other field must be passed in.
 */
package com.dalveren.luban.module.aptlog.data

import com.google.gson.annotations.SerializedName

data class LogNotifyRequest(
    @SerializedName("app_id") val appId: Int,
    @SerializedName("user_id") val userId: String,
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("task_id") val taskId: Long,
    @SerializedName("task_token") val taskToken: String,
    @SerializedName("task_status") val taskStatus: Int,
    @SerializedName("task_source") val taskSource: Int,
    @SerializedName("task_msg") val taskMsg: String,
    @SerializedName("apm_sdk_version") val apmSdkVersion: String,
    @SerializedName("app_version") val appVersion: String,
    @SerializedName("app_lang") val appLanguage: String,
    @SerializedName("os_type") val platform: Int = 1,
    @SerializedName("os_region") val osRegion: String,
    @SerializedName("os_version") val osVersion: String,
    @SerializedName("device_model") val deviceModel: String,
    @SerializedName("device_brand") val deviceBrand: String,
    @SerializedName("trace_id") val traceId: String
)
