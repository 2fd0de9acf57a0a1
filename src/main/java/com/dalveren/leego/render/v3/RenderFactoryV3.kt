/*
 * Builds the version-three rendering pieces for one engine: a page-level VafContext with its
 * services, a root template view, a bundle context, and the modules exposed to JavaScript.
 * createRootView first calls createContext, then wraps the result in a DRETemplateView sized to
 * the parent or to the screen. init writes process-wide hooks into static holders: a node-creator
 * factory, a StaticHelper for expressions, logging and unit conversion, and optional AOT
 * templates. Impressions from a page's ImpressionManager are routed by flags in their JSON to
 * JavaScript, to UBT reporting on the JS executor, or to the engine's own listener.
 */
package com.dalveren.leego.render.v3

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import app.text.MessageFormatter
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.impression.dre.ImpressionManager
import com.dalveren.impression.dre.interceptor.DuplicateImpressionInterceptor
import com.dalveren.impression.dre.listener.ImpressionListener
import com.dalveren.leego.DREConfig
import com.dalveren.leego.aotProvider
import com.dalveren.leego.DynamicRenderingEngineSDK
import com.dalveren.leego.adapter.DREAdapter
import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.context.service.CallEventEmitter
import com.dalveren.leego.context.service.GetVNodeBaseByRefDelegate
import com.dalveren.leego.context.service.GetVNodeBaseByRefDelegateOfUIHandler
import com.dalveren.leego.dre.base.bean.DREImpressionData
import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.LogUtils
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.js.core.engine.binding.DREMap
import com.dalveren.leego.js.core.engine.jsc.JSCUtils
import com.dalveren.leego.js.core.instantmodule.DREAnimationSpec
import com.dalveren.leego.js.core.instantmodule.DRETextLayoutSpec
import com.dalveren.leego.js.core.instantmodule.DREUIHandlerSpec
import com.dalveren.leego.js.core.instantmodule.DREUIManagerSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.js.core.util.DebugUtil
import com.dalveren.leego.packagemanager.model.DREBundleInfo
import com.dalveren.leego.render.IRenderFactory
import com.dalveren.leego.render.RootViewWithContext
import com.dalveren.leego.render.common.BaseVVBundleContext
import com.dalveren.leego.render.common.BaseVafContext
import com.dalveren.leego.render.common.DreViewStateHooker
import com.dalveren.leego.render.common.ICallEventEmitter
import com.dalveren.leego.render.common.IDREAnimationManager
import com.dalveren.leego.render.common.IDreContextInfo
import com.dalveren.leego.render.common.IDreTracking
import com.dalveren.leego.render.common.IGetVNodeBaseByRefDelegate
import com.dalveren.leego.render.common.IGetVNodeBaseByRefDelegateOfUIHandler
import com.dalveren.leego.render.common.IStaticHelper
import com.dalveren.leego.render.common.StaticHelper
import com.dalveren.leego.render.common.VVNotifyCenter
import com.dalveren.leego.render.v3.animation.DREAnimationManager
import com.dalveren.leego.render.v3.event.EventActionService
import com.dalveren.leego.renderv3.util.TangramViewMetrics
import com.dalveren.leego.renderv3.vaf.framework.VVBundleContext
import com.dalveren.leego.renderv3.vaf.framework.VVPageContext
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ValueUtils
import com.dalveren.leego.renderv3.vaf.virtualview.template.AotTemplateHelper
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXLayer
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropCollectionFactory
import com.dalveren.leego.renderv3.vaf.virtualview.template.factory.GXExpressionFactory
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXRegisterCenter
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateContext
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateEngine
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.TemplateCacheManager
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXNodeTreeCreator
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.utils.GXScreenUtils
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRETextBase
import kotlin.math.min
import kotlin.math.roundToInt
import org.json.JSONObject

/**
 * Has no fields, so each call builds new objects, apart from init, which replaces shared static
 * state.
 */
class RenderFactoryV3 : IRenderFactory {

