/*
 * Sets up the configuration SDK's storage and refresh machinery and exposes module lookup plus an
 * API object. The constructor picks a storage root and reads a persisted v2_valid flag. In debug
 * mode it builds the v2 stack (ModuleStorage, ConfigRefresher, DownloadManager2); when v2 is off
 * it builds the legacy CcmsStorage and refresher. From then on v2Valid is the switch that module
 * lookups, downloads, reads and forced refreshes branch on. Legacy refreshes run on a
 * single-thread scheduled executor and report through ListenerNotifier, while v2 changes reach
 * listeners through StorageChangeBridge.
 */
package com.dalveren.ccms

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.biometric.g0
import androidx.browser.a_2
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy
import com.dalveren.app.util.DownloadProgressAdapter
import com.dalveren.ccms.fileDownloader.core.DownloadRequest
import com.dalveren.ccms.fileDownloader.retry.RetryConfig
import com.dalveren.ccms.interfaces.ConfigChangeListener
import com.dalveren.ccms.net.DownloadManager2
import com.dalveren.ccms.net.FileDownloadCallbackV1
import com.dalveren.ccms.net.FileDownloadCallbackV2
import com.dalveren.ccms.net.HttpPoster
import com.dalveren.ccms.storage.CcmsStorage
import com.dalveren.ccms.storage.KvStorageFactory
import com.dalveren.ccms.storage.ModuleStorage
import com.dalveren.ccms.util.CcmsLog
import com.dalveren.ccms.util.SingleThreadFactory
import java.io.File
import java.util.LinkedHashMap
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

class CcmsManager(context: Context, val ccmsConfig: com.dalveren.ccms.CcmsConfig) {

    /**
     * Per-module listeners keyed by module name; both notifier paths look up the changed module
     * here before calling the global listeners.
     */
    internal val listenersByModule = ConcurrentHashMap<String, ArrayList<ConfigChangeListener>>()
    /**
     * Listeners that hear about every module; filled by the API's addListener and iterated by
     * ListenerNotifier and StorageChangeBridge.
     */
    internal val globalListeners = ArrayList<ConfigChangeListener>()
    /**
     * Used as seconds by scheduleAtFixedRate, giving 600 between scheduled runs.
     */
    private val refreshInterval = 60 * 10L  // 10分钟轮询
    /**
     * Created on first access, which happens in init; ThreadPoolProvider hands back the executor
     * held in a_2.j, creating one with a single core thread if it is unset.
     */
    private val executor: Lazy<ScheduledThreadPoolExecutor> = lazy { ThreadPoolProvider() as ScheduledThreadPoolExecutor }
    private lateinit var dirPath: String
    internal var legacyStorage: CcmsStorage? = null
    internal var legacyRefresher: com.dalveren.ccms.net.ConfigRefresher? = null
    internal var v2Valid = false
    internal var v2Loader: ConfigRefresher? = null
    internal var v2Storage: ModuleStorage? = null
    private var v2Downloader: DownloadManager2? = null

