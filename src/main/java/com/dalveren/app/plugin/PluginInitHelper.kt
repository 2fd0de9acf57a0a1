/*
 * Sets up downloaded plugins. initLazyPlugin builds a provider from a PluginConfig, initializes it
 * and records it in pluginStates. It then wires the provider into each subsystem whose interface
 * it implements: app routes, SDK routes, both React bridges, web bridges, key and trust managers,
 * and HTTP interceptors. initPlugins runs that for every pending plugin, and isPluginInitialized
 * reads the shared state map. A call that passes the initialized check opens a
 * dynamic_feature_init flow, which ends with an error metric when no provider is made or with a
 * success report at the end.
 */
package com.dalveren.app.plugin

import android.os.SystemClock
import android.text.TextUtils
import com.beeasy.toppay.R
import com.facebook.react.NativeModuleRegistryBuilder
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContext
import com.google.android.play.core.splitinstall.o0
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.apm.nonfatal.NonFatalRecorder
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.network.cronet.CronetUtils
import com.dalveren.app.network.keymanagers.NetworkKeyManager
import com.dalveren.app.react.ReactManager
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.arch.network.http.plugin.CompositePluginInterceptor
import com.dalveren.base.app.AppLifecycleCallback
import com.dalveren.base.network.NetworkInterceptorProvider
import com.dalveren.base.network.X509KeyManagerProvider
import com.dalveren.base.network.X509TrustManagerProvider
import com.dalveren.base.react.ReactCallback
import com.dalveren.base.react.ReactModuleProviderLegacy
import com.dalveren.base.react.ReactModuleProviderV3
import com.dalveren.base.react.ReactPackageProvider
import com.dalveren.base.route.AppRouteProvider
import com.dalveren.base.shopeesdk.ShopeeSdkInitListener
import com.dalveren.base.shopeesdk.ShopeeSdkProvider
import com.dalveren.base.web.WebBridgeProvider
import com.dalveren.core.context.ContextHolder
import com.dalveren.navigator.routing.HandlerGroup
import com.dalveren.navigator.routing.RouteRegistry
import com.dalveren.sdk.SdkRegistry
import com.dalveren.sz.picuploadsdk.PicUploadSdk
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.utils.MetricFactory
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicInteger

object PluginInitHelper {

    /**
     * Maps plugin id to an initialized flag. Only true is ever written, so a missing id reads as
     * not initialized. An entry is added once a provider has been created and initialized.
     */
    private val pluginStates = ConcurrentHashMap<String, Boolean>()

    internal val executor: Lazy<ExecutorService> = lazy {
        Executors.newSingleThreadExecutor()
    }

    val isPluginInitFinished by lazy { AtomicInteger(0) }

    private val lock by lazy { CountDownLatch(1) }

