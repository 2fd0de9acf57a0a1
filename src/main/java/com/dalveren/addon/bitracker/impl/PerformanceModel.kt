/*
 * Gson-serialisable performance record holding a subtype and JSON payload, with getType fixed at
 * 2, passed to the performance tracker.
 */
package com.dalveren.addon.bitracker.impl

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.dalveren.monitor.network.model.BaseRecord

class PerformanceModel(
    @SerializedName("subtype") private val subtype: Int,
    @SerializedName("payload") private val payload: JsonObject
) : BaseRecord() {

    override fun getType(): Int {
        return 2
    }
}
