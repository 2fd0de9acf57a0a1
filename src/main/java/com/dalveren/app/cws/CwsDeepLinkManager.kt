/*
 * Builds the intent that opens CwsContentActivity from deep-link parameters and starts preloading
 * for that launch under a trace key. createCwsIntent makes sure fullParams carries
 * "__deep_link_time__", creating it from the clock when it is missing. It then calls
 * preparePreload unless pendingTraces already holds that key. preparePreload registers a React
 * Native manager and requests the confirmation page, either at once or, when Cronet is not ready,
 * through an init callback paired with a timeout coroutine. releaseTrace clears the per-trace
 * entries. All of this shared state lives in concurrent collections on this singleton, keyed by
 * trace key.
 */
package com.dalveren.app.cws

import android.app.Activity
import android.content.Intent
import com.google.gson.JsonObject
import com.dalveren.app.apm.utils.JsonElementAsPrimitive
import com.dalveren.app.apm.utils.JsonHelper
import com.dalveren.app.apm.utils.StringPrimitiveFilter
import com.dalveren.app.cws.ccms.CcmsFlags
import com.dalveren.app.cws.e2e.E2eReporter
import com.dalveren.app.cws.net.CwsNetworkManager
import com.dalveren.app.cws.net.PrepareCancelAction
import com.dalveren.app.cws.net.prepareTimeoutCoroutine
import com.dalveren.app.cws.rn.ReactNativeManager
import com.dalveren.app.cws.rn.RnInstanceRegistry
import com.dalveren.app.deeplink.DeepLinkConfig
import com.dalveren.app.network.cronet.CronetInitCallback
import com.dalveren.app.network.cronet.CronetUtils
import com.dalveren.app.network.cronet.preload.CronetPreloader
import com.dalveren.sz.picuploadsdk.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

object CwsDeepLinkManager {

    @JvmField
    val lowercaseTokens: List<String> = listOf("".lowercase(Locale.ROOT))
    @JvmField
    val ccmsEnabled: Boolean = CcmsFlags.enabled
    /**
     * Trace keys whose preload has started; preparePreload adds them, createCwsIntent checks them
     * to avoid a second preparation, and releaseTrace removes them.
     */
    @JvmField
    val pendingTraces: ConcurrentLinkedQueue<String> = ConcurrentLinkedQueue()
    /**
     * Per-trace callbacks; in this code they are only removed, in releaseTrace.
     */
    @JvmField
    var preloadTasks: ConcurrentHashMap<String, CwsContentCallback> = ConcurrentHashMap()
    @JvmField
    var preloadStates: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()

    @JvmStatic
    fun createCwsIntent(activity: Activity, fullParams: JsonObject): Intent {
        // A missing value falls back to empty, so both a missing and an empty key lead to a fresh
        // one.
        var traceKey = JsonHelper.getOrNull(
            fullParams,
            "__deep_link_time__",
            StringPrimitiveFilter,
            JsonElementAsPrimitive
        ) ?: ""
        if (traceKey.isEmpty()) {
            // The new key is the current millisecond clock value as text; it is written back into
            // fullParams so the activity sees the same key.
            traceKey = System.currentTimeMillis().toString()
            fullParams.addProperty("__deep_link_time__", traceKey)
            preparePreload(fullParams, traceKey)
        } else if (!pendingTraces.contains(traceKey)) {
            // A key supplied by the caller is prepared only if this process has not already
            // prepared it.
            preparePreload(fullParams, traceKey)
        }


        val launchType = JsonHelper.getStringOrEmpty(fullParams, "__from_deep_link__")
        // This is read after the key may have been written, so LAUNCH_START_TIME always equals
        // CWS_TRACE_KEY.
        val timestamp = JsonHelper.getStringOrEmpty(fullParams, "__deep_link_time__")
        val delayDuration = JsonHelper.getStringOrEmpty(fullParams, "__dl_delay_duration__")


        E2eReporter.reportStartupStep("HomeActivity-jumpToCws")

        val intent = Intent(activity, CwsContentActivity::class.java).apply {
            putExtra("CWS_TRACE_KEY", traceKey)
            putExtra("LAUNCH_TYPE", launchType)
            putExtra("LAUNCH_START_TIME", timestamp)
            putExtra("DELAY_DURATION", delayDuration)
            // The params are serialized after all additions, so they include the time key and, if
            // preload ran, "centralisedPromotion".
            putExtra("FULL_PARAMS", fullParams.toString())
        }
        return intent
    }

    @JvmStatic
    fun preparePreload(fullParams: JsonObject, traceKey: String) {
        // The key is recorded before any work starts, so later createCwsIntent calls with this key
        // skip preparation.
        pendingTraces.add(traceKey)

        val reactManager = ReactNativeManager(traceKey)

        // This mutates the caller's object and must come before toString, so the React Native
        // props include the flag.
        fullParams.addProperty(
            "centralisedPromotion",
            DeepLinkConfig.enableCentralisedPromotion
        )
        val paramProps = fullParams.toString()

        reactManager.moduleName = "@shopee-rn/spp-acquiring-cws/CHECKOUT_SELECTION_CONFIRM"
        reactManager.propsString = paramProps
        reactManager.initReactNative(true)

        // Registered under the trace key so that releaseTrace can drop it later.
        RnInstanceRegistry.instances.put(traceKey, reactManager)

        if (CronetUtils.cronetInitialized.get()) {
            CwsNetworkManager.requestConfirmationPage(fullParams, traceKey)
            Logger2.info("CwsNetworkManager", "$traceKey-> prepare for finishInit cronet")
        } else {
            // cronet is not ready yet: start it and hand the request to the init callback
            CronetPreloader.initCronet()
            // The timeout coroutine and PrepareCancelAction share one AtomicBoolean, trace key and
            // params; the action also holds the job and scope and waits in pendingInitCallbacks.
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
            val cancelled = AtomicBoolean(false)
            val job = scope.launch {
                prepareTimeoutCoroutine(cancelled, traceKey, fullParams)
            }
            val onCronetReady = PrepareCancelAction(cancelled, traceKey, fullParams, job, scope)
            CronetUtils.pendingInitCallbacks.add(CronetInitCallback(onCronetReady))
        }

        E2eReporter.reportStartupStep("Cws-preload-start")
        Logger2.info("CwsContentManager", "prepare->$traceKey")
    }

    @JvmStatic
    fun releaseTrace(traceKey: String) {
        // Removing a key that was never added leaves these concurrent maps and the queue
        // unchanged.
        preloadTasks.remove(traceKey)
        CwsNetworkManager.responseRecords.remove(traceKey)
        CwsNetworkManager.responseModels.remove(traceKey)
        CwsNetworkManager.sessions.remove(traceKey)
        Logger2.info("CwsNetworkManager", "$traceKey->release")
        RnInstanceRegistry.instances.remove(traceKey)
        pendingTraces.remove(traceKey)
        Logger2.info("CwsContentManager", "$traceKey->release")
    }
}