    /**
     * Returns true when the plugin was already set up or setup reaches the end, and false only
     * when no provider can be created. Throws from the first init call and from unguarded hooks
     * reach the caller. Example: a second call with the same pluginId returns true at the early
     * check, without opening a new flow.
     */
    @JvmStatic
    fun initLazyPlugin(config: PluginConfig): Boolean {

        SpLoggerHelper.log(
                "[Shopee DFM] PluginInitHelper.initLazyPlugin pluginId = ${config.pluginId}")

        if (isPluginInitialized(config)) {
            return true
        }

        // This runs before the provider is created, so it happens even when createProvider later
        // returns null.
        if (TextUtils.equals("cronet", config.pluginId)) {
            CronetUtils.init()
        }

        val pluginId = config.pluginId
        val pairs = LabelMap().apply { put("value", config.pluginId) }
        // start of the dynamic feature init flow
        FlowReporter.flowStartTimes["dynamic_feature_init"] = SystemClock.elapsedRealtime()
        // Records a start time and a start metric under the same flow key that the error metric or
        // the success report below uses.
        CyberEyeManager.reportMetric(
                MetricFactory.flowStartTotal(
                        "dynamic_feature_init",
                        pluginId,
                        pairs))

        val provider = PluginManager2.createProvider(config)
        // With no provider, an error metric is sent and false is returned. The plugin stays out of
        // pluginStates, so a later initPlugins or initLazyPlugin call tries it again.
        if (provider == null) {
            val labelMap = LabelMap().apply { put("value", config.pluginId) }
            CyberEyeManager.reportMetric(
                    MetricFactory.flowErrorTotal(
                            82001,
                            labelMap,
                            "dynamic_feature_init",
                            pluginId))
            return false
        }

        // The first init gets a context from ContextHolder built from the plugin id. It has no try
        // block, so a throw here leaves the plugin unmarked and reaches the caller.
        provider.init(
                ShopeeApplication.getInstance(),
                ContextHolder.createContext(pluginId, pluginId))

        try {
            // The second init passes the application as both arguments. A throw here is recorded
            // as a critical non-fatal, and setup continues.
            provider.init(ShopeeApplication.getInstance(), ShopeeApplication.getInstance())
        } catch (e: Throwable) {
            NonFatalRecorder.reportCriticalException(LuBanMgr.getNonFatalTracker(), e, "00000032")
        }

        // re-register pic upload here
        PicUploadSdk.init(ShopeeApplication.getInstance())

        // The plugin is marked before the capability hooks below run. If any of them throws, the
        // plugin still counts as initialized, and later calls return true at the early check.
        pluginStates[config.pluginId] = true

        if (provider is ShopeeSdkInitListener) {
            provider.onShopeeSdkInit()
        }

        // onHomePageRendered is called right away with no guard. onPostLaunchTask below is guarded
        // only against Exception, so an Error still propagates.
        if (provider is AppLifecycleCallback) {
            provider.onHomePageRendered()
        }

        if (provider is AppLifecycleCallback) {
            try {
                provider.onPostLaunchTask()
            } catch (e: Exception) {
                LuBanMgr.getNonFatalTracker().report(e, e.message)
            }
        }

        // init apprl route
        if (provider is AppRouteProvider) {
            // All app routes from the provider go into one handler group, in the order provided,
            // and that group is registered with 0 as the first argument.
            val group = HandlerGroup()
            provider.provideApprlRoutes().forEach {
                group.addHandler(it)
            }
            RouteRegistry.getInstance().register(0, group)
        }

        if (provider is ShopeeSdkProvider) {
            // Each SDK component is cast to the SDK RouteRegistry type and appended to
            // SdkRegistry's shared route list. An element of another type throws
            // ClassCastException, which stops setup.
            for (route in provider.getSdkComponents(o0.t(R.string.sp_function_not_available))) {
                SdkRegistry.routes.value.add(route as com.dalveren.sdk.routing.RouteRegistry)
            }
        }

        // init react module
        if (provider is ReactPackageProvider) {
            val reactInstanceManager: ReactInstanceManager =
                    ReactManager.getInstance().reactComponent.reactInstanceManager
            // With no React context yet, registration waits for the first context (the listener then
            // removes itself); otherwise it runs now on the calling thread.
            if (reactInstanceManager.currentReactContext == null) {
                reactInstanceManager.addReactInstanceEventJsThreadListener(JsThreadInitListener(provider))
            } else {
                registerNativeModules(reactInstanceManager.currentReactContext, provider)
            }
        }

        // On the Fabric bridge path, nothing is registered when there is no Fabric manager. With a
        // manager but no context, registration waits for its instance event. With a live context,
        // registration is posted to the JS queue thread rather than run on the calling thread.
        if (provider is ReactCallback) {
            val reactInstanceManager = ReactManager.getFabricInstanceManager()
            if (reactInstanceManager?.currentReactContext == null) {
                if (reactInstanceManager != null) {
                    reactInstanceManager.addReactInstanceEventListener {
                        // The context is read again when the event fires; it is not captured at
                        // this point.
                        registerNativeModulesV2(reactInstanceManager.currentReactContext, provider)
                    }
                }
            } else if (reactInstanceManager != null) {
                reactInstanceManager.currentReactContext?.runOnJSQueueThread {
                    registerNativeModulesV2(reactInstanceManager.currentReactContext, provider)
                }
            }
        }

        // init legacy react bridge module
        if (provider is ReactModuleProviderLegacy) {
            // Legacy module providers are wired only when a context already exists. With none,
            // nothing is deferred, and these modules are skipped for this setup.
            ReactManager.getInstance().reactComponent.reactInstanceManager.currentReactContext?.let { reactContext ->
                val nativeModules = provider.provideNativeModules(reactContext as ReactApplicationContext)
                PluginManager.registerViewManagers(reactContext, nativeModules)
            }
        }

        // init V2 react bridge module
        if (provider is ReactModuleProviderV3) {
            // This works like the legacy case but against the Fabric manager; a missing manager
            // also skips this step.
            ReactManager.getFabricInstanceManager()?.currentReactContext?.let { reactContext ->
                val moduleList = provider.provideNativeModulesV2(
                        reactContext as com.facebook.shopee.react.bridge.ReactApplicationContext)
                PluginManager.registerViewManagersWithAllManagers(reactContext, moduleList)
            }
        }

        //    WebBridgeProvider
        if (provider is WebBridgeProvider) {
            try {
                // Only the most recent web view of each kind gets packages, and the provider is
                // asked separately for each holder. Any failure here is logged and reported
                // without stopping setup.
                val reactHolder = ShopeeApplication.getInstance().userComponent.getBaseUi().findLatestWebView()
                val buddyHolder = ShopeeApplication.getInstance().userComponent.getBaseUi().findLatestWeb2View()

                reactHolder?.webBridge?.let { commonWebViewManager ->
                    provider.provideWebBridgePackages(reactHolder).forEach {
                        commonWebViewManager.attachModules(it)
                    }
                }

                buddyHolder?.webBridge?.let { price ->
                    provider.provideWebBridgePackages(buddyHolder).forEach {
                        price.addModule(it)
                    }
                }
            } catch (e: Throwable) {
                AppLogger.d(e)
                LuBanMgr.getNonFatalTracker().report(e)
            }
        }

        // provide NetworkKeyManager
        if (provider is X509KeyManagerProvider) {
            try {
                // A provider whose class simple name equals this string adds its key managers from
                // ThreadPoolRunner.runOnWorker; every other provider adds them on the calling
                // thread. Failures thrown directly in this block are only logged.
                if (provider::class.java.simpleName == "SeabankAuthProvider") {
                    ThreadPoolRunner.runOnWorker {
                        provider.provideX509KeyManager().forEach {
                            NetworkKeyManager.Holder.INSTANCE.addKeyManager(it.first, it.second)
                        }
                    }
                } else {
                    provider.provideX509KeyManager().forEach {
                        NetworkKeyManager.Holder.INSTANCE.addKeyManager(it.first, it.second)
                    }
                }
            } catch (e: Throwable) {
                AppLogger.d(e)
            }
        }

        // provide X509TrustManagerProvider
        if (provider is X509TrustManagerProvider) {
            try {
                // This applies the same split as the key-manager step, for trust managers.
                if (provider::class.java.simpleName == "SeabankAuthProvider") {
                    ThreadPoolRunner.runOnWorker {
                        provider.provideX509TrustManager().forEach {
                            NetworkKeyManager.Holder.INSTANCE.addTrustManager(it.first, it.second)
                        }
                    }
                } else {
                    provider.provideX509TrustManager().forEach {
                        NetworkKeyManager.Holder.INSTANCE.addTrustManager(it.first, it.second)
                    }
                }
            } catch (e: Throwable) {
                AppLogger.d(e)
            }
        }

        // Interceptors are stored under the first value of each pair, so a key already present is
        // overwritten. This step has no try block.
        if (provider is NetworkInterceptorProvider) {
            provider.providerInterceptors().forEach {
                CompositePluginInterceptor.getInstance().interceptors[it.first] = it.second
            }
        }

        SpLoggerHelper.log("[Shopee DFM] PluginInitHelper.initLazyPlugin successful")

        // This is reached only when every step above returned normally. It closes, with a success
        // status, the flow opened before the provider was created.
        FlowReporter.endFlowWithStatus(
                "dynamic_feature_init",
                MetricFactory.Status2.SUCCESS,
                config.pluginId)

        return true
    }

