/*
 * A Gson-mapped report for one JS stack profile. otherData carries event and timing metadata,
 * commonInfo carries shared app info, and originStacks holds the sampled stacks keyed by Long.
 * dumpFile and stackFile are @Transient, so Gson leaves them out of the JSON and they exist only
 * in memory.
 */
package com.dalveren.luban.fastjsstack

import android.os.Process
import com.google.gson.annotations.SerializedName
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.ProcessInfoUtils
import java.io.File
import java.util.Date

/**
 * Every property is nullable with a null default, so Gson, which skips nulls by default, writes no
 * key for a property left unset.
 */
data class ProfileReport(
    @SerializedName("otherData")
    var otherData: OtherData? = null,
    @SerializedName("commonInfo")
    var commonInfo: CommonInfo? = null,
    @SerializedName("originStacks")
    var originStacks: Map<Long, List<String>>? = null,
    @Transient
    var dumpFile: File? = null,
    @Transient
    var stackFile: File? = null
) {
    /**
     * processName, pid and date are read when the instance is constructed, so the date is the
     * construction time, not the serialization time, while tid starts at 0. Unset numbers default
     * to -1 and strings to "", so they appear in the JSON as those values rather than being left
     * out. Some JSON keys differ from the property names: name is written as "version", eventId as
     * "eventUuid" and buildId as "buildUuid".
     */
    data class OtherData(
            @SerializedName("version")
            var name: String = "JSProfile v1.0",
            @SerializedName("creator")
            var creator: String = "Jordan Reed",
            // process_name
            @SerializedName("process_name")
            var processName: String = ProcessInfoUtils.processName,
            @SerializedName("pid")
            var pid: Int = Process.myPid(),
            @SerializedName("tid")
            var tid: Int = 0,
            // date
            @SerializedName("date")
            var date: String = JSProfile.dateFormat.format(Date()),
            @SerializedName("eventType")
            var eventType: String? = "",
            @SerializedName("eventUuid")
            var eventId: String? = "",
            @SerializedName("eventStartTime")
            var eventStartTime: Long? = -1L,
            @SerializedName("eventEndTime")
            var eventEndTime: Long? = -1L,
            @SerializedName("stackTimestamp")
            var stackTimestamp: Long? = -1L,
            @SerializedName("goForwardTime")
            var goForwardTime: Long? = -1L,
            @SerializedName("buildUuid")
            var buildId: String = "",
            @SerializedName("dataCount")
            var dataCount: Int = -1,
            @SerializedName("firstTimestamp")
            var firstTimestamp: Long = -1,
            @SerializedName("lastTimestamp")
            var lastTimestamp: Long = -1,
            // duration
            @SerializedName("duration")
            var duration: Long = -1,
            @SerializedName("interval")
            var interval: Long = -1,
            @SerializedName("maxCount")
            var maxCount: Long = -1,
            @SerializedName("pageId")
            var pageId: String = "",
            // inForeground
            @SerializedName("inForeground")
            var inForeground: Boolean = false,
            @SerializedName("region")
            var region: String = "SG",
            @SerializedName("rn_bundle_version")
            var rnBundleVersion: String = ""
    )
}
