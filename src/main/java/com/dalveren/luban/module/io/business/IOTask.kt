/*
 * Watches the app's configured data directories through a native library and turns each reported
 * write into a non-fatal portal event. run builds the monitored directory set from the IO monitor
 * config and records the sample rate. It then loads the library once and hands the directories, an
 * ignore list, the two data roots and the sample rate to installIOMonitor. The static companion
 * entry points build and cache a report for each detected write, forward events, and read or store
 * per-path flags. sampleRate and dirSet live in the companion, so they are shared by run and those
 * entry points; sampleRate stays 0 until run sets it.
 */
package com.dalveren.luban.module.io.business

import android.os.Looper
import android.text.TextUtils
import com.dalveren.luban.api.custom.CustomModuleApi
import com.dalveren.luban.api.io.IOModuleApi
import com.dalveren.luban.base.basic.SoLoader2
import com.dalveren.luban.base.bhook.ByteHookManager
import com.dalveren.luban.base.filecache.extension.createCacheFileSafely
import com.dalveren.luban.base.filecache.extension.writeAppending
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.constant.EventType
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.mmkv.MmkvManager
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.portal.PortalDataCollector
import com.dalveren.luban.common.utils.stacktrace.ThreadDumpUtils
import com.dalveren.luban.module.portal.PortalTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.monitor.trace.Tracer