    init {
        try {
            // A null or empty cacheDir falls back to filesDir plus ccms, e.g. /data/files becomes
            // /data/files/ccms.
            dirPath = ccmsConfig.builder.cacheDir?.takeIf {
                it.isNotEmpty()
            } ?: "${context.filesDir.absolutePath}${File.separator}ccms"
            val sdkKvStorage = KvStorageFactory(context, dirPath)
            val storage = sdkKvStorage.createStorage("ccms_v2_sdk")
            // Read before the debug check; only the debug branch keeps this value, and the other
            // branch forces it to false.
            v2Valid = storage.isValid("v2_valid")
            // Only with debugEnabled is the v2 stack built; downloader, module storage and loader
            // all share the same sdkKvStorage.
            if (ccmsConfig.builder.debugEnabled) {
                val downloader = DownloadManager2(context, ccmsConfig, sdkKvStorage)
                val moduleStorage = ModuleStorage(ccmsConfig, storage, sdkKvStorage, downloader)
                val poster = HttpPoster()
                val loader = ConfigRefresher(ccmsConfig, moduleStorage, downloader, poster)
                v2Loader = loader
                // Restores the loader's frequency limit from the persisted frequency_limit entry,
                // 0 when absent.
                loader.frequencyLimitMs = loader.storage.sdkStorage.getLongOr(0L, "frequency_limit")
                loader.storage.sdkStorage.getLongOr(0L, "last_refresh")
                v2Downloader = downloader
                v2Storage = moduleStorage
                // Routes v2 module updates to this manager's listeners.
                moduleStorage.listener = StorageChangeBridge(this)
            } else {
                // Outside debug mode v2 is switched off and false is written back under v2_valid;
                // a failure while writing is only logged and v2Valid stays false.
                try {
                    v2Valid = false
                    storage.remove("v2_valid")
                    storage.putBoolean("v2_valid", false)
                } catch (e: Exception) {
                    CcmsLog.error("V2", e)
                }
            }
            // Legacy storage and refresher exist only when v2 is off; otherwise both stay null and
            // the legacyRefresher?. calls below skip.
            if (!v2Valid) {
                legacyStorage = CcmsStorage(
                    sdkKvStorage,
                    ccmsConfig.executor,
                    ccmsConfig,
                    dirPath
                )
                legacyRefresher = com.dalveren.ccms.net.ConfigRefresher(ccmsConfig, legacyStorage!!)
            }
            // Initial delay of 0, 1 or 2 seconds before the first scheduled run.
            var randomSeconds = Random().nextInt(3).toLong()
            // Scheduled runs only touch legacyRefresher, so with v2 on they do nothing; each run
            // reports changes through a fresh ListenerNotifier.
            executor.value.scheduleAtFixedRate(
                Runnable {
                   this.legacyRefresher?.refreshConfig(ListenerNotifier(this), false)
                },
                randomSeconds,
                refreshInterval,
                TimeUnit.SECONDS
            )
            // One extra refresh right away, queued on the same single thread, so it and the first
            // scheduled run never overlap.
            ThreadPoolProxy.execute(Runnable {
                this.legacyRefresher?.refreshConfig(ListenerNotifier(this), false)
            }, executor.value)
        } catch (e: Exception) {
            // Any failure above is only logged; fields not yet assigned keep their null or false
            // defaults.
            CcmsLog.error("internal", e)
        }
    }

    /**
     * The lock covers only this entry point; calls made straight to findModule are not serialized.
     */
    @Synchronized
    /** findModule, under the name Java callers use. */
    fun getConfigModule(moduleName: String): ConfigModule? = findModule(moduleName)

    /**
     * Resolves a module from whichever storage v2Valid selects: v2 returns its stored module or
     * null, while legacy uses getOrCreateModule. An exception or a missing storage yields null.
     */
    fun findModule(moduleName: String): ConfigModule? {
        return try {
            if (v2Valid) {
                v2Storage?.findModule(moduleName)
            } else {
                legacyStorage?.getOrCreateModule(moduleName)
            }
        } catch (e: Exception) {
            CcmsLog.error("internal", e)
            null
        }
    }

    /**
     * Function object behind the lazy executor: reuses a_2.j when it is set, otherwise first
     * stores a new single-thread ScheduledThreadPoolExecutor there.
     */
    private object ThreadPoolProvider : () -> Any? {
        override fun invoke(): Any {
            return if ((a_2.j == null)) {
                a_2.j = ScheduledThreadPoolExecutor(1, SingleThreadFactory())
                a_2.j
            } else {
                a_2.j
            }
        }
    }

    private var apiInstance: com.dalveren.ccms.internal.CcmsInternalMarker? = null