    /**
     * Sets up every plugin not yet initialized that names a provider, for an activity opened before
     * the plugins were set up; a plugin whose provider can't be made (not installed) stays for a
     * later call. The registry's bundled modules that name no provider are no plugins to set up.
     */
    fun initPlugins(activity: android.app.Activity) {
        SpLoggerHelper.log("[Shopee DFM] PluginInitHelper.initPlugins from ${activity.javaClass.simpleName}")
        // The filter runs once before the loop. Two configs sharing an id therefore both pass it,
        // and the second one returns at initLazyPlugin's early check. A false result leaves that
        // plugin pending.
        plugins.filter { !isPluginInitialized(it) && (it.pluginInstanceCreator != null || !TextUtils.isEmpty(it.pluginClass)) }
            .forEach { initLazyPlugin(it) }
    }

    /**
     * Only an explicit true counts; an id never set up reads as null and returns false.
     */
    @JvmStatic
    fun isPluginInitialized(config: PluginConfig): Boolean {
        return pluginStates[config.pluginId] == true
    }


    /**
     * Called directly when a React context exists, or later from the JS-thread listener. Native
     * modules are built against the manager's current context, read inside the lock, not against
     * the argument. Example: a null argument with a live manager context still extends native
     * modules, then returns before registering view managers.
     */
    @JvmStatic
    fun registerNativeModules(
        context: com.facebook.react.bridge.ReactContext?,
        provider: ReactPackageProvider
    ) {
        val reactPackages = provider.provideReactPackages()
        // Uses the same lock as registerNativeModulesV2, so the two never extend native modules at
        // the same time.
        synchronized(PluginManager) {
            val reactInstance: ReactInstanceManager =
                ReactManager.getInstance().reactComponent.reactInstanceManager
            val reactContext = reactInstance.currentReactContext
            if (reactContext != null) {
                val builder = NativeModuleRegistryBuilder(
                    reactContext as ReactApplicationContext,
                    reactInstance
                )
                try {
                    reactPackages.forEach { reactPackage ->
                        builder.processPackage(reactPackage)
                    }
                    reactContext.catalystInstance?.extendNativeModules(builder.build())
                } catch (e: RuntimeException) {
                    SpLoggerHelper.logMessage("[Shopee DFM] PluginManager.registerNativeModules " +
                            "error: $e")
                    NonFatalRecorder.reportCriticalException(
                        LuBanMgr.getNonFatalTracker(),
                        e,
                        "00000031"
                    )
                }
            }
        }
        context ?: return
        reactPackages.forEach { reactPackage ->
            PluginManager.registerViewManagers(
                context,
                reactPackage.createViewManagers(context as ReactApplicationContext)
            )
        }
    }

