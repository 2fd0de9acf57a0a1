package com.dalveren.luban.module.anr.business

import com.dalveren.luban.common.model.page.PageJumpInfo
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.luban.report.CrashEventReporter

/**
 * The ANR task that AnrTaskProvider creates while LaunchHelper.useAnrTask2 is off. It runs BaseAnrTask's
 * monitor; the portal info of the last ANR is shared through the companion (the flush and raw
 * writers read it), and the native monitor is loaded with the stub template on the ANR thread.
 */
class AnrTask(property: TaskProperty) : BaseAnrTask(property) {

    override fun isBlockedStack(
        js: List<PortalInfo.StacktraceElement>?,
        logPath: String?,
        sigPath: String?,
        checkAttribute: Boolean,
        jsonFilePath: String?
    ): Boolean {
        val result = super.isBlockedStack(js, logPath, sigPath, checkAttribute, jsonFilePath)
        if (hasPortalInfo) Companion.portalInfo = portalInfo
        return result
    }

    /** Loads the anr library and installs the monitor with the portal-info template at [path]. */
    fun loadPortalInfoTemplate(path: String) {
        loadAndInstallMonitor(path)
    }

    /** Builds the ANR portal info, or its stub (no stack, no task) that the native monitor fills. */
    object AnrReportBuilder {

        fun build(
            task: BaseAnrTask?,
            js: List<PortalInfo.StacktraceElement>?,
            pageInfo: PageJumpInfo?,
            crashReporter: CrashEventReporter?
        ): PortalInfo = BaseAnrTask.buildPortalInfo(task, js, null, crashReporter).also { info ->
            if (pageInfo != null) info.entries?.firstOrNull()?.pageInfo = pageInfo
        }

        /** build in the shrunk callers' form (js, page info, reporter, default-argument mask): no task. */
        @JvmStatic
        fun build(
            js: List<PortalInfo.StacktraceElement>?,
            pageInfo: PageJumpInfo?,
            crashReporter: CrashEventReporter?,
            mask: Int
        ): PortalInfo = build(null, js, pageInfo, crashReporter)
    }

    companion object {
        /** The portal info of the last ANR this task captured. */
        lateinit var portalInfo: PortalInfo
    }
}
