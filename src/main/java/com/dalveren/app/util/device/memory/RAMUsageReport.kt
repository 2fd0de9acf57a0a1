/*
 * BaseRecord carrying RAM usage entries, serialized with a default subtype of 2 beside the
 * payload; getType also returns 2.
 */
package com.dalveren.app.util.device.memory

import com.google.gson.annotations.SerializedName
import com.dalveren.monitor.network.model.BaseRecord

data class RAMUsageReport(
    @SerializedName(value = "subtype") private val subtype: Int = 2,
    @SerializedName(value = "payload") val payload: List<RamUsageEntry>,
) : BaseRecord() {

    override fun getType(): Int =
        2
}