    /**
     * Builds one anonymous CcmsApi on the first read and returns the cached instance afterwards;
     * its methods read v2Valid and the storages at call time.
     */
    val api: com.dalveren.ccms.internal.CcmsInternalMarker
        get() {
        if (apiInstance == null) {
            apiInstance = object : CcmsApi {
                override fun addListener(listener: ConfigChangeListener) {
                    globalListeners.add(listener)
                }

                // Queues a one-off download through the v2 or the legacy downloader. Both paths
                // write to the target path plus .tmp, with resume disabled and a default
                // RetryConfig, and leave the rest to the callback, which gets the temp path, the
                // final path, md5 and a path built from g0.k(url). Example: dir /d and fileName
                // a.zip give /d/a.zip.tmp, then /d/a.zip. A null downloader or storage drops the
                // request with no callback.
                override fun downloadFile(url: String, dir: String, fileName: String?, md5: String, listener: DownloadProgressAdapter) {
                    if (v2Valid) {
                        val loader = v2Downloader
                        if (loader == null) {
                        } else {
                            CcmsLog.info("CcmsManager", "download file")
                            val downLoadRequest: DownloadRequest
                            // A null or empty fileName falls back to g0.k(url).
                            val targetName = if (fileName.isNullOrEmpty()) g0.k(url) else fileName
                            val pathpath = dir + File.separator + targetName
                            val tempPath = "$pathpath.tmp"
                            val retryPolicy: RetryConfig
                            val hasUrl = !TextUtils.isEmpty(url)
                            // Always built from g0.k(url), even when fileName is given, so it can
                            // differ from pathpath.
                            val realFileName = dir + File.separator + g0.k(url)
                            CcmsLog.info("V2", "manual try to download , url is $url, path is:$pathpath")

                            downLoadRequest = DownloadRequest(Uri.parse(url))
                            downLoadRequest.destinationPath = tempPath
                            downLoadRequest.allowResume = false
                            retryPolicy = RetryConfig()
                            downLoadRequest.retryPolicy = retryPolicy
                            val proxy = FileDownloadCallbackV2(loader, listener, realFileName, tempPath, targetName, pathpath, md5, url, hasUrl)
                            downLoadRequest.callback = proxy
                            // Only enqueues; progress and completion reach listener through the
                            // callback proxy.
                            loader.fileDownloader.enqueue(downLoadRequest)
                        }
                    } else {
                        val storageLegacy = legacyStorage
                        if (storageLegacy == null) {
                        } else {
                            // Mirrors the v2 branch but uses the legacy storage's own downloader
                            // and the V1 callback.
                            val v1Downloader = storageLegacy.netDownloader
                            val downLoadRequest: DownloadRequest
                            val targetName = if (fileName.isNullOrEmpty()) g0.k(url) else fileName
                            val pathpath = dir + File.separator + targetName
                            val tempPath = "$pathpath.tmp"
                            val retryPolicy: RetryConfig
                            val hasUrl = !TextUtils.isEmpty(url)
                            val realFileName = dir + File.separator + g0.k(url)
                            CcmsLog.debug("CcmsFileDownload", "manual try to download , url is $url, path is:$pathpath")

                            downLoadRequest = DownloadRequest(Uri.parse(url))
                            downLoadRequest.destinationPath = tempPath
                            downLoadRequest.allowResume = false
                            retryPolicy = RetryConfig()
                            downLoadRequest.retryPolicy = retryPolicy
                            val proxy = FileDownloadCallbackV1(v1Downloader, listener, realFileName, tempPath, targetName, pathpath, md5, url, hasUrl)
                            downLoadRequest.callback = proxy
                            v1Downloader.downloader.enqueue(downLoadRequest)
                        }
                    }
                }

                // Runs on ccmsConfig.executor rather than the scheduled executor; the legacy
                // branch uses RefreshTask with force set.
                override fun forceRefresh() {
                    CcmsLog.info("CcmsManager", "forceRefreshData")
                    if (v2Valid) {
                        ExecutorProxy.execute(Runnable {
                            // A forced refresh skips the loader's frequency limit, as the
                            // legacy path's RefreshTask(force = true) does.
                            v2Loader?.refresh(true)
                        }, ccmsConfig.executor)
                    } else {
                        ExecutorProxy.execute(RefreshTask(this@CcmsManager, true), ccmsConfig.executor)
                    }
                }

                // Returns the module's key/value map, or an empty map when the chosen storage is
                // null or returns null.
                override fun getModuleData(moduleName: String): LinkedHashMap<String, String> {
                    return if (v2Valid) {
                        v2Storage?.getModuleValues(moduleName) ?: LinkedHashMap()
                    } else {
                        legacyStorage?.loadModuleData(moduleName) ?: LinkedHashMap()
                    }
                }
                // Collects modules from the active storage's index, looking each one up through
                // findModule; names it cannot resolve are left out, and a null legacy metaStorage
                // gives an empty map.
                override fun getAllModules(): LinkedHashMap<String, ConfigModule> {
                    val all = LinkedHashMap<String, ConfigModule>()
                    if (v2Valid) {
                        v2Storage?.let { st ->
                            st.loadModuleInfos().forEach { info ->
                                val m = findModule(info.key)
                                // Keyed by the module's own name, not by the index key.
                                if (m != null) all[m.moduleName] = m
                            }
                        }
                    } else {
                        legacyStorage?.let { st ->
                            val md = st.metaStorage?.readLocalVersions().orEmpty()
                            md.forEach { (_, rec) ->
                                val name = rec.name
                                val m = findModule(name)
                                if (m != null) all[name] = m
                            }
                        }
                    }
                    return all
                }
            }
        }
        // Non-null here because the branch above assigns it.
        return apiInstance!!
    }
}
