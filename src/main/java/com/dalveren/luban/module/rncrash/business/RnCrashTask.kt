/*
 * Receives React Native bridge log messages, samples those tagged RNUE and turns each sampled one
 * into a crash report that is stored and sent through the RN crash module. log() filters and
 * samples, then moves the work to the IO dispatcher. There collectAndPost parses the message into
 * one exception stack and wraps it in a PortalInfo with device, app and session data. It then
 * writes the JSON to a new cache file under the module's lock and hands that file to
 * reportRnCrashData.
 */
package com.dalveren.luban.module.rncrash.business

import android.os.Looper
import android.text.TextUtils
import com.google.gson.Gson
import com.dalveren.luban.api.custom.CustomModuleApi
import com.dalveren.luban.api.rncrash.RnCrashModuleApi
import com.dalveren.luban.base.filecache.extension.createCacheFileSafely
import com.dalveren.luban.base.filecache.extension.writeAppending
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.constant.EventType
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.model.portal.RnCrashModel
import com.dalveren.luban.common.rn_bridge.RnBridgeLogger
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.portal.PortalDataCollector
import com.dalveren.luban.module.portal.PortalTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import com.dalveren.monitor.trace.Tracer
import java.util.Random
import kotlinx.coroutines.launch

class RnCrashTask(property: TaskProperty) : PortalTask(property), RnBridgeLogger {

    /**
     * Looked up once when the task is built; if no module is registered at that point, collected
     * crashes are never written.
     */
    private val moduleApi = SpearRegistry.get<RnCrashModuleApi>()

    override suspend fun reportAllExistsData(moduleName: String) {
        // moduleName is ignored; the module is looked up at call time and reports every stored
        // file.
        SpearRegistry.get<RnCrashModuleApi>()?.reportExistsData()
    }

    override fun run() {
        // Computed once so that Tracer.begin and Tracer.end are always called as a matching pair.
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        // trace main-thread runs only
        if (isMainThread) {
            Tracer.begin("run", "com/dalveren/luban/module/rncrash/business/RnCrashTask", "runnable")
        }
        LLog.verbose(TAG, "RnCrashTask run: $property")
        val rate = sampleRate
        if (isMainThread) {
            Tracer.end("run", "com/dalveren/luban/module/rncrash/business/RnCrashTask", "runnable")
        }
    }

    override fun log(appId: String?, content: Any?) {
        try {
            if ("RNUE" == appId && null != content) {
                val rate = sampleRate
                // sampled by percentage
                if (rate >= 100 || (rate > 0 && Random().nextInt(100) < rate)) {
                    LubanScope.launch(AppDispatchers.ioDispatcher) {
                        val customModule = SpearRegistry.get<CustomModuleApi>()
                        // sampleRate is read again here, so it may differ from the rate used for
                        // the decision above.
                        customModule?.reportDataRate(
                            enableLightMetric = true, lightMetricSamplingRate = sampleRate
                        )

                        collectAndPost(content)
                    }
                }
            }
        } catch (e: Throwable) {
            LLog.error(TAG, e, "get rn crash log failed")
        }
    }

    private suspend fun collectAndPost(msg: Any?) {
        val portalInfo = PortalInfo()
        portalInfo.appId = PortalDataCollector.getAppId()
        PortalDataCollector.ensureAppInitialized()
        portalInfo.fillDefaults()
        val pageInfo = PortalInfo.PortalEntry()
        pageInfo.pageId = PortalDataCollector.getCurrentPageId()
        pageInfo.pageInfo = PortalDataCollector.createPageInfo()
        pageInfo.type = "error"
        pageInfo.eventTag = PortalDataCollector.buildEventTag("rnError", null)
        val stacks = ArrayList<PortalInfo.PortalStack>()
        try {
            // If the message is not valid RnCrashModel JSON, stacks stays empty and the report is
            // dropped below.
            val rnCrashModel = Gson().fromJson(msg.toString(), RnCrashModel::class.java)
            val portalStack = PortalInfo.PortalStack()
            portalStack.errClass = "RnError"
            portalStack.errMsg = rnCrashModel.message
            portalStack.platform = "rn"
            portalStack.flow = rnCrashModel.flow
            portalStack.data = rnCrashModel.data
            portalStack.context = rnCrashModel.context
            stacks.add(portalStack)
        } catch (e: Throwable) {
            LLog.error("PortalDataCollector", e, "get rn crash log failed")
        }
        pageInfo.exceptions = stacks
        pageInfo.setExceptionFrames(true)
        pageInfo.appPackages = PortalDataCollector.getAppPackages()
        pageInfo.processInfo = PortalDataCollector.getProcessInfo()
        pageInfo.hardwareInfo = PortalDataCollector.getHardwareInfo()
        pageInfo.appInfo = PortalDataCollector.getAppInfo()
        pageInfo.deviceInfo = PortalDataCollector.getDeviceInfo()
        pageInfo.breadcrumbs = PortalDataCollector.getBreadcrumbs()
        pageInfo.sessionInfo = PortalDataCollector.getSessionInfo()
        pageInfo.commonInfo = PortalDataCollector.createCommonInfo()
        pageInfo.eventType = EventType.RN_ERROR.getEventTypeName()
        pageInfo.extra = PortalInfo.PortalExtra()
        val portalEntries = mutableListOf<PortalInfo.PortalEntry>()
        portalInfo.entries = portalEntries

        portalInfo.entries?.add(pageInfo)

        // The only entry is pageInfo, so this is true exactly when parsing failed.
        if (portalInfo.entries?.get(0)?.exceptions?.isEmpty() == true) {
            return
        }
        val entryJson = SafeGson.toJsonSafely(portalInfo)
        LLog.logJson(TAG, entryJson, "collect rn crash:")
        if (TextUtils.isEmpty(entryJson)) return
        moduleApi?.let {
            try {
                // The module's lock keeps file creation, writing and reporting from interleaving
                // with other holders of that lock; the finally block releases it even if writing
                // throws.
                it.fileLock()?.lock()
                // Each crash goes into its own new .json file, and entryJson is non-empty after
                // the check above. If no file can be created, reportRnCrashData(null) is still
                // called.
                it.cacheDir()?.createCacheFileSafely(extension = "json")?.let { file ->
                    file.writeAppending { writer -> writer.append(entryJson!!) }
                    it.reportRnCrashData(file)
                } ?: it.reportRnCrashData(null)
            } finally {
                it.fileLock()?.unlock()
            }
        }
    }

    private companion object {
        const val TAG = "RN_CRASH_Task"
    }
}
