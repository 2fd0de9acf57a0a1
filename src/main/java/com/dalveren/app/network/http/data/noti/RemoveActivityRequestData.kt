/*
 * Request body naming an activity to remove: a non-null request id plus a numeric activity id.
 */
package com.dalveren.app.network.http.data.noti

import com.google.gson.annotations.SerializedName

data class RemoveActivityRequestData(
        @SerializedName("requestid")
    val requestId: String,
        @SerializedName("activity_id")
    val activityId: Long
)
