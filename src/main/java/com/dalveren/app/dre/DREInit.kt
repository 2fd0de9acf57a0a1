/*
 * Sets up the dynamic rendering engine at most once per process and reports how that went. init
 * picks one of two paths: safe mode runs initInner at once on the caller's thread with the
 * code-push toggles and callbacks, while the normal path runs it on an IO coroutine with
 * DREConfigManager. initInner calls initBase, which builds a DREConfig from adapters and starts
 * DynamicRenderingEngine, then registers the instant modules and, outside safe mode, starts the
 * asset manager with tracking listeners. The flags dreInited, initBaseSuccess and isInitRunning
 * are shared between these steps, and waitInit lets a caller either run the setup itself or wait
 * up to five seconds for it.
 */
package com.dalveren.app.dre

import android.content.Context
import android.util.Pair

import com.beeasy.toppay.R
import com.facebook.react.modules.network.OkHttpClientProvider
import com.facebook.react.modules.network.ShopeeNetworkProvider
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.apm.nonfatal.NonFatalRecorder
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.ccms.ModuleUpdateListener
import com.dalveren.app.dre.codepush.CodePushDREExceptionCallback
import com.dalveren.app.dre.codepush.CodePushDREFeatureToggleAdapter
import com.dalveren.app.dre.codepush.CodePushDREToggleManager
import com.dalveren.app.dre.container.DREChatConfigManager
import com.dalveren.app.dre.instantmodule.DREApplicationModule
import com.dalveren.app.dre.instantmodule.DREApplicationModuleProvider
import com.dalveren.app.dre.instantmodule.DREDataBridgeModule
import com.dalveren.app.dre.instantmodule.DREEncryptedAsyncStorageModule
import com.dalveren.app.dre.instantmodule.DREErrorReporterModule
import com.dalveren.app.dre.instantmodule.DREFileLoader
import com.dalveren.app.dre.instantmodule.DRELoggerModule
import com.dalveren.app.dre.instantmodule.DRELoggerModuleProvider
import com.dalveren.app.dre.instantmodule.DRENavigationModule
import com.dalveren.app.dre.instantmodule.DRENetInfoModule
import com.dalveren.app.dre.instantmodule.DREToastModule
import com.dalveren.app.dre.instantmodule.DRETrackerModule
import com.dalveren.app.dre.instantmodule.asyncstorage.DREAsyncStorageModule
import com.dalveren.app.dre.instantmodule.cookie.DreCookieModule
import com.dalveren.app.dre.instantmodule.network.DRENetWorkModule
import com.dalveren.app.dre.packagemanager.DREAssetDataProvider
import com.dalveren.app.dre.packagemanager.DREAssetDownloader
import com.dalveren.app.hermes.HermesLoader
import com.dalveren.app.manager.ToastManager
import com.dalveren.app.rn.perf.ContainerErrorLogger
import com.dalveren.app.rn.perf.LogLevel
import com.dalveren.app.stability.ToggleUtils
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.leego.DREConfig
import com.dalveren.leego.DynamicRenderingEngine
import com.dalveren.leego.adapter.enginepool.IEnginePoolCallback
import com.dalveren.leego.adapter.font.DREFontStyle
import com.dalveren.leego.adapter.font.DRELanguage
import com.dalveren.leego.adapter.font.IFontProvider
import com.dalveren.leego.adapter.hermes.IHermesAdapter
import com.dalveren.leego.adapter.http.impl.DefaultHttpAdapter
import com.dalveren.leego.adapter.i18n.I18nProvider
import com.dalveren.leego.adapter.packagermanager.DREErrorManager
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.adapter.packagermanager.model.DREAssetsConfig
import com.dalveren.leego.adapter.storage.impl.DefaultStorageAdapter
import com.dalveren.leego.adapter.toggle.IToggleValueProvider
import com.dalveren.leego.adapter.translate.ITranslateToastProvider
import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.instantmodule.DREAnimationModule
import com.dalveren.leego.instantmodule.DREAudioManagerModule
import com.dalveren.leego.instantmodule.DREEventEmitterRegister
import com.dalveren.leego.instantmodule.DREKeyboardModule
import com.dalveren.leego.instantmodule.DREModuleInfoModule
import com.dalveren.leego.instantmodule.DRENotiRegister
import com.dalveren.leego.instantmodule.DREVibrationModule
import com.dalveren.leego.instantmodule.DREVideoManagerModule
import com.dalveren.leego.js.core.instantmodule.IInstantModuleRegister
import com.dalveren.leego.js.core.instantmodule.InstantModule
import com.dalveren.leego.js.core.instantmodule.InstantModuleManager
import com.dalveren.leego.js.core.instantmodule.InstantModuleRegistry
import com.dalveren.leego.js.core.util.DebugUtil
import com.dalveren.leego.packagemanager.AssetUpdateListener
import com.dalveren.leego.packagemanager.DREAssetManager
import com.dalveren.leego.pool.DREEnginePool
import com.dalveren.leego.render.utility.DPUtil
import com.dalveren.leego.uimanager.DREUIHandlerModule
import com.dalveren.leego.uimanager.DREUIManagerModule
import com.tencent.mmkv.MMKV

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.plugins.accountfacade.configuration.AccountConfigProvider

