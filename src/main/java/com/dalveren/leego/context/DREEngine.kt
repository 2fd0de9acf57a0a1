/*
 * Sets up a JavaScript runtime for one bundle, loads its scripts, drives page rendering through JS
 * registries and tears everything down again. The constructor gets or creates a JS context, builds
 * a view bundle context and the error tracker, and runs a setup task that creates the recycler and
 * the instant-module manager and registers the exception callback. It then posts start() to the JS
 * executor. Most later work runs on that executor through ExecutorProxy: script loads, JS function
 * calls and render calls. Render results come back to the UI thread. State shared across threads
 * is initedList and bundleLoaded, which are guarded by the engine's monitor; releaseEngine
 * reverses the setup steps.
 */
package com.dalveren.leego.context

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.os.Trace
import android.text.TextUtils
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.impression.dre.listener.ImpressionListener
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.DynamicRenderingEngineSDK
import com.dalveren.leego.PreloadManager
import com.dalveren.leego.adapter.DREAdapter
import com.dalveren.leego.adapter.imageloader.impl.DREImageLoaderAdapter
import com.dalveren.leego.adapter.navigator.NavPage
import com.dalveren.leego.adapter.tracker.DreLinkTracking
import com.dalveren.leego.adapter.tracker.JSErrorTrackerController
import com.dalveren.leego.adapter.tracker.JSErrorTrackerUtils
import com.dalveren.leego.adapter.tracker.LCPPerfTrackerUtils
import com.dalveren.leego.adapter.tracker.removeDreTrackingDataFromNavPage
import com.dalveren.leego.adapter.tracker.trackExecuteBegin
import com.dalveren.leego.adapter.tracker.trackExecuteFileNotExist
import com.dalveren.leego.adapter.tracker.trackExecuteFileReadOtherException
import com.dalveren.leego.adapter.tracker.trackExecuteJsSourcePathNullOrEmpty
import com.dalveren.leego.adapter.tracker.trackExecuteSuccess
import com.dalveren.leego.adapter.tracker.trackJsException
import com.dalveren.leego.adapter.tracker.trackKeyError
import com.dalveren.leego.adapter.tracker.trackRenderPageRegistryNull
import com.dalveren.leego.adapter.tracker.trackRenderSuccess
import com.dalveren.leego.context.drenative.DRENativeRender
import com.dalveren.leego.dre.base.DREPopupCustomEventReport
import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.dre.base.toggle.ToggleManager
import com.dalveren.leego.dre.base.trace.DRETrackRecord
import com.dalveren.leego.dre.track.DRELaunchTrack
import com.dalveren.leego.js.core.engine.base.ICallback
import com.dalveren.leego.js.core.engine.jsc.JSCContext
import com.dalveren.leego.js.core.engine.jsc.JSCContextManager
import com.dalveren.leego.js.core.engine.jsc.JSCUtils
import com.dalveren.leego.js.core.engine.jsc.JSCValue
import com.dalveren.leego.js.core.engine.jsc.JSThreadManager
import com.dalveren.leego.js.core.engine.jsc.jni.DREException
import com.dalveren.leego.js.core.engine.jsc.jni.DRERecycler
import com.dalveren.leego.js.core.engine.jsc.jni.DREScheduler
import com.dalveren.leego.js.core.engine.jsc.jni.JavaScriptRuntime
import com.dalveren.leego.js.core.engine.jsc.jni.TypeConvertor
import com.dalveren.leego.js.core.exception.ExceptionCallback
import com.dalveren.leego.js.core.exception.JSException
import com.dalveren.leego.js.core.instantmodule.CompositeIMManager
import com.dalveren.leego.js.core.instantmodule.InstantModule
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.js.core.instantmodule.InstantModuleManager
import com.dalveren.leego.js.core.instantmodule.WorkletModule
import com.dalveren.leego.js.core.util.DebugUtil
import com.dalveren.leego.js.core.util.HMJsonUtil
import com.dalveren.leego.js.core.util.HMLog
import com.dalveren.leego.network.NetInfoManager
import com.dalveren.leego.packagemanager.DREHermesAdapter
import com.dalveren.leego.packagemanager.model.DREBundleInfo
import com.dalveren.leego.render.RenderDelegate
import com.dalveren.leego.render.common.BaseVVBundleContext
import com.dalveren.leego.render.common.IDREAnimationManager
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardSDK
import com.dalveren.leego.tools.ThreadUtils
import com.dalveren.leego.utils.ToastUtils
import java.io.File
import java.util.concurrent.Executor

/**
 * Each instance is bound to one DREBundleInfo. It acts as the InstantModuleContext, so modules get
 * their context, executor, namespace (the bundle name) and bundle path from it.
 */
