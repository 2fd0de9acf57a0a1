/*
 * Holds one page's id and two maps of activity memory, one taken at entry and one at exit, and is
 * itself a report task with no payload: getData, getJsonData and getPbData all return null. The
 * protobuf form is built by HermesPbInfo, which wraps an instance of this class and reads its
 * fields.
 */
package com.dalveren.luban.module.memory.data.hermes

import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.ReportTask.ReportTaskHelper
import com.dalveren.luban.common.model.common.DataOuterClass

/**
 * Only eventType is in the constructor, so data-class equals, hashCode and copy ignore pageId and
 * both maps. Two instances with different pages compare equal if their eventType matches.
 */
data class HermesInfo(
    val eventType: Int = 9084,
) : ReportTask {

    /**
     * Starts empty. HermesPbInfo writes it to dimension0.
     */
    var pageId: String = ""

    /**
     * Null until it is assigned. HermesPbInfo serializes this map to JSON for dimension1.
     */
    var entryActivityMemory: Map<String, Long>? = null

    var exitActivityMemory: Map<String, Long>? = null

    override fun isHTTPData() = false

    override fun isPbData() = false

    /**
     * The override is needed to show the body properties, which the generated data-class toString
     * leaves out. The raw string starts with a line break.
     */
    override fun toString(): String {
        return """
 HermesInfo(eventType=$eventType,
 pageId=$pageId,
 entryActivityMemory=$entryActivityMemory,
 exitActivityMemory=$exitActivityMemory)"""
    }

    override fun taskName(): String = TASK_NAME

    override fun getData(): EventInfo? = null

    override suspend fun getJsonData(): String? = mapToJsonData()

    override suspend fun getPbData(): DataOuterClass.Data? = mapToPbData()

    override suspend fun mapToJsonData(): String? {
        return null
    }

    override suspend fun mapToPbData(): DataOuterClass.Data? {
        return null
    }

    override fun reportUrl(): String = ReportTaskHelper.getSignatureUrl()

    override fun onPreReport() {
        ReportTaskHelper.preReport(this)
    }

    companion object {
        /**
         * Same task name as HermesPbInfo, so the wrapper reports under this name too.
         */
        private const val TASK_NAME = "HERMES_MEMORY"
    }

}