/**
 * Process-wide holder of the engine setup state; init, initInner, waitInit and isDreInited all
 * lock on this object, and initBase locks on it too, so these steps never overlap across threads.
 */
object DREInit {
    private const val TAG = "DREInit"

    /**
     * True only when setup has finished and the engine pool holds at least one engine; for
     * example, after setup with every engine destroyed it reads false. The synchronized getter
     * blocks while initInner holds the object lock.
     */
    @get:Synchronized
    val isDRERunning: Boolean
        get() = dreInited && DREEnginePool.getEngineCount() > 0

    /**
     * Set to true only at the end of initInner's success path; volatile so that the write from the
     * IO coroutine is seen by readers on other threads.
     */
    @Volatile
    var dreInited: Boolean = false

    /**
     * Read once outside the lock and again inside it by initBase, so the engine base is built at
     * most once; it becomes true only after DynamicRenderingEngine.init returns.
     */
    @Volatile
    var initBaseSuccess: Boolean = false

    /**
     * Set to true once initPackageManager has registered its listeners and started the asset
     * manager.
     */
    @Volatile
    private var dreAssetInit: Boolean = false

    /**
     * Marks that initInner is running; it is set before initBase and cleared on both the success
     * path and, through the finally block, the failure path, so a failed run never leaves it set.
     */
    private var isInitRunning: Boolean = false
    /**
     * Recorded by init; true selects the code-push toggle manager and exception callback and turns
     * off non-fatal reporting for failures inside init itself.
     */
    var isSafeModeProcess = false
    /**
     * Monitor used only for the wait and notifyAll handshake between waitInit and initInner, apart
     * from the object's own lock.
     */
    private val waitInitObj = Object()
    var toggleManager: IDREToggleManager? = null

    /**
     * Evaluated once, on first use in initPackageManager; any Throwable from the toggle lookup
     * gives false, and the CCMS module listener is then never registered.
     */
    private val dreShieldCCMS by lazy {
        // The two strings name the toggle and its group, and false is the default value passed to
        // the lookup.
        try {
            ToggleUtils.isToggleOn(
                "dre_shield_ccms_get_asset",
                "spp_dre-android-toggle",
                null,
                false
            )
        } catch (th: Throwable) {
            false
        }
    }

    /**
     * Appends the module classes that the registry creates by class. It is called again on each
     * getInstantModules call, so every caller gets a fresh list with the same entries in the same
     * order.
     */
    private fun addModule(list: MutableList<Class<out InstantModule>>) {
        list.add(DREAnimationModule::class.java)
        list.add(DREUIManagerModule::class.java)
        list.add(DREUIHandlerModule::class.java)
        list.add(DREEventEmitterRegister::class.java)
        list.add(DRENavigationModule::class.java)
        list.add(DREToastModule::class.java)
        list.add(DREEncryptedAsyncStorageModule::class.java)
        list.add(DRENetInfoModule::class.java)
        list.add(DREAsyncStorageModule::class.java)
        list.add(DRETrackerModule::class.java)
        list.add(DreCookieModule::class.java)
        list.add(DREErrorReporterModule::class.java)
        list.add(DREDataBridgeModule::class.java)
        // The engine's own modules, which no other register hands in (BusinessEventHandler fetches
        // DRENotiRegister by name).
        list.add(DRENotiRegister::class.java)
        list.add(DREVideoManagerModule::class.java)
        list.add(DREVibrationModule::class.java)
        list.add(DREKeyboardModule::class.java)
        list.add(DREModuleInfoModule::class.java)
        list.add(DREAudioManagerModule::class.java)
    }

