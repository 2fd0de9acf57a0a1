/*
 * Sets up the Cronet network component at app start and publishes it, its inner service and a
 * network config through ServiceRouter under the cronet context. init stores the plugin context,
 * calls initializeCronet and subscribes to a "notifyDidInitializeCronet" event that calls
 * initializeCronet again. The isInitialized flag makes repeat calls return early once setup has
 * been queued. The setup itself runs on a worker thread: initService registers the component
 * providers, and runInitialization reads a cached QUIC host list from SharedPreferences, builds a
 * NetworkConfig, starts the component and emits a finish event.
 */
package com.dalveren.app.sdk.cronet

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.camera.camera2.internal.compat.q
import com.google.gson.JsonObject
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner
import com.dalveren.base.AppInitializer
import com.dalveren.core.context.BaseContext
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.core.servicerouter.data.RouterServiceMode
import com.dalveren.core.servicerouter.data.ServiceConfig
import com.dalveren.cronet.service.CronetFilter
import com.dalveren.cronet.service.CronetService
import com.dalveren.lib.integrate.CronetComponent
import com.dalveren.lib.integrate.CronetComponentImpl
import com.dalveren.lib.integrate.config.HostConfig
import com.dalveren.lib.integrate.config.NetworkConfig
import com.dalveren.sdk.SdkRegistry
import com.dalveren.sdk.event.Event2
import com.dalveren.sdk.event.JsonEvent
import com.dalveren.sdk.event.EventListener2
import org.json.JSONArray
import org.json.JSONObject

