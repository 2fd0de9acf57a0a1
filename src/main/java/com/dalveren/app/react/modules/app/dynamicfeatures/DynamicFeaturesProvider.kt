/*
 * Bridges requests for dynamic features to a SplitInstallManager for native modules and to the
 * React download manager for missing script bundles, and answers them through callbacks carrying
 * an ApiResult. Module installs are recorded in downloadSessions under their sorted module names.
 * Bundle downloads are recorded in pendingDownloads under their sorted bundle names. Combined
 * requests go in installSessions under a "modules&bundles" key. Progress is fed in through
 * updateSession and notifyInstallStatus, which update those maps and pass results to per-session
 * listeners and to the listener lists that loading activities join; setSessionIds hands new
 * session ids to the current DynamicFeatureLoadingActivity.
 */
package com.dalveren.app.react.modules.app.dynamicfeatures

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.appcompat.SplitInstallProvider
import androidx.core.app.ActivityCompat
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesHandler
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesReactPackage
import com.dalveren.addon.dynamicfeatures.proto.DFModuleStatus
import com.dalveren.addon.dynamicfeatures.proto.DfFeatureCallback
import com.dalveren.addon.dynamicfeatures.proto.DfModulesCallback
import com.dalveren.addon.dynamicfeatures.proto.DfSessionCallback
import com.dalveren.addon.dynamicfeatures.proto.DfSizeCallback
import com.dalveren.addon.dynamicfeatures.proto.DfStatusCallback
import com.dalveren.addon.dynamicfeatures.proto.DownloadModulesAndRnCallback
import com.dalveren.addon.dynamicfeatures.proto.DownloadModulesCallback
import com.dalveren.addon.dynamicfeatures.proto.DownloadRnBundlesCallback
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesDownloadModulesAndRnBundlesResponse
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesDownloadModulesResponse
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesDownloadRnBundlesResponse
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesGetCombinedDownloadSessionStatusResponse
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesGetDFModuleAndRNBundleStatusResponse
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesGetDFModuleStatusResponse
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesStatus
import com.dalveren.addon.dynamicfeatures.proto.GenericResponseCallback
import com.dalveren.addon.dynamicfeatures.proto.GetDownloadSessionStatusResponse
import com.dalveren.addon.dynamicfeatures.proto.GetRNBundleStatusResponse
import com.dalveren.addon.dynamicfeatures.proto.GetRNDownloadSessionStatusResponse
import com.dalveren.addon.dynamicfeatures.proto.RNBundleStatus
import com.dalveren.addon.dynamicfeatures.proto.ResultResponseCallback
import com.dalveren.addon.dynamicfeatures.proto.RnBundleCallback
import com.dalveren.addon.dynamicfeatures.proto.SimpleResponseCallback
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.plugin.DownloadTrigger
import com.dalveren.app.plugin.PluginInitHelper
import com.dalveren.app.plugin.PluginManager
import com.dalveren.app.plugin.PluginRetryDownloadItem
import com.dalveren.app.plugin.PluginRetryDownloadQueue
import com.dalveren.app.plugin.df.DynamicFeatureLoadingActivity
import com.dalveren.app.plugin.df.DynamicFeatureLoadingActivity_
import com.dalveren.app.react.ReactManager
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.ui.base.ActivityTracker
import com.dalveren.core.dynamicdelivery.googleimpl.DynamicDeliveryProvider
import com.dalveren.core.dynamicdelivery.SplitInstallManager
import com.dalveren.core.dynamicdelivery.globalsplitinstall.ModuleNameHolder
import com.dalveren.core.dynamicdelivery.globalsplitinstall.SplitInstallException
import com.dalveren.core.dynamicdelivery.globalsplitinstall.SplitSessionInfo
import com.dalveren.core.dynamicdelivery.globalsplitinstall.tasks.SplitFailureListener
import com.dalveren.core.dynamicdelivery.globalsplitinstall.tasks.SplitSuccessListener
import java.util.LinkedList

/**
 * Construction installs a default SplitInstallProvider when none is set and registers a global
 * listener on the delivery manager. rnSessionId is used only as the second range of tracker
 * events, and an empty string stands in when it is null.
 */