    /**
     * Pairs module classes with factories for modules that need constructor arguments. The lambdas
     * run only when the registry builds a module, so the user component and the HTTP client are
     * fetched at that moment, not during setup.
     */
    private fun addModuleProviders(list: MutableList<Pair<Class<out InstantModule?>, InstantModuleManager.Provider>>) {
        list.add(
            Pair(
                DREApplicationModule::class.java,
                DREApplicationModuleProvider()
            )
        )
        list.add(Pair(DRELoggerModule::class.java, DRELoggerModuleProvider()))
        // The file loader receives the provider of the user component's file loader addon, fetched
        // from the application object each time this factory runs.
        list.add(Pair(DREFileLoader::class.java, InstantModuleManager.Provider { context ->
            DREFileLoader(
                context,
                ShopeeApplication.get().userComponent.fileLoaderAddon.provider
            )
        }))
        // Each module built this way gets the client returned by OkHttpClientProvider.createClient
        // and a data source from ShopeeNetworkProvider, created inside the lambda; the last two
        // constructor arguments are passed as null.
        list.add(Pair(DRENetWorkModule::class.java, InstantModuleManager.Provider { context ->
            DRENetWorkModule(
                context,
                OkHttpClientProvider.createClient(ShopeeApplication.get()),
                ShopeeNetworkProvider.createDataSource(),
                null,
                null
            )
        }))
    }

    /**
     * Runs the whole setup under the object lock. callBefore is true for the safe-mode path, which
     * uses code-push callbacks and skips the package manager.
     */
    @Synchronized
    private fun initInner(context: Context, toggleAdapter: IDREToggleManager, callBefore: Boolean = false) {
        // Returns without doing anything if setup is done, already running, or if DREErrorManager
        // reports an internal error, so a flagged error stops every later attempt from this
        // method.
        if (dreInited || isInitRunning || DREErrorManager.getHasInternalError()) {
            return
        }

        try {
            isInitRunning = true
            // initBase catches its own Throwables and may also return early when the toggle
            // adapter disables setup, so the steps below run whether or not it built the engine.
            initBase(context, toggleAdapter, callBefore);

            // With this toggle on, the CCMS config refresh happens here, after the engine base is
            // built; with it off, initBase does the refresh before it checks enableInit.
            if (OPTDREToggleAdapter.enable) {
                DREConfigManager.updateConfigFromCCMS()
            };

            // The register ignores the bundles argument and returns new lists built by
            // addModuleProviders and addModule on every call.
            InstantModuleRegistry.addInstantModuleRegister(object : IInstantModuleRegister {
                override fun getInstantModuleProviders(bundles: List<String>?):
                    List<Pair<Class<out InstantModule?>, InstantModuleManager.Provider>> {
                    val providerList =
                        ArrayList<Pair<Class<out InstantModule?>, InstantModuleManager.Provider>>()
                    addModuleProviders(providerList)
                    return providerList
                }

                override fun getInstantModules(bundles: List<String>?): MutableList<Class<out InstantModule>> {
                    val moduleList = ArrayList<Class<out InstantModule>>()
                    addModule(moduleList)
                    return moduleList
                }
            })

            // Safe mode never starts the package manager, so no asset listeners, tracking events
            // or CCMS module listener are set up in that process.
            if (!callBefore) {
                initPackageManager()
            }

            // dreInited is set before isInitRunning is cleared and before waiters are woken, so a
            // waiter that wakes sees the finished state.
            dreInited = true
            isInitRunning = false
            // notifyAll must be called while holding waitInitObj's monitor; the cast to Object is
            // needed because Kotlin's Any has no wait or notifyAll.
            synchronized(waitInitObj) {
                (waitInitObj as Object).notifyAll()
            }
        } catch (e: Throwable) {
            try {
                DREExceptionCallback.INSTANCE.onException(Exception(e))
                DREErrorManager.criticalError()
                if (callBefore) {
                    CodePushDREExceptionCallback.INSTANCE.onException(Exception(e))
                } else {
                    NonFatalRecorder.reportCriticalException(
                        LuBanMgr.getNonFatalTracker(),
                        e,
                        "00000003"
                    ) // DRE InitAndroid error code info
                    SpLoggerHelper.logException(e)
                }
            } finally {
                // Runs even if reporting throws, so isInitRunning is always cleared after a
                // failure while dreInited stays false.
                isInitRunning = false
            }
        }
    }