class IOTask(property: TaskProperty) :
    PortalTask(property) {

    companion object {

        private const val TAG = "IO_Task"

        /**
         * Set only after a successful load, so a failed load is tried again on the next call, and
         * shared by every IOTask instance.
         */
        private var mIsSetupPerformed = false

        /**
         * Passed as storageUsageSamplingRate on every detection; holds 0 until run has assigned
         * it.
         */
        private var sampleRate = 0

        private val api: IOModuleApi? = SpearStore.get(IOModuleApi::class.java)

        private const val soName = "io"

        /**
         * Never cleared, so each run adds to the paths of earlier runs, and the set collapses
         * repeated paths.
         */
        private var dirSet: HashSet<String> = HashSet()

        /**
         * The MMKV key is the full pathname; an unknown path, or a null result from the lookup,
         * yields false.
         */
        @JvmStatic
        fun fileMarked(pathname: String): Boolean {
            LLog.verbose(TAG, "fileMarked!")
            return MmkvManager.getBoolean(pathname, false) ?: false
        }

        @JvmStatic
        fun markFile(marked: Boolean, pathname: String) {
            LLog.verbose(TAG, "markFile!")
            val mmkv = MmkvManager.mmkv
            MmkvManager.putValue(pathname, marked)
        }

        @JvmStatic
        fun onIODetected(path: String, nativeStackTrace: List<PortalInfo.StacktraceElement>?) {
            LLog.print(TAG,"onIODetected path:%s", path)
            SpearStore.get(CustomModuleApi::class.java)?.reportDataRate(enableStorageUsage = true, storageUsageSamplingRate = sampleRate)
            if (nativeStackTrace.isNullOrEmpty()) {
                LLog.print(TAG, "nativeStackTrace is null")
                return
            }
            val portalInfo = PortalInfo()
            portalInfo.appId = PortalDataCollector.getAppId()
            PortalDataCollector.ensureAppInitialized()
            portalInfo.fillDefaults()
            val entry = PortalInfo.PortalEntry()
            PortalDataCollector.let {
                entry.pageId = it.getCurrentPageId()
                entry.pageInfo = it.createPageInfo()
                entry.type = "info"
                entry.eventTag = PortalDataCollector.buildEventTag("ioWrite", null)
                val stacks = mutableListOf<PortalInfo.PortalStack>()
                val portalStack = PortalInfo.PortalStack()
                portalStack.type = "IO"
                portalStack.path = path
                portalStack.platform = "android"
                // Native frames are inserted at index 0 ahead of the current thread's Java frames;
                // 3 native and 20 Java frames give 23 elements, with the native ones at 0 to 2.
                val stacktrace = Thread.currentThread().stackTrace
                val javaStack = ThreadDumpUtils.toStacktraceElements(stacktrace)
                javaStack.addAll(0, nativeStackTrace)
                portalStack.stacktrace = javaStack
                stacks.add(portalStack)
                entry.stacks = stacks
                entry.isNonFatal = true
                entry.appPackages = PortalDataCollector.getAppPackages()
                entry.processInfo = PortalDataCollector.getProcessInfo()
                entry.hardwareInfo = PortalDataCollector.getHardwareInfo()
                entry.appInfo = PortalDataCollector.getAppInfo()
                entry.deviceInfo = PortalDataCollector.getDeviceInfo()
                entry.breadcrumbs = PortalDataCollector.getBreadcrumbs()
                entry.sessionInfo = PortalDataCollector.getSessionInfo()
                entry.commonInfo = PortalDataCollector.createCommonInfo()
                entry.eventType = EventType.NON_FATAL.eventTypeName
                entry.extra = PortalInfo.PortalExtra()
                portalInfo.entries = mutableListOf()
                portalInfo.entries?.add(entry)
            }
            // Skip reporting only when the first entry has an empty stack list
            if (portalInfo.entries?.get(0)?.stacks?.isEmpty() != true) {
                val toJs = SafeGson.toJsonSafely(portalInfo)
                LLog.logJson(TAG, toJs, "collect io write:")
                if (!TextUtils.isEmpty(toJs)) {
                    try {
                        // The lock is held while the cache file is created and written, and the
                        // finally block releases it even when writing or reporting throws; a null
                        // lock means no locking.
                        api?.fileLock()?.lock()
                        // The JSON is appended to a new .json file in the module cache dir, and
                        // that file, or null when cacheDir or file creation returns null, is what
                        // reportWriteIOData receives.
                        api?.reportWriteIOData(toJs!!.let { json ->
                            api.cacheDir()?.createCacheFileSafely(extension = "json")?.also { file ->
                                file.writeAppending { it.append(json) }
                            }
                        })
                    } finally {
                        api?.fileLock()?.unlock()
                    }
                }
            }
        }

        /**
         * Passes the event code and path to the IO module API unchanged, and does nothing when the
         * API is absent.
         */
        @JvmStatic
        fun onIOEventDetected(eventType: Int, path: String) {
            api?.notifyEvent(eventType, path)
        }

    }

    /**
     * Builds a new set on each call, holding paths relative to the app data root, which
     * installIOMonitor receives as its ignore set.
     */
    private fun fillIgnoreLubanDir(): HashSet<String> {
        val ignoreLubanDir = HashSet<String>()
        ignoreLubanDir.add("files/anr")
        ignoreLubanDir.add("files/block_trace")
        ignoreLubanDir.add("files/io_monitor")
        ignoreLubanDir.add("files/java_crash")
        ignoreLubanDir.add("files/koom")
        ignoreLubanDir.add("files/manual_dump_anr")
        ignoreLubanDir.add("files/mmkv")
        ignoreLubanDir.add("files/native_crash")
        ignoreLubanDir.add("files/non_fatal")
        ignoreLubanDir.add("files/rn_crash")
        return ignoreLubanDir
    }

    /**
     * Returns true when the library is loaded now or was loaded before; a thrown error is logged
     * and gives false, leaving the flag unset.
     */
    private fun loadIOSo(): Boolean {
        if (!mIsSetupPerformed) {
            try {
                SoLoader2.loadLibrary(AppContext.context, soName)
                LLog.verbose(TAG,"load IO so success!")
                mIsSetupPerformed = true
            } catch (t: Throwable) {
                LLog.error(TAG, t, "load $soName so failed!")
                return mIsSetupPerformed
            }
        } else {
            LLog.warn(TAG,"loadIOSo has been loaded")
        }
        return mIsSetupPerformed
    }

    /**
     * Delegates to the IO module API each time; the path argument is not used.
     */
    override suspend fun reportAllExistsData(path: String) {
        SpearStore.get(IOModuleApi::class.java)?.reportExistsData()
    }

    override fun run() {
        // Tracer begin and end run only on the main thread, and every return path, including the
        // null-context exit, must call end to match begin.
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (isMainThread) {
            Tracer.begin("run", "com/dalveren/luban/module/io/business/IOTask", "runnable")
        }
        LLog.verbose(TAG,"IOTask run: $property")
        IOTask.sampleRate = getSampleRate()
        // The task config must be a CcmsApmConfig.IOMonitor; any other type makes this cast throw.
        val ioProperty = property.config as CcmsApmConfig.IOMonitor
        val ignoreLubanDir = fillIgnoreLubanDir()
        val context = AppContext.context
        if (context == null) {
            if (isMainThread) {
                Tracer.end("run", "com/dalveren/luban/module/io/business/IOTask", "runnable")
            }
            return
        }
        // ByteHook is initialized before the native library is loaded and the monitor installed
        // below.
        ByteHookManager.initByteHook(context, AppContext.isInitialized)
        val internalDataDirPath = context.filesDir?.parent
        val externalDataDirPath = context.externalCacheDir?.parent
        // Each configured relative path is joined to the internal root, and also to the external
        // root when monitorExternalFolder is set: with roots R and E and path files, the set gains
        // R/files and E/files.
        for (i in ioProperty.monitorPaths.indices) {
            val dir = "$internalDataDirPath/${ioProperty.monitorPaths[i]}"
            LLog.verbose(TAG,"monitor io internal path dir is $dir")
            dirSet.add(dir)
            if (ioProperty.monitorExternalFolder) {
                val externalDir = "$externalDataDirPath/${ioProperty.monitorPaths[i]}"
                LLog.verbose(TAG,"monitor io external path dir is $externalDir")
                dirSet.add(externalDir)
            }
        }
        if (loadIOSo()) {
            // These roots are taken from the parents of cacheDir and externalCacheDir, with an
            // empty string when one is unavailable, and the sample rate is read again from
            // getSampleRate.
            if (installIOMonitor(dirSet, ignoreLubanDir,
                    AppContext.context?.cacheDir?.parentFile?.path ?: "",
                    AppContext.context?.externalCacheDir?.parentFile?.path ?: "",
                    AppContext.isInitialized,
                    getSampleRate())
            ) {
                LLog.info(TAG,"install io monitor success!!!")
            } else {
                LLog.print(TAG,"install io monitor failed!!!")
            }
        }
        if (isMainThread) {
            Tracer.end("run", "com/dalveren/luban/module/io/business/IOTask", "runnable")
        }
    }

    /**
     * Implemented in the native library, so it may only be called after loadIOSo returns true; a
     * call before the library loads throws UnsatisfiedLinkError.
     */
    private external fun installIOMonitor(monitorDirs: Set<String?>?,
        ignoreLubanDir: Set<String?>?,
        internalDataDirPath: String?,
        externalDataDirPath: String?,
        appInitialized: Boolean,
        sampleRate: Int): Boolean
}
