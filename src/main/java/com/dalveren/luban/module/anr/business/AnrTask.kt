package com.dalveren.luban.module.anr.business

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.constant.EventType
import com.dalveren.luban.common.model.page.PageJumpInfo
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.utils.portal.PortalDataCollector
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.luban.module.task.TaskRunnable

/**
 * The ANR task that AnrTask3 creates while LaunchHelper.useAnrTask2 is off. The monitoring runs as
 * AnrTask2's; this kind adds the shared stub [portalInfo] that the portal writers serialize and
 * the builder of the stub written ahead of an ANR.
 */
class AnrTask(property: TaskProperty, private val task: AnrTask2 = AnrTask2(property)) : TaskRunnable by task {

    /** Installs the monitor with the portal stub at [path] as its template. */
    fun loadPortalInfoTemplate(path: String) {
        task.loadAndInstallMonitor(path)
    }

    /** Builds the one-entry portal info of an ANR report from what is known before it happens. */
    object AnrReportBuilder {
        @JvmStatic
        fun build(js: List<PortalInfo.StacktraceElement>?, pageInfo: PageJumpInfo?, eventId: String?, flags: Int): PortalInfo {
            // The flags value has no reader here; it is only logged.
            LLog.v("ANR_Task", "build portal info, flags: $flags")
            return PortalInfo().apply {
                appId = PortalDataCollector.getAppId()
                fillDefaults()
                val entry = PortalInfo.PortalEntry().apply {
                    pageId = PortalDataCollector.getCurrentPageId()
                    this.pageInfo = pageInfo
                    severity = "error"
                    exceptions = PortalDataCollector.buildExceptionList(
                        js, "ANR", "Application did not respond to UI input",
                        AnrCommon.mainThreadStackTrace, AnrCommon.disableAnrDumpMainStackTrace,
                        AnrCommon.versionSampleList, AnrCommon.isAttributeSampled
                    )
                    unhandled = true
                    commonInfo = PortalDataCollector.createCommonInfo()
                    eventType = EventType.ANR.eventTypeName
                    this.eventId = eventId
                }
                entries = arrayListOf(entry)
            }
        }
    }

    companion object {
        /** The stub portal info that PortalInfoFlushWriter and PortalInfoRawWriter write out. */
        @JvmStatic
        var portalInfo: PortalInfo = PortalInfo()
    }
}