class CronetProvider : AppInitializer() {
    /**
     * Lazy so app is first read on the worker in runInitialization, after init has set up
     * the app.
     */
    private val spQuicHins by lazy { app.getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE) }
    /**
     * Each delivery of the stored "notifyDidInitializeCronet" event runs initializeCronet, which
     * returns at once when isInitialized is already true.
     */
    private val notifyDidInitializeCronet = object : EventListener2 {
        override fun onEvent(event: Event2?) {
            initializeCronet()
        }
    }

    /**
     * Null until the worker first runs initService; after that the same instance is kept and
     * reused on later calls.
     */
    private var cronetComponent: CronetComponent? = null
    /**
     * Stays null if the reflective read in initService fails, and runInitialization then logs null
     * for it.
     */
    private var cronetService: CronetService? = null
    /**
     * initializeCronet writes this flag on its calling thread and may read it on another thread,
     * so Volatile makes the write visible to later callers.
     */
    @Volatile
    private var isInitialized = false

    /**
     * Called on the worker thread. The component is created once, but both providers are
     * registered on every call. The provider lambdas return the field's current value, so after a
     * failed reflective read the CronetService provider throws and its lookup gives null.
     */
    private fun initService() {
        if (cronetComponent == null) {
            cronetComponent = CronetComponentImpl()
            AppLogger.h("$TAG initService register cronetComponent: $cronetComponent")
        }
        val serviceRouter = ServiceRouter
        serviceRouter.registerProviderWithContext(getCronetContext(), ServiceConfig(CronetComponent::class.java, RouterServiceMode.NO)) {
            cronetComponent!!
        }
        if (cronetService == null) {
            try {
                // The component keeps its service in a private field, so it is read reflectively
                val cronetServiceField = cronetComponent?.javaClass?.getDeclaredField("cronetService")
                // The field is private, so without isAccessible the get call would throw
                // IllegalAccessException, which the catch below would log.
                cronetServiceField?.isAccessible = true
                // The cast is to a nullable type, so a field that holds null leaves cronetService
                // null without throwing.
                cronetService = (cronetServiceField?.get(cronetComponent)) as CronetService?
                AppLogger.h("$TAG initService register cronetService: $cronetService")
            } catch (e: Exception) {
                AppLogger.c("$TAG initService register cronetService error: $e")
            }
        }

        serviceRouter.registerProviderWithContext(getCronetContext(), ServiceConfig(CronetService::class.java, RouterServiceMode.NO)) {
            cronetService!!
        }
    }

    private fun initializeCronet() {
        if (isInitialized) return

        var isCronetOK = true

        val serviceRouter = ServiceRouter
        // Cronet defaults to allowed: with no CronetFilter registered, or when isAllowed throws,
        // isCronetOK is true. Only an explicit false from the filter stops setup.
        val cronetFilter = serviceRouter.getService(CronetFilter::class.java)
        if (cronetFilter != null) {
            isCronetOK = try {
                cronetFilter.isAllowed("cronet_android")
            } catch (e: Exception) {
                true
            }
        }
        AppLogger.h("$TAG CronetProvider init called >>>\u3000$isCronetOK")
        if (isCronetOK) {
            ThreadPoolRunner.runOnWorker { runInitialization() }
        } else {
            // Returning here leaves isInitialized false, so a later "notifyDidInitializeCronet"
            // event runs the filter check again.
            return
        }

        // The flag is set right after the task is queued, so it can be true before
        // runInitialization has finished on the worker.
        isInitialized = true
    }

    /**
     * initService must run first so that cronetComponent exists for initCronet. The NetworkConfig
     * provider is registered before initCronet is called.
     */
    private fun runInitialization() {
        initService()
        val cacheData = spQuicHins.getString(CACHE_DATA_KEY, null)
        // A missing, malformed or disabled cache makes parseHostConfigData return null, which
        // becomes an empty list, so Cronet still starts with no always-allowed hosts.
        val hostConfigList = parseHostConfigData(cacheData) ?: ArrayList()
        val alwaysAllowHostsList = ArrayList<HostConfig>()
        if (hostConfigList.isNotEmpty()) {
            alwaysAllowHostsList.addAll(hostConfigList.filterNotNull())
        }
        // The second argument is 15 * 1024 * 1024 = 15,728,640, widened to Long.
        val networkConfig = NetworkConfig(alwaysAllowHostsList, (15 * 1024 * 1024).toLong())

        ServiceRouter.registerProviderWithContext(getCronetContext(), ServiceConfig(NetworkConfig::class.java, RouterServiceMode.NO)) {
            networkConfig
        }

        cronetComponent?.initCronet(app, networkConfig)
        AppLogger.h("$TAG cronet init with cronetService: $cronetService and configuration: ${cronetService?.configuration?.string()}")

        // The finish event is sent only after initCronet returns, still on the worker thread.
        notifyAppEvent()
    }

    /**
     * Builds a JsonEvent with an empty JSON payload and passes it, with the emitter and the
     * "notifyCronetInitFinisehed" name, into the task handed to ExecutorProxy.execute along with
     * the emitter's executor.
     */
    private fun notifyAppEvent() {
        val emitter = SdkRegistry.getEventEmitter()
        val event = JsonEvent(JsonObject())
        ExecutorProxy.execute(q(7, emitter, "notifyCronetInitFinisehed", event), emitter.executor)
    }

    /**
     * Returns null when the cache is absent or empty, when "success" is not true, when the global
     * http3 switch is missing or off, or when the per-host object is missing; any JSON exception
     * is logged and also gives null. Example:
     * {"success":true,"result":{"alb_http3_global":{"enable":true},"alb_http3":{"a":["/x"],"b":[]}}}
     * yields one HostConfig for host "a" with paths ["/x"], and "b" is skipped because its array
     * is empty.
     */
    private fun parseHostConfigData(cacheData: String?): ArrayList<HostConfig?>? {
        return try {
            if (cacheData == null || TextUtils.isEmpty(cacheData)) {
                null
            } else {
                val dataJsonObject = JSONObject(cacheData)
                if (!dataJsonObject.optBoolean("success")) {
                    return null
                }
                val resultJsonObject = dataJsonObject.optJSONObject("result")
                val globalQuicObj = resultJsonObject
                        ?.optJSONObject("alb_http3_global")
                if (globalQuicObj == null || !globalQuicObj.optBoolean("enable")) {
                    return null
                }
                // resultJsonObject is non-null here, because globalQuicObj could only be non-null
                // if resultJsonObject was.
                val hostsJsonObject = resultJsonObject
                        .optJSONObject("alb_http3")
                        ?: return null
                val keys = hostsJsonObject.keys()
                val configList = ArrayList<HostConfig?>()
                while (keys.hasNext()) {
                    val host = keys.next()
                    // A value that is not a JSON array becomes null through the safe cast, so that
                    // host is skipped instead of throwing.
                    val hosts = (hostsJsonObject[host] as? JSONArray)?.toArrayList()
                    if (hosts != null && hosts.isNotEmpty()) {
                        val config = HostConfig(host, paths = hosts)
                        AppLogger.h("$TAG parseHostsData add host: $config")
                        configList.add(config)
                    }
                }
                return configList
            }
        } catch (e: Exception) {
            AppLogger.h("$TAG parseHostsData exception: $e")
            null
        }
    }

    /**
     * optString converts each item to a string without throwing, so the list always has exactly
     * length() entries, in array order.
     */
    private fun JSONArray.toArrayList(): ArrayList<String> {
        val list = ArrayList<String>()
        val count = this.length()
        for (i in 0 until count) {
            list.add(this.optString(i))
        }
        return list
    }

    /**
     * cronetContext is assigned before initializeCronet so that the worker's getCronetContext
     * calls find it set. The event listener is registered only after the first setup attempt.
     */
    override fun init(app: Application) {
        super.init(app)
        cronetContext = pluginContext
        initializeCronet()

        registerEmitObservers()
    }

    private fun registerEmitObservers() {
        val emitter = SdkRegistry.getEventEmitter()
        emitter.asyncStoreListener("notifyDidInitializeCronet", notifyDidInitializeCronet)
    }

    companion object {
        /**
         * Because this is lateinit, getCronetContext throws UninitializedPropertyAccessException
         * if it is called before init has assigned it.
         */
        private lateinit var cronetContext: BaseContext

        @JvmStatic
        fun getCronetContext(): BaseContext {
            return cronetContext
        }

        /**
         * Private SharedPreferences file and key from which runInitialization reads the cached
         * QUIC rule JSON.
         */
        private const val CACHE_FILE_NAME = "cronet_quic_whitelist"
        private const val CACHE_DATA_KEY = "quic_rule_json"
        const val TAG = "[CronetProvider]"
    }
}
