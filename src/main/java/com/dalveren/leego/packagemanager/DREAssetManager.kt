package com.dalveren.leego.packagemanager

import android.app.Application
import android.os.Handler
import android.os.HandlerThread
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.navigateMode.DRENavigatePatternMode
import com.dalveren.leego.adapter.packagermanager.IDREAssetDataProvider
import com.dalveren.leego.adapter.packagermanager.IDREAssetDownloader
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.dre.base.log.LogUtils
import com.dalveren.leego.packagemanager.manager.DREDebugAssetsManager
import com.dalveren.leego.packagemanager.util.DREManifestUtil
import com.dalveren.leego.packagemanager.util.getModulePath
import com.dalveren.leego.packagemanager.util.needDownload
import com.dalveren.leego.packagemanager.util.setAvailable
import com.dalveren.leego.packagemanager.util.setUsePatchIfNeed
import com.dalveren.leego.tools.ThreadUtils
import org.json.JSONObject
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * Keeps the engine's bundles (modules) up to date: reads the bundle config from the provider,
 * picks for each module the bundle to use (debug, then pre-release on its environment, then the
 * highest version), unpacks embedded ones, downloads the others, prepares them and tells the
 * listeners. Config work runs on its own thread (assetConfigHandler).
 */
object DREAssetManager {

    private const val TAG = "DREAssetManager"
    private const val NAMESPACE = "_HUMMER_SDK_NAMESPACE_DEFAULT_"

    /** The key of config.json listing the route patterns a bundle serves. */
    private const val CONFIG_KEY_NAVIGATE_PATTERN = "navigatePattern"

    @JvmStatic
    var context: Application? = null

    val gson: Gson = Gson()

    /** Writes only the fields kept in local storage (@Expose). */
    val exposedGson: Gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()

    val RMS_REVAMP_OPT: Boolean by lazy { RmsRevampOptToggle.invoke() }

    /** Runs config work in order, off the main thread; set by startUp. */
    var assetConfigHandler: Handler? = null

    /** Work asked for before start-up finished; DREAssetManagerStartUp runs it. */
    val assetManagerPendingTask = ConcurrentLinkedQueue<Runnable>()

    val listeners = CopyOnWriteArrayList<AssetUpdateListener>()

    /** Bundles being unpacked or downloaded now. */
    val downloadingAssetList = CopyOnWriteArrayList<DREAsset>()

    /** Bundles of the current config run not yet finished; at zero the run is done. */
    val assetCounter = AtomicInteger(0)

    var assetDownloader: IDREAssetDownloader? = null

    var assetsProvider: IDREAssetDataProvider? = null

    var debugAAssetsManager: DREDebugAssetsManager? = null

    /** module name -> the route patterns of its bundle versions. */
    val businessPatternMap = ConcurrentHashMap<String, ArrayList<DRENavigatePatternMode>>()

    /** module name -> the bundle ready to run. */
    private val preparedDREAssets = ConcurrentHashMap<String, DREAsset>()

    /** module name -> the bundle the latest config names. */
    private val remoteDREAssets = ConcurrentHashMap<String, DREAsset>()

    /** Modules named by the CCMS config; null when it names none. */
    @Volatile
    private var ccmsAssetList: List<String>? = null

    private val prepareExecutor = Executors.newFixedThreadPool(2)

    /** Bundles of the current run whose download has not finished yet. */
    private val pendingDownloads: MutableSet<DREAsset> = ConcurrentHashMap.newKeySet()

    /**
     * Starts the manager: its thread, the locally installed bundles (prepared again), and the
     * work queued before.
     */
    fun startUp(application: Application) {
        if (assetConfigHandler != null) {
            return
        }
        context = application
        val thread = HandlerThread("DREAssetConfig")
        thread.start()
        assetConfigHandler = Handler(thread.looper)
        DRELocalAssets.init()
        if (!com.dalveren.leego.dre.base.debug.DREDebugUtil.forPublic) {
            debugAAssetsManager = DREDebugAssetsManager()
        }
        assetConfigHandler?.post {
            DRELocalAssets.loadLocalHighestAvailableAssets()
            prepareAssets(application, DRELocalAssets.localModuleAssets.values.toList())
        }
        DREAssetManagerStartUp().execute()
    }

    fun setDREAssetDataProvider(provider: IDREAssetDataProvider?) {
        assetsProvider = provider
    }

    fun setDREAssetDownloader(downloader: IDREAssetDownloader?) {
        assetDownloader = downloader
    }

    fun hasDebugAssetManager(): Boolean = debugAAssetsManager != null

