/*
 * Gson model of a trace document: callers fill its three nullable parts through setters, and the
 * object is serialized with each field under its @SerializedName key; it has no getters.
 */
package com.dalveren.luban.fastjsstack

import com.google.gson.annotations.SerializedName
import com.dalveren.luban.common.model.common.CommonInfo

class TraceFile {
    @SerializedName("traceEvents")
    private var traceEvents: List<TraceEvent>? = null

    @SerializedName("commonInfo")
    private var commonInfo: CommonInfo? = null

    @SerializedName("otherData")
    private var otherData: ProfileReport.OtherData? = null

    fun setCommonInfo(commonInfo: CommonInfo?) {
        this.commonInfo = commonInfo
    }

    fun setOtherData(otherData: ProfileReport.OtherData?) {
        this.otherData = otherData
    }

    /**
     * Takes an ArrayList but stores it as a read-only List.
     */
    fun setTraceEvents(traceEvents: ArrayList<TraceEvent>?) {
        this.traceEvents = traceEvents
    }

    /**
     * One trace event; its fields are private and surface only through serialization and toString.
     */
    data class TraceEvent(
        @SerializedName("name") private val name: String,
        @SerializedName("ph") private val ph: String,
        @SerializedName("pid") private val pid: String,
        @SerializedName("tid") private val tid: String,
        @SerializedName("ts") private val ts: Long
    ) {
        override fun toString(): String =
            "Event(name=$name, ph=$ph, pid=$pid, tid=$tid, ts=$ts)"
    }
}