    // V2 react bridge variant of registerNativeModules
    internal fun registerNativeModulesV2(
        context: ReactContext?,
        provider: ReactCallback
    ) {
        // Unlike the legacy variant, this one catches no failures, so they propagate into the
        // event listener or JS-queue task that called it.
        val reactPackages: List<com.facebook.shopee.react.ReactPackage> =
            provider.provideReactPackagesV2()
        synchronized(PluginManager) {
            val reactInstance: com.facebook.shopee.react.ReactInstanceManager =
                ReactManager.getFabricInstanceManager() ?: return@synchronized
            val reactContext = reactInstance.currentReactContext
            if (reactContext != null) {
                val builder = com.facebook.shopee.react.NativeModuleRegistryBuilder(
                    reactContext as com.facebook.shopee.react.bridge.ReactApplicationContext,
                    reactInstance
                )
                reactPackages.forEach { reactPackage ->
                    builder.processPackage(reactPackage, false)
                }
                reactContext.catalystInstance?.extendNativeModules(builder.build())
            }
        }
        context ?: return
        reactPackages.forEach { reactPackage ->
            PluginManager.registerViewManagersWithAllManagers(
                context,
                reactPackage.createViewManagers(context as com.facebook.shopee.react.bridge.ReactApplicationContext)
            )
        }
    }


}