    fun addAssetUpdateListener(listener: AssetUpdateListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeAssetUpdateListener(listener: AssetUpdateListener?): Boolean = listeners.remove(listener)

    /**
     * The bundle of the module to run: a debug bundle first, else the prepared one. With
     * needDownload, a module with none ready starts a config run to get it.
     */
    fun fetchAsset(moduleName: String, needDownload: Boolean = false): DREAsset? {
        val asset = debugAAssetsManager?.fetchAsset(moduleName, false) ?: preparedDREAssets[moduleName]
        if (asset == null && needDownload) {
            updateLatestAssets("fetchAsset $moduleName")
        }
        return asset
    }

    /** Gives the module's bundle to callback once it is ready (at once when it is already). */
    fun fetchAsset(moduleName: String, callbackOnUiThread: Boolean, callback: (DREAsset) -> Unit) {
        val asset = fetchAsset(moduleName, false)
        if (asset != null) {
            PreparedAssetCallback(asset, callbackOnUiThread, FetchAssetCallback(callback, moduleName, callbackOnUiThread))
                .invoke(asset)
        } else {
            doFetchAsset(moduleName, callbackOnUiThread, callback)
        }
    }

    /** Waits for the module's bundle to become ready, then gives it to callback once. */
    fun doFetchAsset(moduleName: String, callbackOnUiThread: Boolean, callback: (DREAsset) -> Unit) {
        val listener = object : AssetUpdateListener {
            override fun onAssetUpdateSuccess(asset: DREAsset, param: AssetUpdateListener.UpdateSuccessParam) {
                if (asset.moduleName != moduleName || !removeAssetUpdateListener(this)) {
                    return
                }
                if (callbackOnUiThread) {
                    ThreadUtils.runOnUiThread { callback.invoke(asset) }
                } else {
                    callback.invoke(asset)
                }
            }
        }
        addAssetUpdateListener(listener)
        // It may have become ready while the listener was being added.
        preparedDREAssets[moduleName]?.let { listener.onAssetUpdateSuccess(it, AssetUpdateListener.UpdateSuccessParam()) }
            ?: updateLatestAssets("doFetchAsset $moduleName")
    }

    /** The ready bundles of the module (the debug one first). */
    fun getDREAssets(moduleName: String): List<DREAsset> =
        listOfNotNull(debugAAssetsManager?.fetchAsset(moduleName, false), preparedDREAssets[moduleName]).distinct()

    fun putPreparedDREAssets(asset: DREAsset) {
        preparedDREAssets[asset.moduleName] = asset
    }

    fun removePreparedDREAssets(asset: DREAsset) {
        preparedDREAssets.remove(asset.moduleName, asset)
    }

    fun isDownloading(asset: DREAsset): Boolean = downloadingAssetList.any {
        it.moduleName == asset.moduleName && it.versionCode == asset.versionCode
    }

    /** True when the config now names an older version of the module than the one given. */
    fun isRollback(moduleName: String, versionCode: Int): Boolean {
        val remote = remoteDREAssets[moduleName] ?: return false
        return remote.versionCode < versionCode
    }

    /** True when a newer version of the module than the one given is ready or named by config. */
    fun hasNewVersion(moduleName: String, versionCode: Int): Boolean {
        val newest = maxOf(preparedDREAssets[moduleName]?.versionCode ?: 0, remoteDREAssets[moduleName]?.versionCode ?: 0)
        return newest > versionCode
    }

    fun updateCCMSAssetList(list: List<String>?) {
        ccmsAssetList = list
    }

    /** Asks for a config run on the manager's thread (or after start-up). */
    fun updateLatestAssets(trackId: String) {
        val task = Runnable { processConfigFromSource(trackId) }
        val handler = assetConfigHandler
        if (handler != null) {
            handler.post(task)
        } else {
            assetManagerPendingTask.add(task)
        }
    }

    /** The config run of app start-up, queued to run when start-up lets it. */
    @JvmStatic
    fun runProcessConfigOnStartUp() {
        assetManagerPendingTask.add(Runnable { processConfigFromSource("startUp") })
        DREAssetManagerStartUp().execute()
    }

    fun runPreparedTask(task: () -> Unit) {
        assetConfigHandler?.post { task.invoke() } ?: task.invoke()
    }

    /**
     * Reads the bundle config, picks the bundle of each module and prepares those. source names
     * what asked for the run, for the logs.
     */
    fun processConfigFromSource(source: String) {
        val provider = assetsProvider
        val app = context
        if (provider == null || app == null) {
            LogUtils.i(TAG, "processConfigFromSource $source: not started")
            return
        }
        val configs = try {
            provider.fetchAssets()
        } catch (e: Exception) {
            DREConfigManager.getException(NAMESPACE)?.onException(e)
            return
        }
        DREConfigManager.getBreadCrumbLogger(NAMESPACE)
            ?.logInfo("DREAssetManager processConfigFromSource $source configs ${configs.size}", null)
        val candidates = ArrayList<DREAsset>()
        configs.forEach { config ->
            listeners.toList().forEach { it.onFetchRemoteConfigSuccess(config) }
            val remote = config.remoteAsset ?: return@forEach
            if (remote.moduleName.isNullOrEmpty()) {
                return@forEach
            }
            remote.setUsePatchIfNeed()
            remoteDREAssets[remote.moduleName] = remote
            candidates.add(remote)
        }
        listeners.toList().forEach { it.onRollbackListReady() }
        candidates.addAll(DRELocalAssets.localModuleAssets.values)
        val comparator = PfbDescendingComparator(VersionDescendingComparator(DebugDescendingComparator<DREAsset>()))
        val merged = candidates.groupBy { it.moduleName }.values.map { it.sortedWith(comparator).first() }
        prepareAssets(app, merged)
        runPreparedTask(CleanOtherAssetAction(merged))
    }

    /** Prepares each bundle on the prepare threads; listeners hear when the last one is done. */
    fun prepareAssets(application: Application, assets: List<DREAsset>) {
        if (assets.isEmpty()) {
            listeners.toList().forEach { it.onProcessConfigDone() }
            return
        }
        assetCounter.addAndGet(assets.size)
        assets.forEach { asset ->
            prepareExecutor.execute {
                // A download finishes later, in doDownloadSuccess or doDownloadFailed; every other
                // bundle is done when the runnable returns.
                val remoteDownload = !asset.isEmbedded() && needDownload(asset)
                if (remoteDownload) {
                    pendingDownloads.add(asset)
                }
                ProcessWaitPreparedRunnable(asset, application).run()
                if (!remoteDownload) {
                    finishOne()
                }
            }
        }
    }

    /** A bundle already on the device is prepared at once. */
    fun processPreparedLocalAssets(asset: DREAsset) {
        LocalAssetRunnable(asset).run()
    }

    fun doUnzipEmbeddedAsset(context: Application, asset: DREAsset) {
        FileUtils.unzipEmbeddedAsset(context, asset, EmbeddedAssetUnzipListener(asset))
    }

    /** A download finished: unpack, check and install it, then tell the listeners. */
    fun doDownloadSuccess(asset: DREAsset) {
        downloadingAssetList.remove(asset)
        if (!FileUtils.unZipDownloadAsset(asset)) {
            doDownloadFailed(asset, 4, "unZipDownloadAsset failed")
            return
        }
        if (!DREManifestUtil.parseConfig(asset)) {
            doDownloadFailed(asset, 4, "DREManifestUtil.parseConfig failed")
            return
        }
        if (!asset.setAvailable(true)) {
            doDownloadFailed(asset, 4, "setAvailable failed")
            return
        }
        getBundleAssetPattern(asset)
        putPreparedDREAssets(asset)
        DRELocalAssets.updateLocalHighestAssetIfNeedNew(asset, isRollback(asset.moduleName, asset.versionCode))
        DREConfigManager.getBreadCrumbLogger(NAMESPACE)
            ?.logInfo("DREAssetManager doDownloadSuccess ${asset.assetInfo}", null)
        listeners.toList().forEach { it.onAssetUpdateSuccess(asset) }
        finishDownload(asset)
    }

    /** A bundle could not be made ready: errorCode tells the step (4 unpack/parse, 5 rollback, 6 item cards). */
    fun doDownloadFailed(asset: DREAsset, errorCode: Int, message: String) {
        downloadingAssetList.remove(asset)
        DREConfigManager.getBreadCrumbLogger(NAMESPACE)
            ?.logInfo("DREAssetManager doDownloadFailed $errorCode $message ${asset.assetInfo}", null)
        listeners.toList().forEach { it.onAssetUpdateFailed(asset, errorCode, message) }
        finishDownload(asset)
    }

    /** Reads the route patterns of the bundle (config.json) into businessPatternMap. */
    fun getBundleAssetPattern(asset: DREAsset) {
        try {
            val config = File(asset.getModulePath(), DREAssetsConstants.DRE_CONFIG_PATH)
            if (!config.exists()) {
                return
            }
            val patterns = JSONObject(config.readText()).optJSONArray(CONFIG_KEY_NAVIGATE_PATTERN) ?: return
            val list = businessPatternMap.getOrPut(asset.moduleName) { ArrayList() }
            synchronized(list) {
                list.removeAll { it.versionCode == asset.versionCode }
                for (i in 0 until patterns.length()) {
                    list.add(DRENavigatePatternMode(patterns.optString(i), asset.versionCode))
                }
            }
        } catch (e: Exception) {
            DREConfigManager.getException(NAMESPACE)?.onException(e)
        }
    }

    /** Deletes the unpacked versions of every module that are not among the ones in use. */
    fun cleanOtherAsset(mergedDREAssets: List<DREAsset>) {
        val keep = HashSet<String>()
        mergedDREAssets.forEach { keep.add(it.getModulePath()) }
        preparedDREAssets.values.forEach { keep.add(it.getModulePath()) }
        DRELocalAssets.localModuleAssets.values.forEach { keep.add(it.getModulePath()) }
        File(DREAssetsConstants.bundleUnzipPath()).listFiles()?.forEach { moduleDir ->
            moduleDir.listFiles()?.forEach { versionDir ->
                if (versionDir.isDirectory && !keep.contains(versionDir.path)) {
                    FileUtils.deleteFile(versionDir)
                }
            }
        }
    }

    private fun finishDownload(asset: DREAsset) {
        if (pendingDownloads.remove(asset)) {
            finishOne()
        }
    }

    private fun finishOne() {
        if (assetCounter.get() > 0 && assetCounter.decrementAndGet() == 0) {
            listeners.toList().forEach { it.onProcessConfigDone() }
        }
    }
}