class DREEngine : DRERecycler.RecycleCallback, InstantModuleContext {
    /**
     * Built in the constructor and registered for jsContext by the setup runnable; the same
     * callback is unregistered at the end of teardown.
     */
    private val exceptionCallback: ExceptionCallback
    /**
     * Starts empty and is filled from bundleInfo after the setup runnable. loadBusinessJs uses it
     * both as the file to evaluate and as its key in initedList.
     */
    var jsSourcePath: String
    val jsContext: JSCContext

    /**
     * The shown code moves the status from None to Loading in the constructor, to Ready in start()
     * and to Dirty in loadBusinessJs; nothing here moves it back.
     */
    var engineStatus: EngineStatus = EngineStatus.EngineStateNone
    /**
     * Stays null until the setup runnable runs.
     */
    private var recycler: DRERecycler? = null
    /**
     * Assigned by the setup runnable. The delegating methods below null-check it and do nothing
     * when it is absent.
     */
    var instantModuleManager: InstantModuleManager? = null
    var isCardContainerType = false
    var dreContextManager = DREContextManager()
    /**
     * This is lazy because the constructor reads it while acquiring the context, which works only
     * because bundleInfo is assigned first.
     */
    val isShareJSContext by lazy { bundleInfo.isShareJSContext }
    /**
     * Caches every answer, including false when no toggle adapter is configured, so a later
     * adapter change is not seen for keys already asked. The map itself is not synchronized.
     */
    private val featureToggleCache: MutableMap<String, Boolean> = LinkedHashMap()
    /**
     * Script ids that have been queued for evaluation. initForEngine and loadBusinessJs check it
     * under the engine monitor, and the render-failure path removes from it under the same
     * monitor.
     */
    var initedList: MutableList<String> = ArrayList()
    val viewBundleContext: BaseVVBundleContext
    var dreAnimationManager: IDREAnimationManager? = null
    var codePushResultListener: CodePushResultListener? = null
    var impressionListener: ImpressionListener? = null
    /**
     * eventHandler handles all the business events which will be triggered by JS
     */
    private val dreEventHandler: BusinessEventHandler

    /**
     * Short-circuits loadBusinessJs once the business script is queued. It is cleared again when
     * PageRegistry.render returns no JSCValue.
     */
    private var bundleLoaded = false
    val bundleInfo: DREBundleInfo

    /**
     * Passing a null executor makes the main constructor acquire a context from JSCContextManager
     * instead of creating one.
     */
    constructor(bundleInfo: DREBundleInfo) : this(null, bundleInfo)