    /**
     * Wires the asset manager into tracking, starts it with the application object, and may hook
     * CCMS updates. Every tracking callback builds a custom event with id 9042 and records nothing
     * when newEvent returns null.
     */
    private fun initPackageManager() {
        val manager = DREAssetManager
        manager.addAssetUpdateListener(object: AssetUpdateListener {

            override fun onAssetUpdateStart(asset: DREAsset) {
                // The start event records the module name, a status tag, an empty error text and a
                // stage tag, then the version code and status 0.
                LuBanMgr.getCustomTracker().newEvent(9042)?.apply {
                    run { // the event is its own data buffer ("ASSER_MANAGER_DATA")
                        recordText(asset.getModuleName())
                        recordText("asset_update_status")
                        recordText("") // error msg
                        recordText("asset_update_start")

                        recordValue(asset.getVersionCode().toDouble())
                        recordValue(0.0) // update status, 0 is start

                        start()
                    }
                }
            }

            override fun onAssetUpdateSuccess(asset: DREAsset, param: AssetUpdateListener.UpdateSuccessParam) {
                // Returns before recording anything when the success reports a ready local unzip,
                // so only the other successful updates are tracked.
                if (param.isLocalUnzipReady) return
                LuBanMgr.getCustomTracker().newEvent(9042)?.apply {
                    run { // the event is its own data buffer ("ASSER_MANAGER_DATA")
                        // Unlike the start and failure events, the success event records no error
                        // text and no stage tag: two texts, then the version code and status 1.
                        recordText(asset.getModuleName())
                        recordText("asset_update_status")

                        recordValue(asset.getVersionCode().toDouble())
                        recordValue(1.0) // update status, 1 is success

                        start()
                    }
                }
            }

            override fun onAssetUpdateFailed(asset: DREAsset, errorCode: Int, error: String) {
                LuBanMgr.getCustomTracker().newEvent(9042)?.apply {
                    run { // the event is its own data buffer ("ASSER_MANAGER_DATA")
                        // The failure event places the engine's error string in the third text
                        // slot and records status 2.
                        recordText(asset.getModuleName())
                        recordText("asset_update_status")
                        recordText(error)

                        recordValue(asset.getVersionCode().toDouble())
                        recordValue(2.0) // update status, 2 is failed
                        start()
                    }
                }
            }

            override fun onFetchRemoteConfigSuccess(assetsConfig: DREAssetsConfig) {
                LuBanMgr.getCustomTracker().newEvent(9042)?.apply {
                    run { // the event is its own data buffer ("ASSER_MANAGER_DATA")
                        // With no remote asset in the fetched config, the event records an empty
                        // module name and a version of -1.0.
                        recordText(assetsConfig.getRemoteAsset()?.getModuleName() ?: "")
                        recordText("asset_fetch_ccms_success")

                        recordValue(assetsConfig.getRemoteAsset()?.getVersionCode()?.toDouble() ?: -1.0)

                        start()
                    }
                }
            }

            override fun onProcessConfigDone() {
                // Once the asset manager has processed its config, chat container config is set
                // up, with null passed as the argument.
                DREChatConfigManager.initChatConfig(null);
            }
        })

        // The listener is registered before startUp, so events raised during startup reach it.
        manager.startUp(ShopeeApplication.get())
        // 是否通过 new CCMS Feature 来触发更新
        if (dreShieldCCMS) {
            // When the user component returns no CCMS config manager, nothing is registered; when
            // it returns one, every update of the named module ignores moduleId and configId and
            // asks the asset manager for the latest assets with the "useNewCcms" reason.
            ShopeeApplication.get().userComponent.ccmsConfigManager()?.run {
                addModuleListener("shopee_dre-android", object : ModuleUpdateListener {
                    override fun onModuleUpdate(moduleId: String, configId: List<String>) {
                        DREAssetManager.updateLatestAssets("useNewCcms")
                    }
                })
            }
        }

        dreAssetInit = true
    }