    /**
     * 创建对应的渲染上下文.
     * @param context 容器页上下文，Activity、Fragment 等.
     * @param engine 当前渲染的 [DREEngine].
     * @param vvNotifyCenter VVNotifyCenter.
     * @param iDreContextInfo IDreContextInfo.
     * @param iDreTracking IDreTracking.
     * @param dreAnimationManager IDREAnimationManager.
     */
    override fun createContext(
        pageId: Long,
        curPage: String?,
        viewStateHooker: DreViewStateHooker,
        context: Context,
        engine: DREEngine,
        vvNotifyCenter: VVNotifyCenter,
        iDreContextInfo: IDreContextInfo,
        iDreTracking: IDreTracking,
        dreAnimationManager: IDREAnimationManager,
        impressionManager: ImpressionManager,
        enablePendingIA: Boolean,
        toggleFlagPersist: Boolean,
        isTranslated: Boolean
    ): VafContext {
        // create PageContext with the translate state
        val locale = DREAdapter.getFontProvider("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.dreLanguage
        // Both this line and the next cast engine.viewBundleContext to VVBundleContext, and a
        // ClassCastException is thrown if the engine holds another kind. The locale is null when
        // no font provider is registered for the default namespace.
        val pageContext = VVPageContext(pageId, curPage, engine.viewBundleContext as VVBundleContext, enablePendingIA, locale, toggleFlagPersist, isTranslated)
        pageContext.viewStateHooker = viewStateHooker
        val vafContext = VafContext(engine.viewBundleContext as VVBundleContext, pageContext)
        // The stored translate flag is pushed into the context only when toggleFlagPersist is set.
        // Otherwise updateTranslate is not called here, and the context keeps its own default.
        if (pageContext.toggleFlagPersist) {
            if (pageContext.isTranslated) {
                vafContext.updateTranslate(DRETextBase.TranslateState.TRANSLATE.value)
            } else {
                vafContext.updateTranslate(DRETextBase.TranslateState.ORIGINAL.value)
            }
        }

        // Only an Activity is recorded as the current activity; an application or service context
        // leaves it unset.
        if (context is Activity) {
            vafContext.setCurActivity(context)
        }

        // One interceptor is made per context. The same instance is added to the manager and
        // registered as a service below, so later lookups reach the object that is actually
        // filtering.
        val impressionInterceptor = DuplicateImpressionInterceptor()

        impressionManager.addImpressionInterceptor(impressionInterceptor)
        // Replaces any listener already on the manager and captures pageId and engine. The first
        // matching flag wins: JSON with both impressionOpt and isItemCardImpression true goes only
        // to JavaScript.
        impressionManager.impressionListener = object : ImpressionListener {
            override fun onViewImpression(impressionData: JSONObject) {
                // optBoolean yields false for a missing key, so an event with none of the three
                // flags falls through to the else branch.
                val isInstantImpression = impressionData.optBoolean("impressionOpt")
                val isItemCardImpression = impressionData.optBoolean("isItemCardImpression")
                val isItemCardClick = impressionData.optBoolean("isItemCardClick")
                val impressionId = impressionData.optString("impressionId")
                //add Log
                if (DRELogger.isLogEnable && DRELogger.isWriteImpression) {
                    val logString = MessageFormatter.concat(
                        "impressionId=",
                        impressionId
                    )
                    Logs.t("impression").i(logString)
                }
                when {
                    isInstantImpression -> {
                        // The map sent to JavaScript carries the impression id, the numeric page
                        // id and the current time in milliseconds.
                        val params = DREMap() as MutableMap<String, Any>
                        params["impressionId"] = impressionId
                        params["pageId"] = pageId
                        params["timestamp"] = System.currentTimeMillis()

                        // A per-page counter is kept in a shared map keyed by the page id as a
                        // string. The first instant impression on a page stores
                        // DREImpressionData(1, id, 0), and each later one adds one to
                        // native_impression_count.
                        if (DynamicRenderingEngineSDK.impressionEventMap.containsKey(pageId.toString())) {
                            DynamicRenderingEngineSDK.impressionEventMap[pageId.toString()]
                                ?.let { it.native_impression_count += 1 }
                        } else {
                            DynamicRenderingEngineSDK.impressionEventMap[pageId.toString()] = DREImpressionData(1, pageId.toString(), 0)
                        }

                        // Emits an "impression" event through the JavaScript DREEventEmitter
                        // object's emit function.
                        engine.callJsFunction("DREEventEmitter", "emit", "impression", params)
                    }
                    isItemCardImpression -> {
                        // Item-card impression and click reports are queued on the JS context's
                        // executor instead of running on the thread that detected the impression.
                        ExecutorProxy.executeOn(Runnable {
                            RenderFactoryV3CreateContext2.reportImpressionUbt(impressionData, engine)
                        }, engine.jsContext.executor)
                    }
                    isItemCardClick -> {
                        ExecutorProxy.executeOn(Runnable {
                            RenderFactoryV3CreateContext2.reportClickUbt(impressionData, engine)
                        }, engine.jsContext.executor)
                    }
                    else -> {
                        // Any other impression is handed to the engine's listener. If that
                        // listener is null, the event is dropped.
                        engine.impressionListener?.onViewImpression(impressionData)
                    }
                }
            }
        }

        // Services are keyed by class or interface, so consumers fetch them by type. All of them
        // are registered before the view manager and translation are initialised below.
        vafContext.registerService(ImpressionManager::class.java, impressionManager)
        vafContext.registerService(DuplicateImpressionInterceptor::class.java, impressionInterceptor)
        vafContext.registerService(VVNotifyCenter::class.java, vvNotifyCenter)
        vafContext.registerService(IDreContextInfo::class.java, iDreContextInfo)
        vafContext.registerService(IDreTracking::class.java, iDreTracking)
        vafContext.registerService(EventActionService::class.java, EventActionService())
        vafContext.registerService(IDREAnimationManager::class.java, dreAnimationManager)
        // The three engine-backed services each receive this engine, which ties them to the page's
        // JS runtime.
        vafContext.registerService(ICallEventEmitter::class.java, CallEventEmitter(engine))
        vafContext.registerService(IGetVNodeBaseByRefDelegate::class.java, GetVNodeBaseByRefDelegate(engine))
        vafContext.registerService(
            IGetVNodeBaseByRefDelegateOfUIHandler::class.java,
            GetVNodeBaseByRefDelegateOfUIHandler(engine)
        )
        // The view manager is given the application context, not the page context passed in.
        vafContext.getViewManager().init(context.applicationContext)
        // Called last, after the services and view manager are in place.
        pageContext.initTranslate()
        return vafContext
    }

    /**
     * 创建对应的渲染视图.
     * @param context 容器页上下文，Activity、Fragment 等.
     * @param engine 当前渲染的 [DREEngine].
     * @param vvNotifyCenter VVNotifyCenter.
     * @param iDreContextInfo IDreContextInfo.
     * @param iDreTracking IDreTracking.
     * @param dreAnimationManager IDREAnimationManager.
     */
    override fun createRootView(
        pageId: Long,
        curPage: String?,
        viewStateHooker: DreViewStateHooker,
        context: Context,
        engine: DREEngine,
        vvNotifyCenter: VVNotifyCenter,
        iDreContextInfo: IDreContextInfo,
        iDreTracking: IDreTracking,
        dreAnimationManager: IDREAnimationManager,
        impressionManager: ImpressionManager,
        enablePendingIA: Boolean,
        toggleFlagPersist: Boolean,
        isTranslated: Boolean,
        parentWidth: Int?,
        parentHeight: Int?
    ): RootViewWithContext {
        //create VafContext here
        val viewContext = createContext(
            pageId,
            curPage,
            viewStateHooker,
            context,
            engine,
            vvNotifyCenter,
            iDreContextInfo,
            iDreTracking,
            dreAnimationManager,
            impressionManager,
            enablePendingIA,
            toggleFlagPersist,
            isTranslated
        )

        if (toggleFlagPersist) {
            if (isTranslated) {
                viewContext.updateTranslate(DRETextBase.TranslateState.TRANSLATE.value)
            } else {
                viewContext.updateTranslate(DRETextBase.TranslateState.ORIGINAL.value)
            }
        }

        // Template view over the freshly built context. The layout size and native view are set up
        // next.
        val view = DRETemplateView(viewContext, true)
        // Screen size is the default, and each parent dimension replaces it only when non-null and
        // positive. For example, parentWidth 720 with parentHeight null gives 720 by the screen
        // height, and parentWidth 0 also falls back to the screen width.
        var rootWidth = ValueUtils.getScreenWidth()
        var rootHeight = ValueUtils.getScreenHeight()
        if (parentWidth != null && parentWidth > 0) {
            rootWidth = parentWidth
        }
        if (parentHeight != null && parentHeight > 0) {
            rootHeight = parentHeight
        }
        view.setExternalLayoutParams(rootWidth, rootHeight)
        // Called after the external size is set, so the native view is created with these bounds.
        view.createNativeViewIfNeeded()
        return RootViewWithContext(view, viewContext)
    }

    /**
     * 创建对应 View 的 BundleContext.
     * @param bundleInfo dre bundleInfo.
     * @param context 容器页上下文，Activity、Fragment 等.
     */
    override fun createVVBundleContext(
        bundleInfo: DREBundleInfo,
        context: Context?
    ): BaseVVBundleContext {
        val dreAsset = bundleInfo.dreAsset
        // The file name is the bundle name plus ".bundle", so "home" gives "home.bundle". The
        // engine version is empty when dreAsset or its engineVersion is null, and the context used
        // is the SDK's application context.
        return VVBundleContext(bundleInfo.jsRootPath, bundleInfo.bundleName, bundleInfo.versionCode, "${bundleInfo.bundleName}.bundle", dreAsset?.engineVersion
                ?: "", DynamicRenderingEngineSDK.appContext)
    }

    /**
     * 注册
     * @param context 容器页上下文，Activity、Fragment 等.
     * @param config 配置.
     */
    override fun init(context: Context, config: DREConfig) {
        // Initialises the render SDK, view metrics and template engine in that order before the
        // hooks below are installed.
        DRERenderSDK.init(context)
        TangramViewMetrics.initWith(context)
        GXTemplateEngine.init(context)
        // The installed factory returns null for every layer, so it supplies no views of its own.
        var customerCreator = object : GXNodeTreeCreator.GXCreatorFactory {
            override fun create(layer: GXLayer, tmpContext: GXTemplateContext, cache: DREViewCache?): DREViewBase? {
                return null
            }
        }
        GXNodeTreeCreator.setGXCreatorFactory(customerCreator)
        // Installs the global bridge through which template-layer code reaches expression parsing,
        // logging, runtime switches, exception reporting and unit conversion.
        StaticHelper.setInstance(object : IStaticHelper {
            override fun createExprForProps(value: Any?): GXIExpression? {
                // string values starting with an expression prefix are parsed as expressions
                if (value is String && (value.startsWith("\${", false) || value.startsWith("@{", false))) {
                    return GXExpressionFactory.createUsePrefix(null, value)
                }
                // Any other value is returned only if it is already an expression, so a plain
                // string such as "hello" or a number yields null.
                return value as? GXIExpression
            }

            override fun createExpr(expr: String?, key: Any?, lastExpr: Any?): GXIExpression? {
                // Delegates to the expression factory with the expression text and key.
                return GXExpressionFactory.create(expr, key)
            }

            override fun createExprWithPrefix(prefix: String?, key: Any?): GXIExpression? {
                return GXExpressionFactory.createUsePrefix(prefix, key)
            }

            override fun logI(tag: String, content: String) {
                LogUtils.i(tag, content)
            }

            override fun logE(tag: String, content: String) {
                LogUtils.e(tag, content)
            }

            override fun isLifeCycleToggleOn(toggleKey: String): Boolean {
                return DRERuntimeSwitch.isLifeCycleToggleOn(toggleKey)
            }

            override fun isDebuggable(): Boolean {
                return DebugUtil.isDebuggable()
            }

            override fun reportException(ex: Exception) {
                DRERenderSDK.reportException(ex)
            }

            override fun dpToPx(dp: Float): Float {
                // Converts with the system display metrics, not the app's own resources. The
                // result is then rounded to a whole pixel: 10dp at density 2.75 gives 27.5, which
                // becomes 28.
                val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    Resources.getSystem().displayMetrics)
                return size.roundToInt().toFloat()
            }

            override fun ptToPx(pt: Float): Float {
                val widthDP = GXScreenUtils.getScreenWidthDP(GXTemplateEngine.getContext())
                val heightDP = GXScreenUtils.getScreenHeightDP(GXTemplateEngine.getContext())
                // Scale is the smaller screen side in dp divided by 375, so a 411 by 891 dp screen
                // gives about 1.096. A registered extension size may replace this value through
                // convert.
                var scaleFactor = min(widthDP, heightDP) / 375F
                GXRegisterCenter.instance.extensionSize?.convert(scaleFactor)?.toFloat()?.let {
                    scaleFactor = it
                }
                val pixSize = dpToPx(pt)
                // pt is first converted as if it were dp, then multiplied by the scale, which is
                // floored at 1 so small screens never shrink sizes. For example, 10pt gives 28px
                // times 1.096, about 30.7, which is not rounded again. A 360dp screen gives 0.96,
                // which is raised to 1, so the result stays 28.
                return   pixSize.roundToInt().toFloat() * maxOf(scaleFactor, 1.0f)
            }
        })
        // AOT templates are set up only when the config carries a provider. The entry is built
        // with a new PropCollectionFactory and the debug flag.
        config.aotProvider?.let {
            val collectionExpFactory = PropCollectionFactory()
            AotTemplateHelper.init(it.getAotEntry(collectionExpFactory, DREDebugUtil.enable))
        }
    }

