/*
 * Sends monitoring data for an SDK flow to two reporters. Each public method takes the product
 * line, SDK name, user, session and version, and passes them on with event-specific values. Flow
 * states and step costs go through the reporters' own methods. sendError and sendSubFlowState
 * instead add fields to UploadReporter.buildBaseJson and upload the result directly.
 * getMonitorCode and MonitorType hold no state, and MonitorType.type is the string sent as the
 * event type.
 */
package com.dalveren.iv.utils

import com.dalveren.iv.utils.network.UploadReporter
import com.dalveren.iv.utils.tracking.ErrorEvent
import androidx.core.content.res.MonitorReporter
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each call uploads through UploadReporter first and then forwards the same values to MonitorReporter.
 * sendSubFlowState is the exception and only uploads.
 */
object Monitor {
    @JvmStatic
    @JvmOverloads
    fun monitorFlow(
        type: MonitorType,
        productLine: String,
        sdkName: String,
        userId: String,
        sessionId: String,
        version: String,
        state: Int,
        subFlowState: JSONObject? = null
    ) {
        UploadReporter.reportFlowEvent(productLine, type.type, sessionId, sdkName, userId, version, state, subFlowState)
        MonitorReporter.reportEvent(type.type,productLine, sdkName, userId, sessionId, version, state, subFlowState)
    }

    /**
     * Reports a timing for flowName under the monitor type's string, with costMs forwarded
     * unchanged to both reporters.
     */
    @JvmStatic
    fun monitorPerformance(
        type: MonitorType,
        productLine: String,
        sdkName: String,
        userId: String,
        sessionId: String,
        version: String,
        flowName: String,
        costMs: Long
    ) {
        UploadReporter.reportPerformance(productLine, type.type, sessionId, sdkName, userId, version, flowName, costMs)
        MonitorReporter.reportCost(type.type,productLine, sdkName, userId, sessionId, version, flowName, costMs)
    }


    @JvmStatic
    fun sendError(
        errorCode: Int,
        errorMessage: String,
        productLine: String,
        sdkName: String,
        sessionId: String,
        userId: String,
        version: String
    ){
        // The base JSON gains error_code and error_msg before upload. The same code and message
        // then go to MonitorReporter wrapped in an ErrorEvent.
        val uploadJson = UploadReporter.buildBaseJson(productLine, sdkName, sessionId, userId, version).apply {
            put("error_code", errorCode)
            put("error_msg", errorMessage)
        }

        // If uploadJson throws, the lines below never run, so MonitorReporter only sees errors
        // whose upload call returned.
        UploadReporter.uploadJson(uploadJson)
        val errorEvent = ErrorEvent()
        errorEvent.setErrorCode(errorCode)
        errorEvent.setErrorMsg(errorMessage)
        MonitorReporter.reportError(sdkName, productLine, userId, version, sessionId, errorEvent)

    }


    /**
     * Unlike monitorFlow, this takes no MonitorType: sdkName fills the reporters' type position
     * and flowName travels with state, with no sub-flow data.
     */
    @JvmStatic
    fun sendFlowStartEnd(
        productLine: String,
        sdkName: String,
        userId: String,
        sessionId: String,
        version: String,
        flowName: String,
        state: Int,
    ) {
        UploadReporter.reportFlowEvent(productLine, sdkName, userId, sessionId, version, flowName, state, null)
        MonitorReporter.reportEvent(sdkName, productLine, sessionId, version, userId, flowName, state, null)
    }

    /**
     * Reports the cost of stepName within flowName; as in sendFlowStartEnd no MonitorType is
     * involved, and costMs goes unchanged to both reporters.
     */
    @JvmStatic
    fun sendPerformance(
        productLine: String,
        sdkName: String,
        userId: String,
        sessionId: String,
        version: String,
        flowName: String,
        stepName: String,
        costMs: Long,
    ) {
        UploadReporter.reportPerformance(productLine, sdkName, userId, sessionId, version, flowName, stepName, costMs)
        MonitorReporter.reportCost(sdkName, productLine, sessionId, version, userId, flowName, stepName, costMs)
    }


    @JvmStatic
    fun sendSubFlowState(
        productLine: String,
        sdkName: String,
        sessionId: String,
        userId: String,
        version: String,
        id: String,
        description: String,
        errorErrorCode: Int,
        eventMsg: String,
    ){
        // Produces the base fields plus sub_flow_state: {id, description, event: [{error_code,
        // error_msg}]}, so event is always a one-element array; no MonitorReporter call follows
        // the upload.
        val uploadJson =  UploadReporter.buildBaseJson(productLine, sdkName, sessionId, userId, version).apply {
            put("sub_flow_state", JSONObject().apply {
                put("id", id)
                put("description", description)
                put("event", JSONArray().apply {
                    put(JSONObject().apply {
                        put("error_code", errorErrorCode)
                        put("error_msg", eventMsg)
                    })
                })
            })
        }
        UploadReporter.uploadJson(uploadJson)
    }



    /**
     * Maps a module-local code into a per-type range by adding a fixed offset, e.g. innerCode 5
     * gives 22005 for SLC and 29005 for MEMVIDEO. ABTEST and CREATEVIDEO have no offset and reach
     * the else branch, returning innerCode as is.
     */
    @JvmStatic
    fun getMonitorCode(innerCode: Int, monitorType: MonitorType): Int {
        // codes -1 and 99999 are passed through unchanged
        return if (innerCode == -1 || innerCode == 99999) {
            innerCode
        } else {
            when (monitorType) {
                MonitorType.ALC -> 21000 + innerCode
                MonitorType.SLC -> 22000 + innerCode
                MonitorType.ICAC -> 23000 + innerCode
                MonitorType.SAFE -> 24000 + innerCode
                MonitorType.LOGUPLOAD -> 26000 + innerCode
                MonitorType.UPLOADVIDEO -> 28000 + innerCode
                MonitorType.MEMVIDEO -> 29000 + innerCode
                else -> {
                    innerCode
                }
            }
        }

    }


    /**
     * Each constant carries the string sent as the event type by monitorFlow and
     * monitorPerformance; getMonitorCode gives offsets to only seven of the nine.
     */
    enum class MonitorType(val type: String) {
        ALC("alc"),
        SLC("slc"),
        SAFE("safe"),
        ICAC("icac"),
        ABTEST("abtest"),
        LOGUPLOAD("logUpload"),
        CREATEVIDEO("createVideo"),
        UPLOADVIDEO("uploadVideo"),
        MEMVIDEO("memVideo"),
    }
}