    /**
     * Public entry point; it returns at once if setup is done. In safe mode the setup finishes
     * before this returns; otherwise it only schedules the work, and callers that need the engine
     * must use waitInit or check isDreInited.
     */
    @Synchronized
    fun init(context: Context, isSafeMode: Boolean = false) {
        if (dreInited) return
        isSafeModeProcess = isSafeMode
        try {
            if (isSafeModeProcess) {
                // Code-push toggles are loaded from cache first, because initBase asks this same
                // toggle manager for enableInit.
                CodePushDREToggleManager.INSTANCE.updateToggleFromCache()
                // Called while init still holds the object lock; the lock is reentrant, so
                // initInner's own synchronized entry does not block.
                initInner(context, CodePushDREToggleManager.INSTANCE, true)
            } else {
                // The coroutine's initInner takes the object lock on an IO thread, so it can only
                // start after init returns and releases the lock.
                GlobalScope.launch(Dispatchers.IO) {
                    initInner(context, DREConfigManager, false)
                }
            }
        } catch (e: Throwable) {
            // Covers only failures thrown directly inside init; failures inside the coroutine are
            // caught by initInner. In safe mode these failures are not reported.
            if (!isSafeModeProcess) {
                NonFatalRecorder.reportCriticalException(
                    LuBanMgr.getNonFatalTracker(),
                    e,
                    "00000003"
                ) // DRE InitAndroid error code info
                SpLoggerHelper.logException(e)
            }
        }
    }