    override fun prefetchTemplate(vvBundleContext: BaseVVBundleContext) {
        // Builds a throwaway page context with page id -1, page "HOME_PAGE", no locale and every
        // flag off, just to drive the prefetch. The bundle context must be a VVBundleContext, or
        // the cast throws.
        val baseContext = VVPageContext(-1, "HOME_PAGE", vvBundleContext as VVBundleContext, false,null, false, false)
        TemplateCacheManager.prefetchTemplate(VafContext(vvBundleContext, baseContext), "HOME_PAGE")
    }

    override fun prefetchTemplate(vafContext: BaseVafContext, curPage: String) {
        // Reuses the caller's context for the given page, which must be a VafContext.
        TemplateCacheManager.prefetchTemplate(vafContext as VafContext, curPage)
    }

    override fun createAnimationManager(engine: DREEngine): IDREAnimationManager {
        // Each factory method below returns a new instance per call, bound to the engine or module
        // context it is given.
        return DREAnimationManager(engine)
    }

    /**
     * 创建 Animation Module 实例.
     * @param moduleContext InstantModuleContext.
     */
    override fun createAnimationModule(moduleContext: InstantModuleContext?): DREAnimationSpec {
        return InnerAnimationModuleV3(moduleContext)
    }

    /**
     * 创建 Text Module 实例.
     * @param moduleContext InstantModuleContext.
     */
    override fun createTextModule(moduleContext: InstantModuleContext?): DRETextLayoutSpec {
        return DRETextLayoutV3(moduleContext)
    }

    /**
     * 创建 UI Handler 实例.
     * @param moduleContext InstantModuleContext.
     */
    override fun createUIHandler(moduleContext: InstantModuleContext?): DREUIHandlerSpec {
        return InnerUIHandlerModule(moduleContext)
    }

    /**
     * 创建 UI Manager 实例.
     * @param moduleContext InstantModuleContext.
     */
    override fun createUIManager(moduleContext: InstantModuleContext?): DREUIManagerSpec {
        return InnerUIManagerModuleV3(moduleContext)
    }
}