    /**
     * Order matters here. Fields read by the exception callback and the setup runnable
     * (bundleInfo, jsContext, viewBundleContext) are set first, then the runnable runs, then
     * start() is posted to the JS executor.
     */
    constructor(executor: Executor? = null, bundleInfo: DREBundleInfo) {
        this.bundleInfo = bundleInfo
        jsSourcePath = ""

        // Without an executor the context comes from the manager, keyed by the bundle's context
        // group and the share flag. With one, a new context is created on that executor.
        jsContext = if (executor == null) {
            JSCContextManager.acquireJSContext(
                bundleInfo.jsContextGroupName,
                context,
                isShareJSContext,
                isEnableNewHermes,
                jsEngineType
            )
        } else {
            JSCContextManager.create(executor, context, isEnableNewHermes, jsEngineType)
        }

        viewBundleContext =
            RenderDelegate.getRenderFactory().createVVBundleContext(bundleInfo, DynamicRenderingEngineSDK.appContext)
        // Called by DREException for JS errors of this context. It injects breadcrumbs back into
        // JS, adds the registered extra info, then sends the error to tracking, the namespace
        // exception interface, the log and, in debug builds, a toast.
        exceptionCallback = ExceptionCallback { e ->
            val breadcrumbs = JSErrorTrackerUtils.reportGlobalNativeException(e, jsErrorTrackerController)
            // An empty breadcrumb string skips the JS call, so nothing is emitted.
            if (breadcrumbs.length > 0) {
                // 对 JS 层注入面包屑
                callJsFunction("DREEventEmitter", "emit", "getBreadcrumbs", breadcrumbs)
            }
            var ex: Exception? = e
            // 处理 extra 信息
            val extraInfoCallback = DREException.getExtraInfo(
                jSContextId,
                bundleInfo.bundleName
            )
            if (extraInfoCallback != null) {
                ex = JSException(e?.message + "\n" + extraInfoCallback.extra)
            }

            if (JSErrorTrackerUtils.isTrackerGafanaEnable()) {
                trackJsException(ex, bundleInfo.dreAsset)
            }
            // 此回调为 js 异常回调，需要上报信息
            val exceptionInterface = DREConfigManager.getException(namespace)
            exceptionInterface?.onException(ex)
            if (DRELogger.isLogEnable) {
                Logs.e(TAG, "onException", e)
            }
            if (DebugUtil.isDebuggable()) {
                ToastUtils.showIfDebug(ex?.message)
            }
        }
        // Only constructed here; start() registers it and teardown unregisters it.
        dreEventHandler = BusinessEventHandler(this)
        engineStatus = EngineStatus.EngineStateLoading

        // This setup task creates the recycler and the composite instant-module manager. The
        // manager gets one scheduler on the JS executor and one on the shared instant-module
        // executor, and is linked to the context's global module manager. The task then registers
        // the exception callback and the extra-info provider for this context and bundle.
        val runnable = Runnable {
            // -1 is used when the context has no identifier.
            recycler = DRERecycler(jsContext?.identify ?: -1L, this)
            val manager =
                CompositeIMManager(
                    jSContextId,
                    bundleInfo.isShareJSContext,
                    bundleInfo.bundleName,
                    DREScheduler(jsExecutor),
                    DREScheduler(JSThreadManager.INSTANT_MODULE_EXECUTOR),
                    bundleInfo.instantModuleList
                )

            manager.instantModuleContext = this@DREEngine
            manager.sharedInstantModuleManager =
                JSCContextManager.getGlobalIMManager(
                    jsContext
                )
            instantModuleManager = manager

            DREException.addJSContextExceptionCallback(
                jsContext, bundleInfo.bundleName,
                exceptionCallback
            )
            // The provider yields the bundle name and the version code in a fixed layout. For
            // example, a bundle "home" at version 12 gives "home:12 <<Bundle>> 12".
            DREException.setExtraInfo(jSContextId, bundleInfo.bundleName) {
                val sb = StringBuilder()
                sb.append(bundleInfo.bundleName)
                sb.append(":")
                sb.append(bundleInfo.versionCode)
                sb.append(" <<Bundle>> ")
                sb.append(bundleInfo.versionCode)
                sb.toString()
            }
        }

        // 如果是 Hermes JSContext 则先加载通用 instantModuleManager、recycler，再按需加载
        if (isHermesOrNewHermes) {
            // It runs synchronously on the constructing thread, so the manager and recycler exist
            // before the constructor continues.
            runnable.run()
        }
        // This is set only after the setup runnable, so nothing in that runnable can read the
        // bundle's script path.
        jsSourcePath = bundleInfo.jsSourcePath
        // Images resolve against bundlePath, which is bundleInfo.jsRootPath.
        val imageLoadeAdapter =
            DREImageLoaderAdapter(DynamicRenderingEngineSDK.appContext, bundlePath)
        viewBundleContext.intImageAdapter(
            imageLoadeAdapter,
            bundleInfo.dreAsset?.imgManifest
        )
        viewBundleContext.settemplateMD5(bundleInfo.dreAsset?.templateMD5)
        // Tracker fields are derived from dreAsset. When dreAsset is null, string concatenation
        // makes the bundle and package names "dre/null".
        jsErrorTrackerController = JSErrorTrackerController().also {
            it.dre_engine_version = bundleInfo.dreAsset?.engineVersion
        }
        jsErrorTrackerController?.dre_bundle_version = bundleInfo.dreAsset?.version
        jsErrorTrackerController?.dre_bundle_name = "dre/" + bundleInfo.dreAsset?.moduleName
        jsErrorTrackerController?.package_name = "dre/" + bundleInfo.dreAsset?.moduleName
        jsErrorTrackerController?.dre_build_id = bundleInfo.dreAsset?.dreBuildId

        // 开启 removeLog 时只上报字符串，不携带 bundleInfo 对象
        if (DRERuntimeSwitch.isLifeCycleToggleOn("removeLog")) {
            // With the toggle on, only the text form bundleInfo.bundleInfo is logged instead of
            // the object.
            DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo(
                "DREEngine create " + bundleInfo.bundleInfo,
                null
            )
        } else {
            DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREEngine create ", bundleInfo)
        }

        // For this branch the constructing thread blocks on syncMe until the setup runnable has
        // finished on the JS executor.
        if (!isHermesOrNewHermes) {
            // JSC 需要等待 InstantModule 加载完毕
            val syncMe = Any()
            jsExecutor.execute {
                try {
                    runnable.run()
                } finally {
                    // The notify is in finally, so a throwing setup runnable still releases the
                    // waiting constructor.
                    synchronized(syncMe) { (syncMe as Object).notify() }
                }
                // start() runs after the notify, so the constructor can return while engineStatus
                // is still Loading.
                start()
            }
            synchronized(syncMe) { (syncMe as Object).wait() }
        } else {
            // Here start() is only posted, and the constructor returns before it runs.
            jsExecutor.execute { start() }
        }
    }

    /**
     * Because there is no primary constructor, this null initializer runs before the constructor
     * body, so the controller assigned in the constructor is kept.
     */
    var jsErrorTrackerController: JSErrorTrackerController? = null