class DynamicFeaturesProvider(
    context: Application,
    rnSessionId: String?
) : DynamicFeaturesHandler {
    /**
     * Held as a plain Context, so starting the loading activity from it relies on
     * FLAG_ACTIVITY_NEW_TASK when it is not an Activity.
     */
    private val context: Context = context
    /**
     * Selects how module statuses are computed and whether startModuleSession installs modules
     * itself. As false, statuses start at 1 and startModuleSession downloads only bundles.
     */
    private val useLocalInstall = false
    private val rnSessionId: String? = rnSessionId
    /**
     * Created on first use, which is the registerListener call in the init block.
     */
    private val deliveryManager: SplitInstallManager by lazy {
        DynamicDeliveryProviderFactory.provide()
    }

    /**
     * Module install sessions keyed by toSessionKey of the module names, e.g. "a,b". Entries are
     * added by recordDownloadResponse and read by fetchDownloadStatus, getModuleSessionStatus and
     * cancelModuleDownload.
     */
    private val downloadSessions = HashMap<String, DynamicFeaturesDFModuleDownloadSession>()
    /**
     * Bundle downloads keyed by toSessionKey of the bundle names. An entry lives from
     * startBundleDownload until notifyInstallStatus sees status 5 or 6 for its key, or until
     * cancelDownloads drops it.
     */
    private val pendingDownloads = HashMap<String, DynamicFeaturesRNBundleDownloadSession>()

    /**
     * Source of bundle session ids. It is pre-incremented, so the first id is 1 and 0 stays free
     * to mean that no bundle session exists.
     */
    private var sessionCounter = 0

    /**
     * Combined sessions keyed "modules&bundles", e.g. "a,b&x,y"; updateSession finds an entry by
     * splitting the key on "&".
     */
    private var installSessions = HashMap<String, DynamicFeaturesCombinedDownloadSession>()
    /**
     * Module listeners, added by sendPluginEvent and removed by getInstalledModules.
     */
    private var loadingActivityListeners = ArrayList<DfModulesCallback>()
    /**
     * Bundle listeners, added by onPluginUnload and removed by requestRnBundles;
     * notifyInstallStatus sends every bundle result to each of them.
     */
    private var activityListeners = ArrayList<RnBundleCallback>()
    private var statusListeners = ArrayList<DfSessionCallback>()
    /**
     * Statuses that let updateSession recompute the combined status from the module and bundle
     * parts.
     */
    private val completedStatuses = hashSetOf(1, 2, 5, 6)
    /**
     * Session states keyed by session id; showConfirmationDialog looks them up here.
     */
    val installStates = HashMap<Int, SplitSessionInfo>()

    init {
        // SplitInstallProvider.provider is a shared slot, so an existing provider is kept and only
        // an empty slot gets a DynamicDeliveryProvider.
        if (SplitInstallProvider.provider == null) {
            SplitInstallProvider.provider = DynamicDeliveryProvider()
        }

        // Registering here creates deliveryManager, after the provider slot has been filled above.
        val globalListener = DynamicFeaturesGlobalListener(this@DynamicFeaturesProvider)
        deliveryManager.registerListener(globalListener)
    }

    /**
     * Passes the converted module names to deliveryManager.deferredUninstall and reports the
     * task's outcome: success with no data, or failure with the exception message (an empty string
     * when it has none).
     */
    override fun requestModuleInstall(
        moduleNames: List<String>,
        callback: SimpleResponseCallback
    ) {
        // Emptiness is checked after conversion, so input whose conversion yields nothing is
        // rejected as empty.
        val names = PluginManager.toModuleNames(moduleNames)
        if (names.isEmpty()) {
            callback.onResponse(ApiResult.failureWithMessage("moduleNames should not be empty"))
            return
        }

        val task = deliveryManager.deferredUninstall(ArrayList(names))
        task.addOnSuccessListener(SuccessResponder(callback))
        task.addOnFailureListener(FailureResponder(callback))
    }

    /**
     * Initializes the plugins behind the named modules and answers success once that is done. The
     * callback may be null; the work still runs, but no reply is sent.
     */
    override fun checkModuleInstalled(
        moduleNames: List<String>,
        callback: ResultResponseCallback?
    ) {
        SpLoggerHelper.log("[Shopee DFM] DynamicFeaturesProviderV2 initDFModules $moduleNames", null
        )
        val names = PluginManager.toModuleNames(moduleNames)
        if (names.isEmpty()) {
            callback?.onResponse(ApiResult.failureWithMessage("moduleNames should not be empty"))
            return
        }
        // If the names include "dfpluginseabank", initLazyPlugin is called for each named plugin
        // right here and success is sent at once. Otherwise similar work moves to
        // PluginInitHelper's executor through InitPluginsSyncTask.
        if (names.contains("dfpluginseabank")) {
            names.forEach { moduleName ->
                PluginManager.getPluginByModuleName(moduleName)?.let {
                    PluginInitHelper.initLazyPlugin(it)
                }
            }
            callback?.onResponse(ApiResult.success())
        } else {
            ExecutorProxy.executeOn(
                InitPluginsSyncTask(names, callback),
                PluginInitHelper.executor.value
            )
        }
    }

    /**
     * Validates the module and bundle names and starts the bundle download, plus the module
     * install when useLocalInstall is set. It then records a combined session for updateSession to
     * track and answers with both session ids, where 0 means no session of that kind.
     */
    override fun startModuleSession(
        moduleNames: List<String>,
        bundleNames: List<String>,
        loadingUI: Int?,
        hideCancelButton: Boolean,
        callback: DownloadModulesAndRnCallback,
        sessionCallback: DfSessionCallback,
        listener: DfModulesCallback?,
        rnBundleCallback: RnBundleCallback?
    ) {
        val names = PluginManager.toModuleNames(moduleNames)
        if (names.isEmpty()) {
            callback.onResponse(ApiResult.failureWithMessage("moduleNames should not be empty"))
            return
        }

        // Bundle names are checked against the React manifest. Any unknown name fails the whole
        // request, and the message lists the unknown names, e.g. "These bundle names are invalid:
        // x, y".
        if (bundleNames.isEmpty()) {
            callback.onResponse(ApiResult.failureWithMessage("bundleNames should not be empty"))
            return
        } else {
            var invalidBundles = findInvalidBundles(bundleNames)
            if (invalidBundles.isNotEmpty()) {
                callback.onResponse(
                    ApiResult.failureWithMessage(
                        "These bundle names are invalid: ${invalidBundles.joinToString(", ")}"
                    )
                )
                return
            }
        }

        // Uses the same key shape that updateSession splits on "&": modules [b, a] with bundles
        // [y, x] give "a,b&x,y".
        val combinedKey = "${toSessionKey(names)}&${toSessionKey(bundleNames)}"

        if (useLocalInstall) {
            val shouldEnable: Boolean
            // The loading screen opens only for a positive loadingUI and only if at least one
            // requested name is not yet installed; downloadType 2 marks a combined download.
            if (loadingUI != null && loadingUI > 0) {
                shouldEnable = moduleNames.isNotEmpty() &&
                    moduleNames.any { !deliveryManager.installedModules.contains(it) }
                if (shouldEnable) {
                    val intent = Intent(context, DynamicFeatureLoadingActivity_::class.java).apply {
                        putExtra("downloadType", 2)
                        putExtra("moduleNames", ArrayList(names))
                        putExtra("bundleNames", ArrayList(bundleNames))
                        putExtra("loadingUI", loadingUI)
                        putExtra("hideCancelButton", hideCancelButton)
                        // Needed because context may not be an Activity, and starting an activity
                        // from a non-Activity context requires a new task.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }

                    if (context is Activity) {
                        ActivityCompat.startActivityForResult(context, intent, -1, null)
                    } else {
                        context.startActivity(intent, null)
                    }
                }
            }

            // The module install runs first. Bundle work starts only inside its success listener,
            // so a failed install starts no bundle download.
            val task = deliveryManager.startInstall(ModuleNameHolder(LinkedList(names)))
            task.addOnSuccessListener { sessionId ->
                    if (sessionId != 0) {
                        recordDownloadResponse(sessionId, names, listener)
                    }
                    val bundleSessionId = startBundleDownload(bundleNames, rnBundleCallback)

                    // A combined session is kept only if something is downloading; with both ids 0
                    // there is nothing for updateSession to track.
                    if (sessionId != 0 || bundleSessionId != 0) {
                        recordSession(
                            combinedKey,
                            sessionId,
                            bundleSessionId,
                            names,
                            bundleNames,
                            sessionCallback
                        )
                    }

                    // With both ids 0, this finishes the loading activity that setSessionIds
                    // finds.
                    setSessionIds(sessionId, bundleSessionId)

                    callback.onResponse(
                        ApiResult.successWithData(
                            DynamicFeaturesDownloadModulesAndRnBundlesResponse(
                                sessionId,
                                bundleSessionId
                            )
                        )
                    )
                }
            // On failure the loading activity is given 0 and 0, which finishes it, and the caller
            // gets the exception message.
            task.addOnFailureListener { exception ->
                    setSessionIds(0, 0)

                    callback.onResponse(ApiResult.failureWithMessage(exception.message ?: ""))
                }
        } else {
            // Bundle-only path. No module install is started, so the reported module session id is
            // 0 and recordSession marks the module part with status 5.
            val sessionModuleNames = PluginManager.toModuleNames(names)
            var bundleSessionId = startBundleDownload(bundleNames, rnBundleCallback)
            if (bundleSessionId != 0) {
                recordSession(
                    combinedKey,
                    0,
                    bundleSessionId,
                    sessionModuleNames,
                    bundleNames,
                    sessionCallback
                )
            }

            // Here the loading screen depends only on a bundle session having started, not on
            // module install state, and hideCancelButton is not passed to it.
            if (loadingUI != null && loadingUI > 0 && bundleSessionId != 0) {
                val intent = Intent(context, DynamicFeatureLoadingActivity_::class.java).apply {
                    putExtra("downloadType", 2)
                    putExtra("bundleNames", ArrayList(bundleNames))
                    putExtra("moduleNames", ArrayList(sessionModuleNames))
                    putExtra("loadingUI", loadingUI)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }

                if (context is Activity) {
                    ActivityCompat.startActivityForResult(context, intent, -1, null)
                } else {
                    context.startActivity(intent, null)
                }

                // Hands the bundle session id to whichever loading activity setSessionIds finds.
                setSessionIds(0, bundleSessionId)
            }

            // Success is reported even when bundleSessionId is 0, which happens when no bundle is
            // missing.
            callback.onResponse(
                ApiResult.successWithData(DynamicFeaturesDownloadModulesAndRnBundlesResponse(0, bundleSessionId))
            )
        }
    }

    /**
     * Downloads the named React bundles that are missing and answers with the bundle session id,
     * or 0 when none is missing. With a positive loadingUI, it also opens the loading screen in
     * bundle-only mode (downloadType 1).
     */
    override fun cancelModuleSession(
        bundleNames: List<String>,
        loadingUI: Int?,
        hideCancelButton: Boolean,
        callback: DownloadRnBundlesCallback,
        listener: RnBundleCallback
    ) {
        if (bundleNames.isEmpty()) {
            callback.onResponse(ApiResult.failureWithMessage("bundleNames should not be empty"))
            return
        } else {
            var invalidBundles = findInvalidBundles(bundleNames)
            if (invalidBundles.isNotEmpty()) {
                callback.onResponse(
                    ApiResult.failureWithMessage(
                        "These bundle names are invalid: ${invalidBundles.joinToString(", ")}"
                    )
                )
                return
            }
        }

        // A pending download for the same sorted names is reused, and listener is added to it.
        var bundleSessionId = startBundleDownload(bundleNames, listener)

        if (loadingUI != null && loadingUI > 0 && bundleSessionId != 0) {
            val intent = Intent(context, DynamicFeatureLoadingActivity_::class.java).apply {
                putExtra("downloadType", 1)
                putExtra("bundleNames", ArrayList(bundleNames))
                putExtra("loadingUI", loadingUI)
                putExtra("hideCancelButton", hideCancelButton)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            if (context is Activity) {
                ActivityCompat.startActivityForResult(context, intent, -1, null)
            } else {
                context.startActivity(intent, null)
            }

            setSessionIds(0, bundleSessionId)
        }

        callback.onResponse(ApiResult.successWithData(DynamicFeaturesDownloadRnBundlesResponse(bundleSessionId)))
    }

    /**
     * Cancels pending work for the named modules: it strips them from queued retries, cancels the
     * install recorded in downloadSessions and records a cancellation event. It fails with
     * "Download session cannot be found" when no install is recorded, but the retry queue has
     * already been pruned by then.
     */
    override fun getModuleSessionStatus(
        moduleNames: List<String>,
        callback: GenericResponseCallback?
    ) {
        SpLoggerHelper.log("[Shopee DFM] DynamicFeaturesProviderV2 cancelDFModulesInstall $moduleNames", null
        )
        val names = PluginManager.toModuleNames(moduleNames)
        if (names.isEmpty()) {
            if (callback != null) {
                callback.onResponse(ApiResult.failureWithMessage("moduleNames should not be empty"))
            }
            return
        }

        val combinedKey = toSessionKey(names)
        // The event is keyed by plugin names, while the session lookup uses module names.
        val pluginKey = toSessionKey(PluginManager.toPluginNames(names))

        SpLoggerHelper.log("[Shopee DFM] PluginRetryDownloadQueue removeFromQueueIfExists request for $names", null
        )
        // Changes are collected first and applied after the loop, so the queue is not modified
        // while it is being iterated.
        val toRemove: MutableList<PluginRetryDownloadItem> = mutableListOf()
        val toAdd: MutableList<PluginRetryDownloadItem> = mutableListOf()
        for (item in PluginRetryDownloadQueue.queue) {
            val moduleNames = item.request.moduleNames
            val updatedList = moduleNames.filter { !names.contains(it) }
            // An item that holds none of the names stays as it is.
            if (updatedList.size == moduleNames.size) {
                continue
            }
            toRemove.add(item)
            // An item made only of the named modules is dropped outright. For example, queued [a,
            // b] with names [a] is replaced by [b], while queued [a] with names [a] disappears.
            if (updatedList.isEmpty()) {
                continue
            }
            // The replacement keeps the retry count, callback, listener and priority, so only its
            // module list shrinks.
            val updated = PluginRetryDownloadItem(
                item.retryCount,
                item.callback,
                item.listener,
                item.priority,
                ModuleNameHolder(LinkedList(updatedList))
            )
            toAdd.add(updated)
        }
        for (item in toRemove) {
            PluginRetryDownloadQueue.queue.remove(item)
        }
        for (item in toAdd) {
            PluginRetryDownloadQueue.queue.add(item)
        }

        if (!downloadSessions.containsKey(combinedKey)) {
            if (callback != null) {
                callback.onResponse(ApiResult.failureWithMessage("Download session cannot be found"))
            }
            return
        }

        var sessionInfo = downloadSessions[combinedKey]

        if (sessionInfo != null) {
            // Only the install is cancelled; the downloadSessions entry stays in place.
            deliveryManager.cancelInstall(sessionInfo.sessionId)
            val session = downloadSessions[combinedKey]
            // Missing timestamps fall back: the download start to 0.0 and the install start to
            // now.
            val downloadStart = session?.downloadStartTimestamp?.toDouble() ?: 0.0
            val installStart = session?.installStartTimestamp ?: System.currentTimeMillis().toDouble()
            val now = System.currentTimeMillis().toDouble()

            LuBanMgr.get().getCustomTracker().newEvent(9000)?.recordRanges(
                listOf(pluginKey, rnSessionId ?: "")
            )?.apply {
                // Seven samples: cancelled status, download start, now, total time, bytes to
                // download, time before install, and install time. With download start 1000,
                // install start 4000 and now 6000, the durations read 5000, 3000 and 2000; with no
                // install start, the last one is 0.
                recordSamples(
                    mutableListOf(
                        DynamicFeaturesStatus.CANCELLED.value.toDouble(),
                        downloadStart,
                        now,
                        now - downloadStart,
                        session?.totalBytesToDownload?.toDouble() ?: 0.0,
                        installStart - downloadStart,
                        now - installStart
                    )
                )
                start()
            }

            if (callback != null) {
                callback.onResponse(
                    ApiResult.success()
                )
            }
        }
    }

    /**
     * Reports whether each bundle is present locally: status 1 when fetchBundleInfo does not list
     * it as missing, 0 when it does. With bundles [x, y] and only y missing, the answer is x=1 and
     * y=0.
     */
    override fun removeModules(
        bundleNames: List<String>,
        callback: DfFeatureCallback
    ) {
        if (bundleNames.isEmpty()) {
            callback.onResponse(ApiResult.failureWithMessage("bundleNames should not be empty"))
            return
        } else {
            var invalidBundles = findInvalidBundles(bundleNames)
            if (invalidBundles.isNotEmpty()) {
                callback.onResponse(
                    ApiResult.failureWithMessage(
                        "These bundle names are invalid: ${invalidBundles.joinToString(", ")}"
                    )
                )
                return
            }
        }

        val statuses = ArrayList<RNBundleStatus>()

        bundleNames.forEach { name ->
            statuses.add(RNBundleStatus(name, if (!fetchBundleInfo(bundleNames).contains(name)) 1 else 0))
        }

        callback.onResponse(ApiResult.successWithData(GetRNBundleStatusResponse(statuses)))
    }

    /**
     * Answers with a status for each module and each bundle without starting anything. Bundle
     * statuses follow removeModules: 1 means present and 0 means missing.
     */
    override fun deferModuleInstall(
        moduleNames: List<String>,
        bundleNames: List<String>,
        callback: DfStatusCallback
    ) {
        val names = PluginManager.toModuleNames(moduleNames)
        if (names.isEmpty()) {
            callback.onResponse(ApiResult.failureWithMessage("moduleNames should not be empty"))
            return
        }

        if (bundleNames.isEmpty()) {
            callback.onResponse(ApiResult.failureWithMessage("bundleNames should not be empty"))
            return
        } else {
            var invalidBundles = findInvalidBundles(bundleNames)
            if (invalidBundles.isNotEmpty()) {
                callback.onResponse(
                    ApiResult.failureWithMessage(
                        "These bundle names are invalid: ${invalidBundles.joinToString(", ")}"
                    )
                )
                return
            }
        }

        val moduleStatuses = ArrayList<DFModuleStatus>()
        val bundleStatuses = ArrayList<RNBundleStatus>()

        // Module status: with useLocalInstall false it is 1, or 2 once the plugin is initialized.
        // With useLocalInstall true it is 0 if not installed, 1 if installed but not initialized,
        // and 2 if both. A name with no plugin counts as not initialized.
        names.forEach { name ->
            var status = if (useLocalInstall) 0 else 1
            var installed = deliveryManager.installedModules.contains(name)

            var initialized = false
            val pluginInfo = PluginManager.getPluginByModuleName(name)
            if (pluginInfo != null) {
                initialized = PluginInitHelper.isPluginInitialized(pluginInfo)
            }

            if (useLocalInstall && installed && initialized) {
                status = 2
            }

            if (useLocalInstall && installed && !initialized) {
                status = 1
            }

            if (!useLocalInstall && initialized) {
                status = 2
            }

            moduleStatuses.add(DFModuleStatus(name, status))
        }

        bundleNames.forEach { name ->
            bundleStatuses.add(RNBundleStatus(name, if (!fetchBundleInfo(bundleNames).contains(name)) 1 else 0))
        }

        callback.onResponse(ApiResult.successWithData(DynamicFeaturesGetDFModuleAndRNBundleStatusResponse(moduleStatuses, bundleStatuses)))
    }

    /**
     * Answers with a status for each module, computed as in deferModuleInstall except for how
     * initialization is judged. Nothing is downloaded and no sizes are computed.
     */
    override fun getDownloadSizes(
        moduleNames: List<String>,
        callback: DfSizeCallback
    ) {
        SpLoggerHelper.log("[Shopee DFM] DynamicFeaturesProviderV2 getDFModuleStatus $moduleNames", null
        )
        val names = PluginManager.toModuleNames(moduleNames)
        if (names.isEmpty()) {
            callback.onResponse(ApiResult.failureWithMessage("moduleNames should not be empty"))
            return
        }

        val results = ArrayList<DFModuleStatus>()
        // Install-time plugins that are not in this login list count as initialized even if
        // PluginInitHelper has not initialized them.
        var loginPlugins = PluginManager.getLoginInstallPluginsFromCCMSOrLocalDefault()

        names.forEach { name ->
            var status = if (useLocalInstall) 0 else 1
            var installed = deliveryManager.installedModules.contains(name)

            var initialized = false
            val pluginInfo = PluginManager.getPluginByModuleName(name)
            if (pluginInfo != null) {
                // For example, an uninitialized INSTALL_TIME plugin absent from loginPlugins
                // counts as initialized, so its status is 2. The same plugin listed in
                // loginPlugins, or a plugin with any other trigger, does not, so its status is 1.
                initialized = if (PluginInitHelper.isPluginInitialized(pluginInfo)) {
                    true
                } else {
                    val trigger = pluginInfo.dfConfig?.trigger
                    if (DownloadTrigger.Companion.fromValue(trigger) == DownloadTrigger.INSTALL_TIME) {
                        if (loginPlugins.contains(pluginInfo.dfConfig?.moduleName)) {
                            false
                        } else {
                            true
                        }
                    } else {
                        false
                    }
                }
            }

            if (useLocalInstall && installed && initialized) {
                status = 2
            }

            if (useLocalInstall && installed && !initialized) {
                status = 1
            }

            if (!useLocalInstall && initialized) {
                status = 2
            }

            SpLoggerHelper.log("[Shopee DFM] getDFModuleStatus $name = $status", null
            )
            results.add(DFModuleStatus(name, status))
        }

        callback.onResponse(ApiResult.successWithData(DynamicFeaturesGetDFModuleStatusResponse(results)))
    }

    /**
     * Removes a listener from loadingActivityListeners; nothing else happens.
     */
    override fun getInstalledModules(listener: DfModulesCallback) {
        loadingActivityListeners.remove(listener)
    }

    /**
     * Looks up the install recorded for the sorted module names and asks deliveryManager for its
     * current state. It fails when no install is recorded.
     */
    override fun fetchDownloadStatus(
        moduleNames: List<String>,
        callback: DfModulesCallback
    ) {
        val names = PluginManager.toModuleNames(moduleNames)
        if (names.isEmpty()) {
            callback.onResponse(ApiResult.failureWithMessage("moduleNames should not be empty"))
            return
        }

        val combinedKey = toSessionKey(names)
        if (!downloadSessions.containsKey(combinedKey)) {
            callback.onResponse(ApiResult.failureWithMessage("Download session cannot be found"))
            return
        }

        var sessionInfo = downloadSessions[combinedKey]

        if (sessionInfo != null) {
            // Reads the recorded install's session state; on success the callback receives it.
            val task = deliveryManager.getSessionState(sessionInfo.sessionId)
            task.addOnSuccessListener(StatusSuccessResponder(callback))
            task.addOnFailureListener(StatusFailureResponder(callback))
        }
    }

    /**
     * Turns a void task success into a plain success response; a null callback makes it do
     * nothing.
     */
    internal class SuccessResponder internal constructor(
        private val callback: SimpleResponseCallback?
    ) : SplitSuccessListener<Void?> {

        override fun onSuccess(result: Void?) {
            if (callback != null) {
                callback.onResponse(ApiResult.success())
            }
        }
    }

    /**
     * Turns a task failure into a failure response carrying the exception message, or an empty
     * string when there is none.
     */
    internal class FailureResponder internal constructor(
        private val callback: SimpleResponseCallback?
    ) : SplitFailureListener {

        override fun onFailure(exception: SplitInstallException) {
            if (callback != null) {
                callback.onResponse(ApiResult.failureWithMessage(exception.message ?: ""))
            }
        }
    }

    /**
     * Copies the session state fields one to one into the response handed to callback.
     */
    internal class StatusSuccessResponder internal constructor(
        private val callback: DfModulesCallback
    ) : SplitSuccessListener<SplitSessionInfo> {

        override fun onSuccess(result: SplitSessionInfo) {
            val sessionInfo = result

            val response = GetDownloadSessionStatusResponse(
                sessionId = sessionInfo.sessionId,
                moduleNames = sessionInfo.moduleNames,
                status = sessionInfo.status,
                errorCode = sessionInfo.errorCode,
                bytesDownloaded = sessionInfo.bytesDownloaded,
                totalBytesToDownload = sessionInfo.totalBytesToDownload
            )

            callback.onResponse(ApiResult.successWithData(response))
        }
    }

    /**
     * Failure counterpart of StatusSuccessResponder, with the same empty-string fallback for a
     * missing message.
     */
    internal class StatusFailureResponder internal constructor(
        private val callback: DfModulesCallback
    ) : SplitFailureListener {

        override fun onFailure(exception: SplitInstallException) {
            callback.onResponse(ApiResult.failureWithMessage(exception.message ?: ""))
        }
    }

    /**
     * Runs on PluginInitHelper's executor when checkModuleInstalled sends it there. It initializes
     * each known plugin in order, skips names with no plugin, then sends success if a callback is
     * set.
     */
    internal class InitPluginsSyncTask(
        private val modules: List<String>,
        private val callback: ResultResponseCallback?
    ) : Runnable {

        override fun run() {
            modules.forEach { name ->
                val pluginInfo = PluginManager.getPluginByModuleName(name)
                if (pluginInfo != null) {
                    pluginInfo.dfConfig!!.trigger
                    PluginInitHelper.initLazyPlugin(pluginInfo)
                }
            }
            if (callback != null) {
                callback.onResponse(ApiResult.success())
            }
        }
    }

    /**
     * Handles a failed module install from startModulesDownload. Errors -1, -7 and -8 go back to
     * the retry queue when the queue accepts them; any other error, or a refused retry, is
     * reported as final.
     */
    internal class DownloadFailureHandler internal constructor(
        private val request: ModuleNameHolder,
        private val callback: DownloadModulesCallback,
        private val listener: DfModulesCallback,
        private val retryCount: Int,
        private val moduleKey: String,
        private val provider: DynamicFeaturesProvider,
        private val startTime: Double
    ) : SplitFailureListener {

        override fun onFailure(exception: SplitInstallException) {
            SpLoggerHelper.log("[Shopee DFM] DynamicFeaturesProviderV2 startDFModulesDownload ${request.moduleNames} onFailure errorCode = ${exception.errorCode}", null
            )

            // Only these error codes are retried through the queue
            if (exception.errorCode == -1 ||
                exception.errorCode == -7 ||
                exception.errorCode == -8
            ) {
                // An accepted retry returns here, so this attempt produces no flow result, tracker
                // event, loading-activity update or failure response.
                if (PluginRetryDownloadQueue.enqueueRetry(request, callback, listener, retryCount)) {
                    return
                }
            } else {
                SpLoggerHelper.log("[Shopee DFM] DynamicFeaturesProviderV2 not adding in retry queue", null
                )
            }

            // Closes the flow that startModulesDownload may have opened under the same moduleKey.
            FlowReporter.reportFlowResult(exception.errorCode, "dynamic_feature_download", moduleKey)

            val endTime = System.currentTimeMillis().toDouble()
            // Samples follow the cancel layout in getModuleSessionStatus, with the error code
            // first. The whole elapsed time is the sixth value, and 0.0 fills the byte count and
            // the seventh. Started at 1000 and failing at 3500, the last four read 2500, 0.0,
            // 2500, 0.0.
            LuBanMgr.get().getCustomTracker().newEvent(9000)?.recordRanges(
                listOf(provider.toSessionKey(request.moduleNames), provider.rnSessionId ?: "")
            )?.apply {
                recordSamples(
                    mutableListOf(
                        exception.errorCode.toDouble(),
                        startTime,
                        endTime,
                        endTime - startTime,
                        0.0,
                        endTime - startTime,
                        0.0
                    )
                )
                start()
            }

            // Both ids 0 finish the loading activity that setSessionIds finds.
            provider.setSessionIds(0, 0)

            callback.onResponse(ApiResult.failureWithMessage(exception.message ?: ""))
        }
    }

    /**
     * Stores a fresh combined session under combinedKey. An id of 0 marks that part with status 5
     * and any other id with 1; the overall status is 5 only when both ids are 0. A replaced
     * session keeps its listener list and sessionCallback is appended to it, so repeated calls for
     * the same key gather listeners.
     */
    private fun recordSession(
        combinedKey: String,
        sessionId: Int,
        bundleSessionId: Int,
        moduleNames: List<String>,
        bundleNames: List<String>,
        sessionCallback: DfSessionCallback
    ) {
        var exist = installSessions.containsKey(combinedKey)
        val moduleDownloadStatus = if (sessionId == 0) 5 else 1
        val bundleDownloadStatus = if (bundleSessionId == 0) 5 else 1
        val installStatus = if (sessionId == 0 && bundleSessionId == 0) 5 else 1
        if (!exist) {
            installSessions[combinedKey] = DynamicFeaturesCombinedDownloadSession(
                sessionId,
                bundleSessionId,
                moduleNames,
                bundleNames,
                moduleDownloadStatus,
                bundleDownloadStatus,
                installStatus,
                0,
                ArrayList<DfSessionCallback>()
            )
        } else {
            installSessions[combinedKey] = DynamicFeaturesCombinedDownloadSession(
                sessionId,
                bundleSessionId,
                moduleNames,
                bundleNames,
                moduleDownloadStatus,
                bundleDownloadStatus,
                installStatus,
                0,
                installSessions[combinedKey]?.listeners ?: ArrayList<DfSessionCallback>()
            )
        }

        installSessions[combinedKey]?.listeners?.add(sessionCallback)
    }

    /**
     * Stores module install sessions for fetchDownloadStatus and for cancellation, but only when a
     * listener is given; with a null listener nothing is recorded.
     */
    private fun recordDownloadResponse(
        sessionId: Int,
        moduleNames: List<String>,
        listener: DfModulesCallback?
    ) {
        if (listener != null) {
            var key = toSessionKey(moduleNames)
            // The first call creates the entry with the current time. Later calls for the same key
            // only replace the session id, keeping the original time and listeners.
            if (!downloadSessions.containsKey(key)) {
                downloadSessions[key] = DynamicFeaturesDFModuleDownloadSession(
                    sessionId,
                    moduleNames,
                    System.currentTimeMillis(),
                    ArrayList<DfModulesCallback>()
                )
            } else {
                downloadSessions[key]?.sessionId = sessionId
            }

            var sessionInfo = downloadSessions[key]
            // The same listener passed twice is added twice.
            sessionInfo?.listeners?.add(listener)
        }
    }

    /**
     * Applies the non-null fields to the combined session matched by module names, or failing that
     * by bundle names. It then recomputes the overall status and notifies listeners only when that
     * status rises. Calls that match no session return quietly.
     */
    fun updateSession(
        sessionId: Int? = null,
        rnSessionId: Int? = null,
        moduleNames: List<String>? = null,
        bundleNames: List<String>? = null,
        moduleDownloadStatus: Int? = null,
        bundleDownloadStatus: Int? = null,
        moduleDownloadErrorCode: Int? = null,
        bundleDownloadErrorMessage: String? = null
    ) {
        var matchingKey: String? = null

        // Matching uses the same sorted, comma-joined form as toSessionKey, so the order of the
        // names does not matter.
        if (moduleNames != null) {
            val modulesKey = moduleNames.sorted().joinToString(",")
            matchingKey = installSessions.keys.firstOrNull { key ->
                val parts = key.split("&")
                parts.size == 2 && parts[0] == modulesKey
            }
        }

        if (matchingKey == null && bundleNames != null) {
            val bundlesKey = bundleNames.sorted().joinToString(",")
            matchingKey = installSessions.keys.firstOrNull { key ->
                val parts = key.split("&")
                parts.size == 2 && parts[1] == bundlesKey
            }
        }

        if (matchingKey == null) {
            return
        }

        var session = installSessions[matchingKey]

        if (session != null) {
            if (sessionId != null) { session.sessionId = sessionId }
            if (rnSessionId != null) { session.rnSessionId = rnSessionId }
            if (moduleDownloadStatus != null) { session.moduleDownloadStatus = moduleDownloadStatus }
            if (bundleDownloadStatus != null) { session.bundleDownloadStatus = bundleDownloadStatus }
            if (moduleDownloadErrorCode != null) { session.moduleDownloadErrorCode = moduleDownloadErrorCode }
            if (bundleDownloadErrorMessage != null) { session.bundleDownloadErrorMessage = bundleDownloadErrorMessage }

            // Read after the updates above, so a part that was just set is already reflected in
            // these values.
            var moduleStatus = session.moduleDownloadStatus
            var bundleStatus = session.bundleDownloadStatus
            var newStatus = session.status ?: 0
            val currentStatus = session.status ?: 0

            // The recomputation is driven by the passed arguments, not the stored ones. A module
            // status in {1, 2, 5, 6} yields the lower of it and the stored bundle status; for
            // example, stored bundle 2 and a module update of 5 give min(2, 5) = 2.
            if (completedStatuses.contains(moduleDownloadStatus)) {
                newStatus = if (bundleStatus != null) {
                    kotlin.math.min(bundleStatus, moduleDownloadStatus ?: 0)
                } else {
                    newStatus
                }
            }

            // Mirror of the module rule. When both arguments qualify, this later result wins.
            if (completedStatuses.contains(bundleDownloadStatus)) {
                newStatus = if (moduleStatus != null) {
                    kotlin.math.min(moduleStatus, bundleDownloadStatus ?: 0)
                } else {
                    newStatus
                }
            }

            // Status 6 from either part overrides the minimum.
            if (moduleDownloadStatus == 6 || bundleDownloadStatus == 6) {
                newStatus = 6
            }

            // The overall status only moves up: with current status 2, a recomputed 1 is ignored
            // and no listener hears of it.
            if (newStatus > currentStatus) {
                session.status = newStatus

                val responseData = DynamicFeaturesGetCombinedDownloadSessionStatusResponse(
                    session.sessionId,
                    session.rnSessionId,
                    session.moduleNames,
                    session.bundleNames,
                    newStatus,
                    session.moduleDownloadStatus,
                    session.bundleDownloadStatus,
                    session.moduleDownloadErrorCode,
                    session.bundleDownloadErrorMessage
                )

                // Session listeners are notified first, then the shared statusListeners, all with
                // the same response.
                installSessions[matchingKey]?.listeners?.forEach { listener ->
                    listener.onResponse(ApiResult.successWithData(responseData))
                }

                statusListeners.forEach { listener ->
                    listener.onResponse(ApiResult.successWithData(responseData))
                }

                // These statuses drop the session, so later updates for these names find no match
                // and return.
                if (newStatus == 5 || newStatus == 7) {
                    installSessions.remove(matchingKey)
                }
            }
        }
    }

    /**
     * Returns 0 when fetchBundleInfo yields nothing, and 0 means there is no bundle session. A
     * non-zero return is the id of the pending download for these bundles.
     */
    private fun startBundleDownload(bundleNames: List<String>, listener: RnBundleCallback?): Int {
        // Asks which of the names are missing; if none are missing, nothing is downloaded and 0 is
        // returned.
        if (fetchBundleInfo(bundleNames).isEmpty()) {
            return 0
        } else {
            var key = toSessionKey(bundleNames)

            // One download per sorted name set: a second request for the same bundles joins the
            // pending one instead of starting another.
            if (!pendingDownloads.containsKey(key)) {
                // Pre-incremented, so ids start at 1. The listener below reads sessionCounter
                // after this step, when it equals newSessionId.
                val newSessionId = ++sessionCounter
                // Only the missing bundles are requested. The listener is given a key string built
                // exactly like the pendingDownloads key, which is the key notifyInstallStatus
                // looks entries up by.
                val controller =
                    ReactManager.get()
                        .reactComponent
                        .downloadManagerProvider
                        .get()
                        .downloadPlugins(
                            fetchBundleInfo(bundleNames),
                            ModuleDownloadListener(
                                this,
                                bundleNames.sorted().joinToString(","),
                                sessionCounter,
                                bundleNames
                            ),
                            1
                        )

                pendingDownloads[key] = DynamicFeaturesRNBundleDownloadSession(
                    newSessionId,
                    bundleNames,
                    ArrayList(),
                    controller
                )
            }

            if (listener != null) {
                pendingDownloads[key]?.listeners?.add(listener)
            }

            // Returns the pending download's id, whether the download was just created or reused.
            return pendingDownloads[key]?.rnSessionId ?: sessionCounter
        }
    }

    /**
     * Starts one module install attempt. retryCount travels with the request into
     * DownloadFailureHandler in case the attempt is retried.
     */
    private fun startModulesDownload(
        request: ModuleNameHolder,
        callback: DownloadModulesCallback,
        listener: DfModulesCallback,
        retryCount: Int
    ) {
        val startTime = System.currentTimeMillis().toDouble()
        // Flow key in request order, unlike toSessionKey, which sorts; the failure handler reports
        // under this same key.
        val moduleKey = request.moduleNames.joinToString(",")
        val statsigUtils = ShopeeApplication.getInstance().component.configStore()
        val isKillSwitchEnabled = statsigUtils.getBoolean(
            "spp_toggle-android",
            "filter_dfm_download_start_record",
            true
        )
        // When the config flag (default true) is on, the flow report starts only if some module
        // has status 0 under the rules of getDownloadSizes, computed here synchronously. When the
        // flag is off, the flow report always starts.
        if (isKillSwitchEnabled) {
            SpLoggerHelper.log(
                "[Shopee DFM] DynamicFeaturesProviderV2 getDFModuleStatus sync ${request.moduleNames}", null
            )
            val names = PluginManager.toModuleNames(request.moduleNames)
            val result = if (names.isEmpty()) {
                ApiResult.failureWithMessage("moduleNames should not be empty")
            } else {
                val results = ArrayList<DFModuleStatus>()
                val loginPlugins = PluginManager.getLoginInstallPluginsFromCCMSOrLocalDefault()
                names.forEach { name ->
                    var status = if (useLocalInstall) 0 else 1
                    var installed = deliveryManager.installedModules.contains(name)

                    var initialized = false
                    val pluginInfo = PluginManager.getPluginByModuleName(name)
                    if (pluginInfo != null) {
                        initialized = if (PluginInitHelper.isPluginInitialized(pluginInfo)) {
                            true
                        } else {
                            val trigger = pluginInfo.dfConfig?.trigger
                            if (DownloadTrigger.Companion.fromValue(trigger) == DownloadTrigger.INSTALL_TIME) {
                                if (loginPlugins.contains(pluginInfo.dfConfig?.moduleName)) {
                                    false
                                } else {
                                    true
                                }
                            } else {
                                false
                            }
                        }
                    }

                    if (useLocalInstall && installed && initialized) {
                        status = 2
                    }

                    if (useLocalInstall && installed && !initialized) {
                        status = 1
                    }

                    if (!useLocalInstall && initialized) {
                        status = 2
                    }

                    SpLoggerHelper.log("[Shopee DFM] getDFModuleStatus sync $name = $status", null
                    )
                    results.add(DFModuleStatus(name, status))
                }
                ApiResult.successWithData(
                    DynamicFeaturesGetDFModuleStatusResponse(
                        results
                    )
                )
            }

            val notInstalledModules =
                (result.data as DynamicFeaturesGetDFModuleStatusResponse).modules.filter { it.status == 0 }
            SpLoggerHelper.log(
                "[Shopee DFM] DynamicFeaturesProviderV2 startDFModulesDownload not installed modules: $notInstalledModules"
            )
            if (notInstalledModules.isNotEmpty()) {
                SpLoggerHelper.log(
                    "[Shopee DFM] DynamicFeaturesProviderV2 startDFModulesDownload actual download, start recordFlowStart"
                )
                FlowReporter.startFlow("dynamic_feature_download", moduleKey)
            }
        } else {
            FlowReporter.startFlow("dynamic_feature_download", moduleKey)
        }

        // The install starts regardless of the statuses computed above; they only decide whether
        // the flow report begins.
        val task = deliveryManager.startInstall(request)
        // The loading activity hears the module session id before it is recorded; id 0 with no
        // bundle session finishes that activity.
        task.addOnSuccessListener { sessionId ->
                setSessionIds(sessionId, 0)

                // A session id of 0 records nothing, so fetchDownloadStatus and cancellation will
                // not find this install.
                if (sessionId != 0) {
                    recordDownloadResponse(sessionId, request.moduleNames, listener)
                }

                callback.onResponse(
                    ApiResult.successWithData(
                        DynamicFeaturesDownloadModulesResponse(sessionId)
                    )
                )
            }
        task.addOnFailureListener(
                DownloadFailureHandler(
                    request,
                    callback,
                    listener,
                    retryCount,
                    moduleKey,
                    this@DynamicFeaturesProvider,
                    startTime
                )
            )
    }

    /**
     * Opens the loading screen (downloadType 0) when asked and some module is not installed. It
     * then either queues the request behind pending retries or starts it at once.
     */
    override fun downloadModules(
        moduleNames: List<String>,
        loadingUI: Int?,
        hideCancelButton: Boolean,
        callback: DownloadModulesCallback,
        listener: DfModulesCallback
    ) {
        SpLoggerHelper.log("[Shopee DFM] DynamicFeaturesProviderV2 | Store = huawei | isDfEnabled = false | downloadDFModules $moduleNames", null
        )
        val names = PluginManager.toModuleNames(moduleNames)
        if (names.isEmpty()) {
            callback.onResponse(ApiResult.failureWithMessage("moduleNames should not be empty"))
            return
        }

        val request = ModuleNameHolder(LinkedList(names))

        if (loadingUI != null && loadingUI > 0) {
            val shouldEnable = moduleNames.isNotEmpty() &&
                moduleNames.any { !deliveryManager.installedModules.contains(it) }
            if (shouldEnable) {
                val intent = Intent(context, DynamicFeatureLoadingActivity_::class.java).apply {
                    putExtra("downloadType", 0)
                    putExtra("moduleNames", ArrayList(names))
                    putExtra("loadingUI", loadingUI)
                    putExtra("hideCancelButton", hideCancelButton)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }

                if (context is Activity) {
                    ActivityCompat.startActivityForResult(context, intent, -1, null)
                } else {
                    context.startActivity(intent, null)
                }
            }
        }

        // While retries are queued, a new request joins the queue instead of starting, and nothing
        // else is done for it here.
        if (PluginRetryDownloadQueue.queue.isNotEmpty()) {
            PluginRetryDownloadQueue.enqueueRetry(request, callback, listener)
            return
        }

        // A fresh request starts with retry count 0.
        startModulesDownload(request, callback, listener, 0)
    }

    /**
     * Cancels the pending bundle download for these names and forgets it; unknown names do
     * nothing. Each element must be a String, or the cast throws ClassCastException.
     */
    override fun cancelDownloads(moduleNames: ArrayList<*>) {
        val key = toSessionKey(moduleNames.map { it as String })
        pendingDownloads[key]?.pluginDownloadController?.cancel()
        pendingDownloads.remove(key)
    }

    /**
     * Cancels the install of the named modules: the given session, else the one recorded under
     * their sorted key; nothing is recorded for them, nothing is cancelled.
     */
    override fun cancelModuleDownload(moduleNames: List<String>, sessionId: Int?) {
        val id = sessionId ?: downloadSessions[toSessionKey(PluginManager.toModuleNames(moduleNames))]?.sessionId ?: return
        deliveryManager.cancelInstall(id)
    }

    /** Cancels the bundle download recorded under the names' sorted key, as cancelDownloads does. */
    override fun cancelBundleDownload(bundleNames: List<String>) {
        cancelDownloads(ArrayList(bundleNames))
    }

    /**
     * Shows the confirmation dialog only for a known session whose state has status 8; otherwise
     * nothing happens.
     */
    override fun showConfirmationDialog(sessionId: Int, activity: Activity) {
        var sessionState = installStates[sessionId]
        if (sessionState != null && sessionState.status == 8) {
            deliveryManager.startConfirmationDialog(sessionState, activity)
        }
    }

    /**
     * Returns the subset of the names that the React load factory reports as missing;
     * startBundleDownload treats an empty result as nothing to download.
     */
    private fun fetchBundleInfo(bundleNames: List<String>): List<String> {
        return ReactManager.get()
            .reactComponent
            .loadFactory
            .getMissingBundleNames(bundleNames)
    }

    /**
     * Returns the names absent from the React manifest, in input order. With no manifest, nothing
     * is flagged and every name passes.
     */
    private fun findInvalidBundles(bundleNames: List<String>): ArrayList<String> {
        val statuses = ArrayList<String>()
        ReactManager.get()
            .reactComponent
            .loadFactory
            .manifest
            ?.let { manifest ->
                bundleNames.forEach { name ->
                    if (!manifest.containsBundle(name)) {
                        statuses.add(name)
                    }
                }
            }

        return statuses
    }

    /**
     * Order-insensitive key: ["b", "a"] and ["a", "b"] both give "a,b". Duplicates stay, so ["a",
     * "a"] gives "a,a".
     */
    private fun toSessionKey(names: List<String>): String {
        return names.sorted().joinToString(",")
    }

    /**
     * Removes a listener from activityListeners, so notifyInstallStatus stops sending to it.
     */
    override fun requestRnBundles(listener: RnBundleCallback) {
        activityListeners.remove(listener)
    }

    /**
     * Adds the activity to loadingActivityListeners; setSessionIds reaches this through
     * DynamicFeaturesReactPackage.provider for downloadType 0 and 2.
     */
    override fun sendPluginEvent(activity: DynamicFeatureLoadingActivity) {
        loadingActivityListeners.add(activity)
    }

    /**
     * Forwards a bundle download status to the pending session's listeners and to every activity
     * listener; name must be the sorted, comma-joined key. Statuses 5 and 6 then remove the
     * pending entry, whether or not it was found.
     */
    fun notifyInstallStatus(name: String, status: Int, message: String, progress: Int) {
        var pendingDownload = pendingDownloads[name]

        if (pendingDownload != null) {
            val result = ApiResult.successWithData(
                GetRNDownloadSessionStatusResponse(
                    pendingDownload.rnSessionId,
                    pendingDownload.bundleNames,
                    status,
                    message,
                    progress
                )
            )

            // Null entries in the listener list are skipped.
            pendingDownload.listeners.forEach { item ->
                item?.onResponse2(result)
            }

            activityListeners.forEach { item ->
                item.onResponse2(result)
            }
        }

        if (status == 5 ||
            status == 6
        ) {
            pendingDownloads.remove(name)
        }
    }

    /**
     * Adds the activity to activityListeners, so it receives every bundle status from
     * notifyInstallStatus.
     */
    override fun onPluginUnload(activity: DynamicFeatureLoadingActivity) {
        activityListeners.add(activity)
    }

    /**
     * Hands session ids to a loading activity: the resumed one, or, if none is resumed, the most
     * recently created DynamicFeatureLoadingActivity. Any activity of another type is ignored.
     */
    private fun setSessionIds(sessionId: Int, rnSessionId: Int) {
        SpLoggerHelper.log("[Shopee DFM] DynamicFeaturesProviderV2 settings sessionId in loading activity sessionId=$sessionId rnSession=$rnSessionId", null
        )
        var currentActivity = ShopeeApplication.getInstance().component.activityTracker().resumedActivity
        if (currentActivity == null) {
            val activityStates = ShopeeApplication.getInstance().component.activityTracker().activityStates
            var latestActivity: DynamicFeatureLoadingActivity? = null
            var latestTime = 0L

            // Keeps the loading activity with the largest createdTime; activities of other types
            // are skipped.
            for ((activity, state) in activityStates) {
                if ((state as ActivityTracker.ActivityState).createdTime > latestTime && activity is DynamicFeatureLoadingActivity) {
                    latestTime = state.createdTime
                    latestActivity = activity
                }
            }

            currentActivity = latestActivity
        }

        SpLoggerHelper.log("[Shopee DFM] DynamicFeaturesProviderV2 setSessionIdsInLoadingActivity currentActivity is ${currentActivity?.javaClass?.simpleName}", null
        )

        if (currentActivity is DynamicFeatureLoadingActivity) {
            val dfActivity = currentActivity

            SpLoggerHelper.log("[Shopee DFM] DynamicFeatureLoadingActivity sessionId=$sessionId, rnSessionId=$rnSessionId, moduleNames=${dfActivity.moduleNames}, bundleNames=${dfActivity.bundleNames}", null
            )
            // Both ids 0 means there is nothing to wait for, so the activity finishes; the ids are
            // still written below.
            if (sessionId == 0 && rnSessionId == 0) {
                currentActivity.finish()
            }

            dfActivity.moduleSessionId = sessionId
            dfActivity.rnSessionId = rnSessionId
            // Types match the downloadType extras used in this class: 0 for module-only, 1 for
            // bundle-only and 2 for combined. Type 0 registers for module results, 1 for bundle
            // results, and 2 for both.
            when (dfActivity.downloadType) {
                0 -> {
                    DynamicFeaturesReactPackage.provider.sendPluginEvent(dfActivity)
                }
                1 -> {
                    DynamicFeaturesReactPackage.provider.onPluginUnload(dfActivity)
                }
                2 -> {
                    DynamicFeaturesReactPackage.provider.sendPluginEvent(dfActivity)
                    DynamicFeaturesReactPackage.provider.onPluginUnload(dfActivity)

                    // A part with no session has nothing to download, so its progress is set to
                    // 100 before the screen refreshes.
                    if (sessionId == 0) {
                        dfActivity.moduleProgress = 100
                    }

                    if (rnSessionId == 0) {
                        dfActivity.bundleProgress = 100
                    }

                    dfActivity.updateProgress()
                }
            }
        }
    }

    companion object {
        /** notifyInstallStatus of owner, in the form the Java callers use (owner first). */
        @JvmStatic
        fun notifyInstallStatus(owner: DynamicFeaturesProvider, name: String, status: Int, message: String, progress: Int) {
            owner.notifyInstallStatus(name, status, message, progress)
        }

        /**
         * updateSession of owner with its default arguments, in the form the Java callers use
         * (owner first, the default-argument mask last: bit i set gives parameter i its default, null).
         */
        @JvmStatic
        fun updateSession(
            owner: DynamicFeaturesProvider,
            sessionId: Int?,
            rnSessionId: Int?,
            moduleNames: List<String>?,
            bundleNames: List<String>?,
            moduleDownloadStatus: Int?,
            bundleDownloadStatus: Int?,
            moduleDownloadErrorCode: Int?,
            bundleDownloadErrorMessage: String?,
            mask: Int
        ) {
            // For example, mask 12 (bits 2 and 3) nulls moduleNames and bundleNames, so no session
            // can match and the call returns without change.
            owner.updateSession(
                if (mask and 1 != 0) null else sessionId,
                if (mask and 2 != 0) null else rnSessionId,
                if (mask and 4 != 0) null else moduleNames,
                if (mask and 8 != 0) null else bundleNames,
                if (mask and 16 != 0) null else moduleDownloadStatus,
                if (mask and 32 != 0) null else bundleDownloadStatus,
                if (mask and 64 != 0) null else moduleDownloadErrorCode,
                if (mask and 128 != 0) null else bundleDownloadErrorMessage
            )
        }
    }
}
