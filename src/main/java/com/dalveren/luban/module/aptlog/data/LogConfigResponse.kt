/*
 * Gson model for a log config reply: a status code, a message and a list of LogTask items, each
 * field nullable.
 */
package com.dalveren.luban.module.aptlog.data

import com.google.gson.annotations.SerializedName
import com.dalveren.luban.api.aptlog.LogTask

data class LogConfigResponse(
    @SerializedName("status_code") var statusCode: Int? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("task_list") var taskList: List<LogTask>? = null
)