    /**
     * Builds the engine config and starts DynamicRenderingEngine once. It catches every Throwable,
     * so it never throws to its caller, and it leaves initBaseSuccess false when it fails or when
     * toggleAdapter.enableInit() is false.
     */
    fun initBase(context: Context, toggleAdapter: IDREToggleManager = DREConfigManager, callBefore: Boolean = false) {
        // Lock-free fast path for calls after a successful setup; the volatile flag is checked
        // again under the lock below.
        if (initBaseSuccess) {
            return
        }
        // Locks on the object itself, the same monitor as the @Synchronized methods, so initBase
        // never runs alongside init, initInner or waitInit on another thread.
        synchronized(this) {
            try {
                if (initBaseSuccess) {
                    return
                }

                if (!OPTDREToggleAdapter.enable) {
                    DREConfigManager.updateConfigFromCCMS()
                }
                // Public-build debug settings are applied before the engine is created, with both
                // DREDebugUtil and DebugUtil set for public use and debugging off.
                DREDebugUtil.forPublic = true
                DREDebugUtil.enable = false
                DebugUtil.setForPublic(true)
                // The error manager is started with the default MMKV instance before the
                // enableInit check, so it is initialized even when the engine itself stays
                // disabled.
                DREErrorManager.init(context, MMKV.defaultMMKV())
                // A disabled toggle returns without marking success, so a later call repeats the
                // steps above, including the CCMS refresh when that toggle is off.
                if (!toggleAdapter.enableInit()) {
                    return
                }
                // Safe mode gets the code-push exception callback and feature toggle adapter and
                // no image loader, HTTP adapter, asset provider, downloader, engine pool callback,
                // i18n or AB value provider; storage, Hermes, toast and font providers are set on
                // both paths.
                val configBuilder = DREConfig.Builder()
                if (!callBefore) {
                    configBuilder.setExceptionCallback(DREExceptionCallback.INSTANCE)
                } else {
                    configBuilder.setExceptionCallback(CodePushDREExceptionCallback.INSTANCE)
                }
                configBuilder.setBreadcrumbLogger(BreadcrumbLoggerAdapter(callBefore))
                if (!callBefore) {
                    configBuilder.setImageLoaderAdapter(SHPDREImageLoaderAdapter())
                    configBuilder.setHttpAdapter(DefaultHttpAdapter())
                }
                configBuilder.setStorageAdapter(DefaultStorageAdapter())
                if (!callBefore) {
                    configBuilder.setFeatureToggleAdapter(DREFeatureToggleAdapter.INSTANCE)
                } else {
                    configBuilder.setFeatureToggleAdapter(CodePushDREFeatureToggleAdapter.INSTANCE)
                }
                if (!callBefore) {
                    configBuilder.setAssetDataProvider(DREAssetDataProvider())
                    configBuilder.setAssetDownloader(DREAssetDownloader())
                }
                if (!callBefore) {
                    // Engine pool events are forwarded to app info, and engine start and destroy
                    // events are logged as filtered info entries carrying the fixed dreVersion
                    // string.
                    configBuilder.setEnginePoolCallback(object : IEnginePoolCallback {
                        override fun onHasAnEntry() {
                            LuBanMgr.appInfo.onDreEngineStart()
                            ContainerErrorLogger.logFiltered(
                                "onEngineStart",
                                mapOf(
                                    "dreVersion" to "c1b800a6"
                                ),
                                null,
                                LogLevel.INFO
                            )
                        }

                        override fun onEmpty() {
                            LuBanMgr.appInfo.onDreEngineEmpty()
                        }

                        override fun onEngineDestory(name: String, version: Int) {
                            // For a destroyed engine the log adds the bundle name and the version
                            // code, which is turned into a string.
                            ContainerErrorLogger.logFiltered(
                                "onEngineDestroy",
                                mapOf(
                                    "dreVersion" to "c1b800a6",
                                    "bundleName" to name,
                                    "bundleVersionCode" to version.toString()
                                ),
                                null,
                                LogLevel.INFO
                            )
                        }
                    })
                }
                if (!callBefore) {
                    configBuilder.setI18nProvider(object : I18nProvider {
                        /**
                         * Get the translate text
                         * @param key string resource name
                         * @return translated text, or defaultMsg when not found.
                         */
                        override fun translate(key: String, defaultMsg: String?): String? {
                            // getIdentifier returns 0 when no string resource has that name, so
                            // only a positive id is read. For example, an unknown key gives id 0,
                            // then null, then defaultMsg, and a null defaultMsg makes the result
                            // null too. Any exception during lookup also falls back to defaultMsg.
                            var ret = try {
                                val resid = ShopeeApplication.get().resources.getIdentifier(
                                    key, "string", ShopeeApplication.get().packageName
                                )
                                if (resid > 0) {
                                    ShopeeApplication.get().resources.getString(resid)
                                } else {
                                    null
                                }
                            } catch (e: Exception) {
                                null
                            }?: defaultMsg
                            return ret
                        }
                    })
                    // AB values are passed through from the user component's experiment manager,
                    // and feature toggles from its feature toggle manager with false as the
                    // default.
                    configBuilder.setIToggleValueProvider(object : IToggleValueProvider {
                        /**
                         * 调用ABTest模块,获取相关AB值
                         * @param eventName ABTest eventName
                         * @return ABTest key/var
                         */
                        override fun getValueOfABTest(eventName: String): String? {
                            return ShopeeApplication.get().userComponent.experimentManager().getExperimentValue(eventName)
                        }

                        /**
                         * 调用ABTest模块,获取相关AP featureKey值
                         * @param eventName ABTest featureKey
                         * @return ABTest featureKey 设置的值
                         */
                        override fun getValueOfABTestFeatureKey(eventName: String): String? {
                            return ShopeeApplication.get().userComponent.experimentManager().getFeatureValue(eventName)
                        }

                        /**
                         * 调用FeatureToggle模块,获取相关值
                         * @param key feature toggle key
                         */
                        override fun getValueOfFeatureToggles(key: String): Boolean? {
                            return ShopeeApplication.get().userComponent.featureToggleManager().isFeatureEnabled(key, false)
                        }

                    })

                }

                // Reports the new Hermes as enabled and isHermes as false; loadSo hands the
                // library name to HermesLoader and returns true whenever that call returns without
                // throwing.
                configBuilder.setHermesAdapter(object : IHermesAdapter {
                    override fun isEnableNewHermes(): Boolean {
                        return true;
                    }
                    /**
                     * 是否启用 hermes引擎
                     */
                    override fun isHermes(): Boolean {
                        return false
                    }
                    /**
                     * 加载引擎so库
                     */
                    override fun loadSo(libraryName: String): Boolean {
                        HermesLoader.loadLibrary(libraryName)
                        return true
                    }
                })

                // Shows the given text as an icon toast through ToastManager.
                configBuilder.setTranslateToastProvider(object : ITranslateToastProvider {
                    override fun showToast(text: String, duration: Int, isSuccess: Boolean?) {
                        val topMargin = DPUtil.dp2px(ShopeeApplication.instance, duration)
                        ToastManager.showIconToast(R.drawable.ic_notice_successful, text)
                    }
                })

                // Knows two font families, regular and bold, for each of two languages, Myanmar
                // and Khmer; every other language gets null from the lookups.
                configBuilder.setFontProvider(object : IFontProvider {
                    val MYANMAR_FONT_FAMILY_SHPBurmese = "SHPBurmese"
                    val MYANMAR_FONT_FAMILY_SHPBurmese_Bold = "SHPBurmese-Bold"
                    val KHMER_FONT_FAMILY_SHPKhmer = "SHPKhmer"
                    val KHMER_FONT_FAMILY_SHPKhmer_Bold = "SHPKhmer-Bold"

                    var MYANMAR_FONT_FAMILY_LIST =
                        listOf(MYANMAR_FONT_FAMILY_SHPBurmese, MYANMAR_FONT_FAMILY_SHPBurmese_Bold)
                    var KHMER_FONT_FAMILY_LIST =
                        listOf(KHMER_FONT_FAMILY_SHPKhmer, KHMER_FONT_FAMILY_SHPKhmer_Bold)
                    // Returns both family names for Myanmar or Khmer and null for any other
                    // language.
                    override fun getFontFamilys(language: DRELanguage): List<String>? {
                        var ret: List<String>? =null
                        when (language) {
                            DRELanguage.MYANMAR -> {
                                ret = MYANMAR_FONT_FAMILY_LIST
                            }
                            DRELanguage.KHMER -> {
                                ret = KHMER_FONT_FAMILY_LIST
                            }
                            else -> {
                                ret = null;
                            }
                        }
                        return ret;
                    }

                    // Matches the family name exactly: the regular name gives REGULAR, the bold
                    // name gives BOLD, and any other name within a supported language gives null.
                    override fun getFontStyleByFontFamily(
                        language: DRELanguage,
                        fontFamily: String,
                    ): DREFontStyle? {
                        var ret: DREFontStyle? = null
                        when (language) {
                            DRELanguage.MYANMAR -> {
                                if (fontFamily == MYANMAR_FONT_FAMILY_SHPBurmese) {
                                    ret = DREFontStyle.REGULAR
                                } else if (fontFamily == MYANMAR_FONT_FAMILY_SHPBurmese_Bold) {
                                    ret = DREFontStyle.BOLD
                                }
                            }
                            DRELanguage.KHMER -> {
                                if (fontFamily == KHMER_FONT_FAMILY_SHPKhmer) {
                                    ret = DREFontStyle.REGULAR
                                } else if (fontFamily == KHMER_FONT_FAMILY_SHPKhmer_Bold) {
                                    ret = DREFontStyle.BOLD
                                }
                            }
                            else -> {
                                ret = null;
                            }
                        }
                        return ret;
                    }

                    // For the regular family, isBold chooses between BOLD and REGULAR; the bold
                    // family is always BOLD, and isItalic is not used. For example, KHMER with
                    // "SHPKhmer" and isBold true gives BOLD.
                    override fun getFontStyleByFontFamily(
                        language: DRELanguage,
                        fontFamily: String,
                        isBold: Boolean,
                        isItalic: Boolean,
                    ): DREFontStyle? {
                        var ret: DREFontStyle? = null
                        when (language) {
                            DRELanguage.MYANMAR -> {
                                if (fontFamily == MYANMAR_FONT_FAMILY_SHPBurmese) {
                                    ret = if (isBold) {
                                        DREFontStyle.BOLD
                                    } else {
                                        DREFontStyle.REGULAR
                                    }
                                } else if (fontFamily == MYANMAR_FONT_FAMILY_SHPBurmese_Bold) {
                                    ret = DREFontStyle.BOLD
                                }
                            }
                            DRELanguage.KHMER -> {
                                if (fontFamily == KHMER_FONT_FAMILY_SHPKhmer) {
                                    ret = if (isBold) {
                                        DREFontStyle.BOLD
                                    } else {
                                        DREFontStyle.REGULAR
                                    }
                                } else if (fontFamily == KHMER_FONT_FAMILY_SHPKhmer_Bold) {
                                    ret = DREFontStyle.BOLD
                                }
                            }
                            else -> {
                                ret = null;
                            }
                        };
                        return ret;
                    }
                    override fun getApplicationContext(): Context?
                        {
                            return ShopeeApplication.get()
                        }

                    override fun getDRELanguage(): DRELanguage? {
                        // Only the account language "my" maps to a language, MYANMAR; any other
                        // value, or a missing service or configuration, gives null, so this method
                        // never returns KHMER.
                        var ret = when (ServiceRouter.getService(AccountConfigProvider::class.java)?.configuration?.language) {
                            "my" -> {
                                DRELanguage.MYANMAR
                            }
                            else -> {
                                null
                            }
                        };
                        return ret
                    }

                    // Gives the regular family name for the language, the one that the style
                    // lookups map to REGULAR.
                    override fun getNormalFontFamilyStr(language: DRELanguage): String? {
                        var ret: String? = null
                        when (language) {
                            DRELanguage.MYANMAR -> {
                                ret = MYANMAR_FONT_FAMILY_SHPBurmese
                            }
                            DRELanguage.KHMER -> {
                                ret = KHMER_FONT_FAMILY_SHPKhmer
                            }
                            else -> {
                                ret = null;
                            }
                        };
                        return ret
                    }

                    override fun getFontResId(
                        language: DRELanguage,
                        fontStyle : DREFontStyle
                    ): Int? {
                        // The variable can hold only null, so every language and style gets no
                        // font resource id.
                        var resId = null;
                        return resId
                    }
                })

                // Values that can't be changed after this point: the engine, the JS engine choice
                // and the env flags are all set from here on.
                val config = configBuilder.build()
                DynamicRenderingEngine.setJsEngine(4)
                // Since initBaseSuccess is set only after this and the calls below return, a throw
                // in any of them leaves the flag false, and a later call tries again.
                DynamicRenderingEngine.init(context, config) // 初始化动态化引擎
                DebugUtil.setDebuggable(false);
                DynamicRenderingEngine.setEnvFlag(true, false)
                initBaseSuccess = true
            } catch (e: Throwable) {
                if (callBefore) {
                    CodePushDREExceptionCallback.INSTANCE.onException(Exception(e))
                } else {
                    NonFatalRecorder.reportCriticalException(
                        LuBanMgr.getNonFatalTracker(),
                        e,
                        "00000003"
                    ) // DRE InitAndroid error code info
                    SpLoggerHelper.logException(e)
                }
            }
        }
    }

    /**
     * Returns whether setup is done, running it first on the calling thread with DREConfigManager
     * on the normal path when no run is in progress. When one is marked running, it waits up to
     * 5000 ms on waitInitObj and then returns the current dreInited, which may still be false.
     */
    @Synchronized
    fun waitInit(context: Context): Boolean {
        if (dreInited) {
            return true
        }
        if (!isInitRunning) {
            initInner(context, DREConfigManager);
        } else {
            try {
                synchronized(waitInitObj) {
                    (waitInitObj as Object).wait(5000.toLong())
                }
            } catch (th: Throwable) {
                // An interrupt or other failure during the wait is logged, and the method still
                // returns the current flag value.
                SpLoggerHelper.logException(th)
            }
        }
        return dreInited
    }

    /** The breadcrumb logger's work: outside safe mode (callBefore) a breadcrumb goes to SpLogger. */
    @JvmStatic
    fun logInitMessage(message: String, callBefore: Boolean, data: Any?) {
        if (!callBefore) {
            SpLoggerHelper.log(message, data)
        }
    }

    /**
     * Synchronized read, so a call made while initInner holds the object lock returns only after
     * that run ends.
     */
    @Synchronized
    fun isDreInited(): Boolean {
        return dreInited
    }
}
