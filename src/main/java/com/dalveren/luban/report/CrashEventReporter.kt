/*
 * Builds and sends stage-by-stage telemetry events for one captured crash, ANR, JS error or
 * frame-graph record, so each step of its capture, save and upload can be tracked. An instance
 * comes from the constructor or from fromFile, and fixes a type string, a key, an event id and a
 * time string once. Each report method logs a line and hands reportEvent a block, or a prebuilt
 * report object, that records a stage tag, a stage name and details. reportEvent finds the
 * CustomModuleApi, opens event 9016, writes the four common fields, runs the block and stops the
 * event.
 */
package com.dalveren.luban.report

import com.dalveren.luban.api.custom.CustomMetricRecorder
import com.dalveren.luban.api.custom.CustomModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.reporter.ReportResult
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.context.AppContext
import java.io.File

class CrashEventReporter(
    val timeStr: String,
    type: ReportType,
    val eventId: String,
) {
    companion object Factory {
        private const val TAG = "CrashEventReporter"

        /**
         * Derives timeStr from a file name. The directory is cut at the last File.separator, then
         * the name is split on "_": with more than three parts, the first two are joined, e.g.
         * "dir/123_456_7_8.json" gives "123_456"; otherwise the whole name minus ".json" is used,
         * e.g. "123_456.json" gives "123_456".
         */
        fun fromFile(fileName: String, type: ReportType, eventUUID: String): CrashEventReporter {
            val fileFullName = if (fileName.contains(File.separator)) {
                fileName.substringAfterLast(File.separator)
            } else {
                fileName
            }
            val timeStr = fileFullName.split("_").let {
                if (it.size > 3) {
                    "${it[0]}_${it[1]}"
                } else {
                    fileFullName.removeSuffix(".json")
                }
            }
            return CrashEventReporter(timeStr, type, eventUUID)
        }
    }

    /**
     * The when has no else, so it compiles only while it covers every ReportType value; a new
     * value needs its own branch and string here.
     */
    val eventType = when (type) {
        ReportType.NATIVE_CRASH -> "native_crash"
        ReportType.JAVA_CRASH -> "java_crash"
        ReportType.ANR -> "anr"
        ReportType.RN_CRASH -> "rn_crash"
        ReportType.DRE_ERROR -> "dre_js_error"
        ReportType.FRAME_GRAPH -> "frame_graph"
        ReportType.JS_FRAME_GRAPH -> "js_frame_graph"
        ReportType.FOCUS_WINDOW -> "focus_window"
        ReportType.RN_NONFATAL -> "rn_nonfatal"
    }

    /**
     * Property initializers run top to bottom, so eventType must stay declared above this line.
     * The key ties one event's stages together: type, device id and timeStr. If the device id
     * lookup throws, every event from this instance carries "unknown".
     */
    val eventKey = try {
        "${eventType}_${AppUtils2.getDeviceId3()}_$timeStr"
    } catch (t: Throwable) {
        "unknown"
    }

    /**
     * Stage #0 通知生成 crash_info.
     */
    fun reportCrashCaptured(nativeEventUuid: String) {
        try {
            log("onCrashCaptured")
            reportEvent {
                // After the common header, each stage records its tag first, then its name, then
                // its details; here the detail is the native event uuid.
                it.recordText("stage0")
                it.recordText("crash_captured")
                it.recordText(nativeEventUuid)
            }
        } catch (t: Throwable) {
            LLog.printThrowable(TAG, t)
        }
    }

    /**
     * 无论 crash_info 的生成是否成功, 都会上报这个 event
     */
    fun reportCrashInfoGenerated(failReason: String, success: Boolean) {
        try {
            log("onCrashInfoGenerated $success, $failReason")
            // The report object goes straight to reportEvent, so it must be usable as a
            // (CustomMetricRecorder) -> Unit block.
            reportEvent(CrashInfoGeneratedReport(success, failReason))
        } catch (t: Throwable) {
            LLog.printThrowable(TAG, t)
        }
    }

    /**
     * Stage #98_4
     */
    fun reportDumpSampling(sampleHit: Boolean, isDumped: Boolean) {
        try {
            reportEvent {
                it.recordText("stage98_4")
                it.recordText("dump_sampling_post_dump")
                // Booleans are sent as the text "true" or "false".
                it.recordText(sampleHit.toString())
                it.recordText(isDumped.toString())
            }
        } catch (t: Throwable) {
            LLog.printThrowable(TAG, t)
        }
    }

    /**
     * Stage #98_3
     */
    fun reportDumpPreDump() {
        try {
            reportEvent {
                it.recordText("stage98_3")
                it.recordText("dump_sampling_pre_dump")
            }
        } catch (t: Throwable) {
            LLog.printThrowable(TAG, t)
        }
    }

    fun reportParseTrace(rate: Int, sampleResult: Boolean, isDumped: Boolean) {
        try {
            log("onParseTrace")
            // Uses a prebuilt report object holding the sampling result, the dump flag and the
            // rate, instead of an inline block.
            reportEvent(DumpSamplingResultReport(sampleResult, isDumped, rate))
        } catch (t: Throwable) {
            LLog.printThrowable(TAG, t)
        }
    }

    /**
     * Stage #99_1
     */
    fun reportHookWriteStatus(status: Array<Any>) {
        try {
            log("onGetHookWriteStatus")
            reportEvent {
                it.recordText("stage99_1")
                it.recordText("hook_write_collect_status")
                // Each status element is turned into its toString text; an empty array records an
                // empty list.
                it.recordRanges(status.map { it.toString() }.toMutableList())
            }
        } catch (t: Throwable) {
            LLog.printThrowable(TAG, t)
        }
    }

    /**
     * Stage #99_2
     */
    fun reportHookWriteParseResult(result: Int, msg: String) {
        try {
            log("onParseTrace")
            reportEvent {
                it.recordText("stage99_2")
                it.recordText("hook_write_parse_result")
                it.recordText(result.toString())
                it.recordText(msg)
            }
        } catch (t: Throwable) {
            LLog.printThrowable(TAG, t)
        }
    }

    fun reportCrashInfoSaved(failReason: String, success: Boolean) {
        try {
            log("onCrashInfoFileSaved $success, $failReason")
            reportEvent(CrashInfoFileSavedReport(success, failReason))
        } catch (t: Throwable) {
            LLog.printThrowable(TAG, t)
        }
    }

    /**
     * Stage #2.1
     */
    fun reportAnrDetailStart() {
        try {
            log("onAnrCaptureDetailStart")
            reportEvent {
                it.recordText("stage2_1")
                it.recordText("anr_capture_detail_start")
            }
        } catch (t: Throwable) {
            LLog.printThrowable(TAG, t)
        }
    }

    /**
     * Stage #2.2
     */
    fun reportAnrDetailFinish() {
        try {
            log("onAnrCaptureDetailFinish")
            reportEvent {
                it.recordText("stage2_2")
                it.recordText("anr_capture_detail_finish")
            }
        } catch (t: Throwable) {
            LLog.printThrowable(TAG, t)
        }
    }

    /**
     * Stage #3
     */
    fun reportCrashInfoUploadPrepared() {
        try {
            log("onCrashInfoUploadPrepared")
            reportEvent {
                it.recordText("stage3")
                it.recordText("crash_info_upload_prepared")
            }
        } catch (t: Throwable) {
            LLog.printThrowable(TAG, t)
        }
    }

    /**
     * Stage #4, 无论上传结果如何, 都会上报这个 event
     */
    fun reportCrashInfoUploadResult(status: ReportResult, responseInfo: String, scene: String) {
        try {
            // Maps the upload outcome to "success", "fail" or "undelivered"; like eventType, the
            // when must cover every ReportResult value.
            val resultStr = when (status) {
                ReportResult.DELIVERED -> "success"
                ReportResult.FAILURE -> "fail"
                ReportResult.UNDELIVERED -> "undelivered"
            }
            log("onCrashInfoUploadResult: $resultStr, $scene, $responseInfo")
            reportEvent {
                it.recordText("stage4")
                it.recordText("crash_info_upload_result")
                it.recordText(resultStr)
                it.recordText(responseInfo)
                it.recordText(scene)
            }
        } catch (t: Throwable) {
            LLog.printThrowable(TAG, t)
        }
    }

    /**
     * Stage #5
     */
    fun reportConvertHistory() {
        try {
            log("onConvertHistory")
            reportEvent {
                it.recordText("stage5")
                it.recordText("crash_info_convert_history")
            }
        } catch (t: Throwable) {
            LLog.printThrowable(TAG, t)
        }
    }

    /**
     * Stage #6, 无论 extra_data 处理是否成功, 都会上报这个 event
     */
    fun reportExtraDataUploadResult(status: ReportResult, responseInfo: String, scene: String) {
        try {
            val resultStr = when (status) {
                ReportResult.DELIVERED -> "success"
                ReportResult.FAILURE -> "fail"
                ReportResult.UNDELIVERED -> "undelivered"
            }
            log("onExtraDataUploadResult: $resultStr, $scene, $responseInfo")
            reportEvent {
                it.recordText("stage6")
                it.recordText("extra_data_upload_result")
                it.recordText(resultStr)
                it.recordText(responseInfo)
                it.recordText(scene)
            }
        } catch (t: Throwable) {
            LLog.printThrowable(TAG, t)
        }
    }

    /**
     * 上报 Native 流程的事件信息
     */
    fun reportNativeEvent(eventName: String, extraInfo: String) {
        // This verbose log runs outside the try, and the catch below drops the throwable without
        // printing it, unlike the other report methods.
        LLog.verbose(
            TAG,
            "reportNativeEvent, eventName: " + eventName + ", extraInfo:" + extraInfo
        )
        try {
            reportEvent {
                it.recordText("stage97")
                it.recordText("event_in_native")
                it.recordText(eventName)
                it.recordText(extraInfo)
            }
        } catch (t: Throwable) {}
    }

    /** reportEvent under the name the frame graph module calls. */
    fun dispatchEvent(block: (CustomMetricRecorder) -> Unit) = reportEvent(block)

    /**
     * Every report method funnels through here. A failure anywhere, including the debug-mode
     * RuntimeException below, is caught at the end and only printed, so the caller gets no error
     * and no event is sent.
     */
    fun reportEvent(block: (CustomMetricRecorder) -> Unit) {
        try {
            // 获取 CustomModuleApi, debug 模式下未注册直接抛异常
            var api: CustomModuleApi? = try {
                // A throw from SpearStore.get counts the same as no registered API, so the
                // registry fallback below is tried.
                SpearStore.get(CustomModuleApi::class.java)
            } catch (t: Throwable) {
                null
            }
            if (api == null) {
                // In debuggable builds the factory is invoked without a guard. If it yields
                // nothing usable, the RuntimeException is thrown, but the outer catch prints it,
                // so it shows up only in the log.
                if (AppContext.isDebuggable) {
                    api = SpearRegistry.factories[CustomModuleApi::class.java]?.invoke() as? CustomModuleApi
                        ?: throw RuntimeException(
                            "get " + CustomModuleApi::class.java.name +
                                " before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                        )
                } else {
                    // In release builds a throwing or missing factory just leaves api null, and
                    // the null check on event below ends the call.
                    api = try {
                        SpearRegistry.factories[CustomModuleApi::class.java]?.invoke() as? CustomModuleApi
                    } catch (t: Throwable) {
                        null
                    }
                }
            }
            // A null api or a null newEvent result both make event null: the failure is logged and
            // nothing is recorded.
            val event = api?.newEvent(9016)
            if (event == null) {
                log("Fail to Create CrashEvent(9016).", true)
                return
            }
            // These four header fields are always written before the block's fields, in this
            // order: type, key, event id, time.
            event.recordText(eventType)
            event.recordText(eventKey)
            event.recordText(eventId)
            event.recordText(timeStr)
            block(event)
            // stop is reached only if the block returns normally; if the block throws, the outer
            // catch prints the throwable and stop is never called.
            event.stop()
        } catch (t: Throwable) {
            LLog.printThrowable(TAG, t)
        }
    }

    fun log(msg: String, error: Boolean = false) {
        // Prefixing every line with the event key lets all log lines for one crash be grouped.
        // Passing error = true routes the line through LLog.print instead of LLog.info.
        val logMsg = "CrashEvent[$eventKey] - $msg"
        if (error) {
            LLog.print(TAG, logMsg)
        } else {
            LLog.info(TAG, logMsg)
        }
    }
}
