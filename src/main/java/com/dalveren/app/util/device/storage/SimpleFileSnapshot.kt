/*
 * Path and KB size of one file, serialized into an InternalStorageUsageReport payload.
 */
package com.dalveren.app.util.device.storage

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SimpleFileSnapshot(
    @SerializedName(value = "path") private val path: String,
    @SerializedName(value = "size") private val size: Long,
) : Serializable
