/*
 * BaseRecord for internal storage usage: file snapshots relative to basePath, months since
 * install, cache total and user data size, with a default subtype of 3 while getType returns 2.
 */
package com.dalveren.app.util.device.storage

import com.google.gson.annotations.SerializedName
import com.dalveren.monitor.network.model.BaseRecord

data class InternalStorageUsageReport(
    @SerializedName(value = "subtype") private val subtype: Int = 3,
    @SerializedName(value = "payload") private val payload: List<SimpleFileSnapshot>,
    @SerializedName(value = "userActivateTime") private val userActivateTime: Int,
    @SerializedName(value = "basePath") private val basePath: String,
    @SerializedName(value = "cacheSize") private val cacheSize: Long,
    @SerializedName(value = "userDataSize") val userDataSize: Long,
) : BaseRecord() {

    override fun getType(): Int =
        2
}