    /**
     * Teardown order: the view bundle context and item-card asset first, then a flush of all
     * cached JS errors, then the context release. The rest of the teardown runs inside the release
     * callback.
     */
    private fun onDestroy() {
        HMLog.d(TAG, "HummerContext.onDestroy")
        viewBundleContext.onDestroy()
        try {
            // Asset destruction errors are reported and do not stop the teardown.
            bundleInfo.dreAsset?.let {
                ItemCardSDK.destroyItemCardAsset(
                    it
                )
            }
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
        // 处理旧的 JSErrorQueue 中的错误，上报全部
        JSErrorTrackerUtils.sendCachedJSErrorItems(jsErrorTrackerController)

        // For a shared context, the callback does not release the context itself. It still
        // unregisters this engine's handler, network listener, modules and exception callback.
        JSCContextManager.releaseContext(
            jsContext, isShareJSContext
        ) {
            PreloadManager.remove(
                bundleInfo.bundleName
            )
            NetInfoManager.unregister(this@DREEngine)
            try {

                // Impression reconciliation runs only when this remote config equals "on".
                if (DRERuntimeSwitch.getConfig("dre_impr_opt_android") == "on") {
                    // Reads the JS-side impression counters synchronously on the calling thread as
                    // a JSON string.
                    val res: Any? =
                        evaluateJavaScript("JSON.stringify(globalThis.pageImpression)", "")
                    if (res is String) {
                        val map = HMJsonUtil.toMap(
                            res
                        )

                        // Only keys that also appear in the SDK's impressionEventMap and whose
                        // value is a map are checked. Missing counters count as 0.
                        for ((key, value) in map) {
                            if (DynamicRenderingEngineSDK.impressionEventMap.containsKey(key) && value is HashMap<*, *>) {
                                var eventCount = 0
                                var errorCount = 0
                                val hashMap = value
                                if (hashMap.containsKey("eventCount")) {
                                    eventCount =
                                        (hashMap["eventCount"]!! as Number).toInt()
                                }
                                if (hashMap.containsKey("errorCount")) {
                                    errorCount =
                                        (hashMap["errorCount"]!! as Number).toInt()
                                }
                                val imprData =
                                    DynamicRenderingEngineSDK.impressionEventMap[key]
                                if (imprData != null) {
                                    // A report is sent when the JS count differs from the native
                                    // count, when the native and bridge counts differ, or when
                                    // native is 0 while bridge is positive. For example, JS 3,
                                    // native 3, bridge 2 is reported; 0, 0, 0 is not.
                                    if (eventCount != imprData.native_impression_count || (imprData.native_impression_count != imprData.bridge_impression_count) || (imprData.native_impression_count == 0 && imprData.bridge_impression_count > 0)) {
                                        val imprRepoEventListener =
                                            DREAdapter.getImprReportListener(
                                                "_HUMMER_SDK_NAMESPACE_DEFAULT_"
                                            )
                                        imprRepoEventListener?.onDestroyReportCallback(
                                            imprData,
                                            eventCount,
                                            errorCount,
                                            "engineDestroy",
                                            bundleInfo.bundleName,
                                            bundleInfo.versionCode
                                        )
                                    }
                                }
                            }
                        }
                        // The whole SDK map is cleared once the JSON was read, including entries
                        // that were not reported.
                        DynamicRenderingEngineSDK.impressionEventMap.clear()
                    }
                    // Released whether or not the result was a String.
                    JSCUtils.release(res)
                }
            } catch (e: Exception) {
                ExceptionReporter.report(e)
            }
            if (!isShareJSContext) {
                jsContext.release()
            }
            dreEventHandler.unRegister()
            dreContextManager.clear()
            if (instantModuleManager != null) {
                instantModuleManager!!.onDestroy()
            }
            DREException.removeJSContextExceptionCallback(jsContext, bundleInfo.bundleName)
        }
    }

    /**
     * Called by the constructor on the JS executor after setup. It registers the network listener
     * and the business event handler, then marks the engine Ready.
     */
    fun start() {
        HMLog.d(TAG, "HummerContext.onCreate")
        NetInfoManager.register(this)
        dreEventHandler.register()
        engineStatus = EngineStatus.EngineStateReady
    }

    override fun getContext(): Context? {
        return DynamicRenderingEngineSDK.appContext
    }

    /**
     * 获取当前运行的DRE容器的activity
     */
    override fun getDREActivity(): Activity? {
        return dreContextManager.getActivity()
    }

    override fun getJsExecutor(): Executor {
        return jsContext.executor
    }

    override fun getNamespace(): String {
        return bundleInfo.bundleName
    }

    override fun getBundlePath(): String {
        return bundleInfo.jsRootPath
    }

    /**
     * Only FROM_PRELOAD and FROM_DRE_PAGE produce execute-tracking events below; FROM_UNKNOWN and
     * FROM_WORKER load scripts without them.
     */
    enum class LoadFrom {
        FROM_UNKNOWN,
        FROM_PRELOAD,
        FROM_DRE_PAGE,
        FROM_WORKER
    }

    /**
     * Native render gets the first chance. If it handles the call, nothing is sent to JS;
     * otherwise the call is posted to the JS executor and returns immediately.
     */
    override fun callJsFunction(objName: String?, funcName: String?, vararg params: Any?) {
        if (DRENativeRender.tryCallFunction(bundleInfo, objName, funcName, params)) {
            return
        }
        ExecutorProxy.executeOn(Runnable {
            val jsContextId = jSContextId
            // The trace name uses the first parameter when it is a String or null, otherwise
            // objName.funcName. For example, emit with "getBreadcrumbs" first gives
            // "callJsFunction.getBreadcrumbs".
            val traceName = "callJsFunction." +
                (if (params.isNotEmpty() && params[0] is String?) params[0] else "$objName.$funcName")
            // impression 相关调用只在性能测试时打点
            if (DREDebugUtil.perfTest || !traceName.contains("impression")) {
                DRETrackRecord.start(dreContextManager.getActivity(), traceName)
            }
            JavaScriptRuntime.evaluateScopeGlobalJSFunc(jsContextId, bundleInfo.bundleName, bundleInfo.isShareJSContext, objName, funcName, false, *params)
            if (DREDebugUtil.perfTest || !traceName.contains("impression")) {
                DRETrackRecord.end(dreContextManager.getActivity(), traceName)
            }
        }, jsExecutor)
    }

    /**
     * eval Js.
     *
     * @param script eval info
     */
    fun evaluateJavaScript(script: String?, scriptId: String?): Any? {
        // Evaluated on the calling thread, not posted to the JS executor.
        return jsContext?.evaluateJavaScript(script, scriptId)
    }

    /**
     * Evaluates on the calling thread. Paths without a leading "/" are read from the app assets,
     * and any other path is read from the file system.
     */
    fun evaluateJavaScriptFile(
        fromEnum: LoadFrom,
        isPreloadSource: Boolean = false,
        fileName: String,
        scriptId: String?
    ) {
        // Only the last 100 characters are kept. For example, a 150-character path yields
        // characters 50 to 149 in the section name.
        Trace.beginSection("loadJSFile" + fileName.substring(Math.max(fileName.length - 100, 0), fileName.length))
        // 不以 "/" 开头的路径按 assets 文件处理
        var isAssetFile = false
        try {
            isAssetFile = !fileName.startsWith("/")
            // A missing file is only tracked; evaluation is still attempted afterwards.
            if (!isAssetFile && !File(fileName).exists()) {
                val dreAsset = bundleInfo.dreAsset
                if (dreAsset != null) {
                    // Events are recorded only when isPreloadSource is true; the flag decides
                    // between the preload and page variants.
                    if (fromEnum == LoadFrom.FROM_PRELOAD && isPreloadSource) {
                        trackExecuteFileNotExist(true, dreAsset)
                    } else if (fromEnum == LoadFrom.FROM_DRE_PAGE && isPreloadSource) {
                        trackExecuteFileNotExist(false, dreAsset)
                    }
                }
            }
            DRETrackRecord.start("evaluateJavaScriptFile", fileName)
            DRELaunchTrack.addTrackBegin("evalJs" + bundleInfo.bundleName)
            jsContext?.evaluateJavaScriptFile(context?.assets, fileName, scriptId)
            DRELaunchTrack.addTrackEnd("evalJs" + bundleInfo.bundleName)
            DRETrackRecord.end("evaluateJavaScriptFile")
            val dreAsset = bundleInfo.dreAsset
            if (dreAsset != null) {
                if (fromEnum == LoadFrom.FROM_PRELOAD && isPreloadSource) {
                    trackExecuteSuccess(true, dreAsset)
                } else if (fromEnum == LoadFrom.FROM_DRE_PAGE && isPreloadSource) {
                    trackExecuteSuccess(false, dreAsset)
                }
            }
        } catch (e: Exception) {
            HMLog.e(TAG, e.localizedMessage)
            if (!isAssetFile) {
                val dreAsset = bundleInfo.dreAsset
                if (dreAsset != null) {
                    // 其他报错
                    if (fromEnum == LoadFrom.FROM_PRELOAD && isPreloadSource) {
                        trackExecuteFileReadOtherException(true, dreAsset)
                    } else if (fromEnum == LoadFrom.FROM_DRE_PAGE && isPreloadSource) {
                        trackExecuteFileReadOtherException(false, dreAsset)
                    }
                }
            }
        } finally {
            // This always closes the section opened at the top, even on failure.
            Trace.endSection()
        }
    }

    /**
     * eval Js file on the js executor.
     *
     * @param fileName eval info
     */
    @Synchronized
    fun initForEngine(fileName: String, scriptId: String): Boolean {
        // This uses FROM_PRELOAD with isPreloadSource false, so evaluateJavaScriptFile records no
        // execute-tracking events for these loads.
        return initForEngine(LoadFrom.FROM_PRELOAD, false, fileName, scriptId)
    }

    @Synchronized
    fun initForEngine(
        fromEnum: LoadFrom,
        isPreloadSource: Boolean = false,
        fileName: String,
        scriptId: String
    ): Boolean {
        // It returns true when the script id was already queued and false when it is newly queued.
        if (initedList.contains(scriptId)) {
            return true
        }
        ExecutorProxy.executeOn(Runnable { evaluateJavaScriptFile(fromEnum, isPreloadSource, fileName, scriptId) }, jsExecutor)
        // The id is recorded before the posted evaluation runs, so a later failing evaluation
        // still counts as initialized.
        initedList.add(scriptId)
        return false
    }

    /**
     * The first lookup per key asks the namespace's feature-toggle adapter and caches the result.
     * Later lookups return the cached value without asking again.
     */
    fun isFeatureOn(key: String): Boolean {
        var res = false
        val cacheResult = featureToggleCache[key]
        if (cacheResult != null) {
            res = cacheResult
        } else {
            val config = DREConfigManager.getHummerConfig(namespace)
            val adapter = config?.featureToggleAdapter
            if (adapter != null) {
                res = adapter.isFeatureOn(key)
            }
            featureToggleCache[key] = res
        }
        return res
    }

    @Synchronized
    fun loadBusinessJs(fromEnum: LoadFrom = LoadFrom.FROM_UNKNOWN): Boolean {
        if (bundleLoaded) {
            return true
        }
        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo(
            "DREEngine loadBusinessJs ",
            fromEnum
        )
        // The local copy fixes the path that the posted task and initedList use for this call.
        val jsSourcePath = jsSourcePath
        // If the path was already queued, for example through initForEngine with the path as
        // script id, the method only records timing and returns. bundleLoaded stays false in that
        // case.
        if (initedList.contains(jsSourcePath)) {
            DRETrackRecord.startEnd(getDREActivity(), "evaluateJavaScriptFile", jsSourcePath)
            if (fromEnum == LoadFrom.FROM_DRE_PAGE) {
                LCPPerfTrackerUtils.trackAssetLoadFinish()
                LCPPerfTrackerUtils.trackEvaluateJSFinish()
            }
            return true
        }
        // The Throwable makes the log carry the caller's stack trace.
        HMLog.w(TAG, "loadBusinessJs: fromEnum=" + fromEnum + ", url=" + jsSourcePath + ", hitCache=" + initedList.contains(jsSourcePath) + " initedList=" + initedList + ", engine=" + this + " bundleLoaded=" + bundleInfo.bundleInfo, Throwable())
        val dreAsset = bundleInfo.dreAsset
        if (dreAsset != null) {
            if (fromEnum == LoadFrom.FROM_PRELOAD) {
                trackExecuteBegin(true, dreAsset)
            } else if (fromEnum == LoadFrom.FROM_DRE_PAGE) {
                trackExecuteBegin(false, dreAsset)
            }
        }
        if (fromEnum == LoadFrom.FROM_DRE_PAGE) {
            LCPPerfTrackerUtils.trackAssetLoadFinish()
        }
        // 容错处理，如果本地config.json给错成了空，那么就不会执行业务js
        if (jsSourcePath.isEmpty()) {
            val emptyPathAsset = bundleInfo.dreAsset
            if (emptyPathAsset != null) {
                if (fromEnum == LoadFrom.FROM_PRELOAD) {
                    trackExecuteJsSourcePathNullOrEmpty(true, emptyPathAsset)
                } else if (fromEnum == LoadFrom.FROM_DRE_PAGE) {
                    trackExecuteJsSourcePathNullOrEmpty(false, emptyPathAsset)
                }
            }
            // It returns without setting bundleLoaded, so a later call checks the path again.
            return false
        }
        JSErrorTrackerUtils.reportJSErrorStatsInfo(jsErrorTrackerController)
        ExecutorProxy.executeOn(Runnable {
            // popup 需要的自定义耗时事件上传
            var isCodePushPopup: Boolean? = null
            try {
                // The popup timing is reported once per process state: only for paths containing
                // "homepageBanners", only when the toggle is on and only while loadJSTimeReported
                // is false.
                if (DREPopupCustomEventReport.toggleValue && !DREPopupCustomEventReport.loadJSTimeReported && jsSourcePath.contains("homepageBanners")) {
                    isCodePushPopup = true
                    DREPopupCustomEventReport.customEventReportOfBeginLoadJS(System.currentTimeMillis())
                }
            } catch (t: Throwable) {
                HMLog.e(TAG, "loadBusinessJs DREPopupCustomEventReport.toggleValue 1 ", t)
            }
            val startTime = SystemClock.uptimeMillis()
            // isPreloadSource is true here, so the preload and page loads are tracked. The path
            // also serves as the script id.
            evaluateJavaScriptFile(fromEnum, true, jsSourcePath, jsSourcePath)
            val evaluateTime = SystemClock.uptimeMillis() - startTime
            HMLog.i(TAG, "loadBusinessJs: evaluateJavaScriptFile took " + evaluateTime + " ms, bundle=" + bundleInfo.bundleName)
            try {
                if (isCodePushPopup != null) {
                    if (isCodePushPopup) {
                        DREPopupCustomEventReport.loadJSTimeReported = true
                        DREPopupCustomEventReport.customEventReportOfEndLoadJS(System.currentTimeMillis())
                    }
                }
            } catch (t: Throwable) {
                HMLog.e(TAG, "loadBusinessJs DREPopupCustomEventReport.toggleValue 2 ", t)
            }
            if (fromEnum == LoadFrom.FROM_DRE_PAGE) {
                LCPPerfTrackerUtils.trackEvaluateJSFinish()
            }
        }, jsExecutor)
        // Marked as loaded as soon as the task is queued, before it runs. A failed
        // PageRegistry.render is the only shown path that undoes this.
        initedList.add(jsSourcePath)
        engineStatus = EngineStatus.EngineStateDirty
        bundleLoaded = true
        return true
    }

    /**
     * This variant does not wait for a result and reports no failure. It calls
     * CodePushRegistry.main only when the isCodePushNoUI param equals true, and
     * PageRegistry.render otherwise.
     */
    fun render(page: NavPage) {
        ExecutorProxy.executeOn(Runnable {
            val jsContextId = jSContextId
            DebugUtil.isDebuggable()
            if (page.params.containsKey("isCodePushNoUI") && page.params["isCodePushNoUI"] == true) {
                JavaScriptRuntime.evaluateScopeGlobalJSFunc(jsContextId, bundleInfo.bundleName, bundleInfo.isShareJSContext, "CodePushRegistry", "main", false, page)
            } else {
                JavaScriptRuntime.evaluateScopeGlobalJSFunc(jsContextId, bundleInfo.bundleName, bundleInfo.isShareJSContext, "PageRegistry", "render", false, page)
            }
        }, jsExecutor)
    }

    /**
     * Runs on the calling thread, like the string variant.
     */
    fun evaluateJavaScript(bytes: ByteArray, scriptId: String) {
        jsContext?.evaluateJavaScriptBinary(bytes, scriptId)
    }

    /**
     * The root view is set on the calling thread first, then an external renderer may take the
     * page. Otherwise the JS render runs on the JS executor and its result is applied on the UI
     * thread.
     */
    fun render(page: NavPage, dreContext: DREContext) {
        if (DRELogger.isLogEnable) {
            Logs.i(TAG, "onRender,$page")
        }
        dreContext.setRootView()
        LCPPerfTrackerUtils.trackLPageId(page)
        if (DRENativeRender.tryExternalRender(page, dreContext, this)) {
            return
        }
        ExecutorProxy.executeOn(Runnable {
            val jsContextId = jSContextId
            DebugUtil.isDebuggable()
            if (!DreLinkTracking.isToggleOn("linkTrackingEnable")) {
                removeDreTrackingDataFromNavPage(page)
            }
            // A missing, null or non-Boolean value yields false; failed casts are caught and
            // logged.
            val codePushNoUI = try {
                if (page.params.containsKey("isCodePushNoUI")) {
                    page.params["isCodePushNoUI"] as Boolean
                } else {
                    false
                }
            } catch (e: Exception) {
                HMLog.e(TAG, "isCodePushNoUI ", e)
                false
            }
            if (codePushNoUI) {
                JavaScriptRuntime.evaluateScopeGlobalJSFunc(jsContextId, bundleInfo.bundleName, bundleInfo.isShareJSContext, "CodePushRegistry", "main", false, page)
            } else {
                Trace.beginSection("PageRegistry.render")
                DRETrackRecord.start(dreContext.context, "PageRegistryRender")
                val result = JavaScriptRuntime.evaluateScopeGlobalJSFunc(jsContextId, bundleInfo.bundleName, bundleInfo.isShareJSContext, "PageRegistry", "render", true, page)
                DRETrackRecord.end(dreContext.context, "PageRegistryRender")
                Trace.endSection()
                // The JS result is handed to the UI thread. There it is either rendered into the
                // DREContext or treated as a failure.
                ThreadUtils.runOnUiThread {
                    if (result is JSCValue) {
                        // The value is given the JS executor before dreContext renders it.
                        result.attachExecutor(jsExecutor)
                        Trace.beginSection("dreContext.render")
                        dreContext.render(result)
                        val dreAsset = bundleInfo.dreAsset
                        if (dreAsset != null) {
                            trackRenderSuccess(page, dreAsset)
                        }
                        Trace.endSection()
                    } else {
                        val dreAsset = bundleInfo.dreAsset
                        if (dreAsset != null) {
                            trackRenderPageRegistryNull(page, dreAsset)
                        }
                        trackKeyError(80003, "PageRegistry render fail", page, bundleInfo.dreAsset)
                        synchronized(this@DREEngine) {
                            bundleLoaded = false
                            initedList.remove(jsSourcePath)
                        }
                        val ctx = dreContextManager.getDREContext()
                        ctx?.renderCallback?.onFailed(
                            RuntimeException("render fail")
                        )
                    }
                }
            }
        }, jsExecutor)
    }

    /**
     * The task is dropped silently when there is no manager or the manager has no executor.
     */
    fun executeOnBridgeExecutor(task: Runnable?) {
        if (instantModuleManager != null) {
            val bridgeExecutor = instantModuleManager!!.instantModuleExecutor
            if (bridgeExecutor != null) {
                ExecutorProxy.executeOn(task, bridgeExecutor)
            }
        }
    }

    fun getInstantModule(name: String): InstantModule? {
        return instantModuleManager?.getModule(name)
    }

    fun registerModule(cls: Class<out InstantModule>, provider: InstantModuleManager.Provider?) {
        if (instantModuleManager != null) {
            instantModuleManager!!.registerModule(cls, provider)
        }
    }

    /**
     * This only logs the recycled pointer.
     */
    override fun onRecycle(ptrRef: Long) {
        HMLog.v("HummerNative", "** onRecycle, objId = $ptrRef")
    }

    /**
     * -1 when the context has no identifier.
     */
    val jSContextId: Long
        get() = jsContext?.identify ?: -1L

    /**
     * This is the public entry for teardown; there is no guard against calling it twice.
     */
    fun releaseEngine() {
        onDestroy()
    }

    val versionCode: Int
        get() = bundleInfo.versionCode

    fun setWorkletModuleCallBack(workletModuleCallBack: WorkletModule.WorkletModuleCallBack) {
        if (instantModuleManager != null) {
            instantModuleManager!!.setWorkletModuleCallBack(workletModuleCallBack)
        }
    }

    fun setIsCardContainerType(isCardContainerType: Boolean) {
        this.isCardContainerType = isCardContainerType
    }

    val isModuleCacheEnabled: Boolean
        get() = bundleInfo.enableModuleCache

    /**
     * Parameters are checked on the JS executor. An empty name or a null callback is sent to the
     * namespace exception interface instead of being injected.
     */
    fun registerJSFunction(name: String?, jsNamespace: String?, callback: ICallback?) {
        ExecutorProxy.executeOn(Runnable {
            if (TextUtils.isEmpty(name) || callback == null) {
                val exception = DREConfigManager.getException(namespace)
                exception?.onException(
                    Exception("registerJSFunction fail invalid param")
                )
            } else if (name != null) {
                JavaScriptRuntime.injectGlobalJSFunc(jSContextId, name, jsNamespace, callback)
            }
        }, jsExecutor)
    }

    val isUsingShareJsContext: Boolean
        get() = JSCContextManager.checkJSContext(jsContext)

    /**
     * With the jsEngineType fixed below, this is true, so construction takes the synchronous-setup
     * branch.
     */
    private val isHermesOrNewHermes: Boolean
        get() = jsEngineType == JavaScriptRuntime.JsEngineType.Hermes

    companion object {
        val TAG = "DRENative"

        val jsEngineType: JavaScriptRuntime.JsEngineType = JavaScriptRuntime.JsEngineType.Hermes

        /**
         * Runs once when the class is initialized, before any engine is built. It loads the JS
         * engine, optionally enables fast conversion and initializes DREException. Failures are
         * reported instead of thrown, so the class still loads.
         */
        init {
            try {
                DynamicRenderingEngineSDK.loadJSEngine(
                    DynamicRenderingEngineSDK.appContext,
                    DynamicRenderingEngineSDK.jsEngine
                )
                // Fast conversion is enabled when either the lifecycle toggle or the ToggleManager
                // flag is on.
                if (DRERuntimeSwitch.isLifeCycleToggleOn("dre_opt_js_data_binding") || ToggleManager.dreOptJSDataBinding) {
                    HMLog.i(TAG, "dreOptJSDataBinding: enableFastConvert true")
                    TypeConvertor.enableFastConvert(true)
                }
                DREException.init()
            } catch (e: Throwable) {
                ExceptionReporter.report(e)
            }
        }

        /**
         * Runs an engine's init block, the task posted for [engine] with the block's [result]
         * slot; only the block itself is run here.
         */
        @JvmStatic
        fun runInitBlock(block: () -> Any?, result: Any?, engine: DREEngine) {
            block()
        }

        @JvmStatic
        val isEnableNewHermes: Boolean
            get() = DREHermesAdapter.isEnableNewHermes

        /**
         * import so
         * @param soName name of so file
         * @return true on success, false on failure
         */
        @JvmStatic
        fun loadSo(soName: String): Boolean {
            // It returns false when there is no Hermes adapter or the new Hermes is disabled;
            // otherwise it returns the adapter's result.
            var success = false
            val hermesAdapter = DREHermesAdapter.hermesAdapter
            if (hermesAdapter != null && hermesAdapter.isEnableNewHermes()) {
                success = hermesAdapter.loadSo(soName)
            }
            return success
        }
    }

}
