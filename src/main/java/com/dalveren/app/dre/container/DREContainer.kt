/*
 * Hosts server-driven DRE cards inside an existing Android Activity. The constructor builds a host
 * intent carrying a NavPage for "dre/<pageName>", and the onHost* methods forward the activity
 * lifecycle to a DREActivityDelegate, whose DRE context does all rendering. Card requests are
 * keyed by a string ref. Requests made before the JS page exists are queued in workStack and
 * replayed in onPageRenderSucceed; later requests render at once. bindView pairs a card's template
 * with its virtual view base and returns the native view to show. The navigator instant module
 * receives this container's NavigateHelper and session-id provider on resume, on register and on
 * worker creation, and they are cleared on destroy.
 */
package com.dalveren.app.dre.container

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.i
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.addon.permissions.PermissionHandler
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.dre.IRenderCardListener
import com.dalveren.app.dre.instantmodule.DRENavigationModule
import com.dalveren.app.dre.instantmodule.IGetSessionId
import com.dalveren.app.react.ReactManager
import com.dalveren.app.react.ReactPageHost
import com.dalveren.app.react.flow.NavigateHelper
import com.dalveren.app.react.modules.ui.navigator.NavigateHelperInjector
import com.dalveren.app.rn.perf.ContainerErrorLogger
import com.dalveren.app.rn.perf.LogLevel
import com.dalveren.app.sdk.dagger2.ActivityComponentImpl
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.ui.base.BasePresenter
import com.dalveren.app.util.Attachable
import com.dalveren.leego.DREActivityDelegate
import com.dalveren.leego.DRERenderHost
import com.dalveren.leego.adapter.navigator.NavPage
import com.dalveren.leego.adapter.tracker.getSessionIdFromNavPage
import com.dalveren.leego.context.DREContext
import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.js.core.engine.JSValue
import com.dalveren.leego.render.common.IRenderDataListener
import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.render.style.DRELayout
import com.dalveren.leego.render.v3.DREFrameLayout
import com.dalveren.leego.render.v3.DRETemplateView
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadManager
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils
import com.dalveren.navigator.NavigatorJson
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref

/**
 * mContext must be an Activity because it backs the layout, the permission factory and the
 * NavigateHelper. params becomes the NavPage params inside hostIntent.
 */
class DREContainer(
    mContext: Activity,
    pageName: String,
    params: Map<String, Any?>?
) : DRERenderHost, DREContext.WorkerListener {

    /**
     * Private, but logCacheUsageAndUpdateTemplate in the companion reads it through the container
     * instance.
     */
    private val TAG = "DREContainer"

    private var mContext: Activity = mContext

    /** The activity that hosts this container's cards. */
    val hostContext: Activity
        get() = mContext
    /**
     * Built in init and returned by getHostIntent. It stays null if init throws before the
     * assignment.
     */
    private var hostIntent: Intent? = null
    /**
     * May be null after a failed init. getDREContainer creates it lazily in that case.
     */
    private var dreViewContainer: DRELayout? = null
    /**
     * Created with this container as its render host. Every getDREContext() call below goes
     * through it, and most card methods do nothing while that context is null.
     */
    private val dreActivityDelegate: DREActivityDelegate = DREActivityDelegate(this)
    private var mPermissionHandler: PermissionHandler? = null
    /**
     * Receives onRenderPrepared only after the page render succeeded and all queued cards were
     * dispatched.
     */
    var renderListener: IRenderListener? = null
    /**
     * Installed into the DRENavigator instant module by resetInstantModule. It stays null when
     * every creation path fails.
     */
    private var navigateHelper: NavigateHelper? = null
    @Volatile
    var hadRenderSuccess = false
    /**
     * Holds cards requested before the JS page existed. The key is the card ref and the value is
     * [key, rawData, extraData, nativeData]. A repeated request for the same ref overwrites the
     * earlier entry.
     */
    private val workStack = ConcurrentHashMap<String, Array<String?>>()
    /**
     * When true, bindView also looks up the view base through consumeByKey and blocks for up to
     * maxWaitDuration on the key's wait object.
     */
    var enableSyncShow = false
    private val maxWaitDuration: Long = 100 // ms
    var chatInfo: DREChatInfo = DREChatInfo()
        private set
    /**
     * Reads the session id from the delegate's current page. Any throwable is reported and turned
     * into null, so callers never see an exception.
     */
    var iGetSessionId: IGetSessionId = object : IGetSessionId {
        override fun getSessionId(): String? {
            return try {
                getSessionIdFromNavPage(dreActivityDelegate.getPage())
            } catch (e: Throwable) {
                LuBanMgr.getInstance().reportException(e)
                null
            }
        }
    }

    /**
     * All setup shares one try block, so a failure skips the remaining steps. For example, if
     * DRELayout throws, the permission handler and navigateHelper both stay null.
     */
    init {
        try {
            hostIntent = Intent().apply {
                val page = NavPage("dre/$pageName")
                page.params = params
                putExtra("PAGE_MODEL", page)
            }
            dreViewContainer = DRELayout(mContext)
            // The result is null when there is no application instance, no user component or no
            // provider factory.
            mPermissionHandler = ShopeeApplication.getInstance()?.let {
                val userComponent = it.userComponent
                userComponent?.permissionsAddon?.providerFactory?.init(mContext)
            }

            // Checked in order. An activity that implements both NavigateHelperInjector and
            // ReactPageHost takes the injector constructor. Any other activity gets a helper built
            // from a fresh activity component.
            navigateHelper = if (mContext is NavigateHelperInjector) {
                NavigateHelper(mContext as NavigateHelperInjector)
            } else if (mContext is ReactPageHost) {
                NavigateHelper(mContext as ReactPageHost)
            } else {
                createNavigateHelperViaComponent(mContext)
            }
        } catch (throwable: Throwable) {
            LuBanMgr.getInstance().reportException(throwable)
        }
    }

    /**
     * Combines the react component with an ActivityModule that has a no-op scope, and injects only
     * non-null helpers. On any throwable it logs and returns null, leaving navigation helpers
     * absent from the instant module.
     */
    private fun createNavigateHelperViaComponent(activity: Activity): NavigateHelper? {
        return try {
            val appComponent = ReactManager.getInstance().reactComponent
            val activityModule = ActivityModule(activity, EmptyScope())
            val component = ActivityComponentImpl(activityModule, appComponent)
            NavigateHelper(object : NavigateHelperInjector {
                override fun inject(helper: NavigateHelper?) {
                    if (helper != null) component.inject(helper)
                }
            })
        } catch (throwable: Throwable) {
            i.g(TAG, "createNavigateHelperViaComponent failed", throwable, arrayOfNulls(
                0), throwable)
            null
        }
    }

    /**
     * The delegate loads its data and is flagged as a card container before onCreate runs with a
     * null saved-state bundle.
     */
    fun onHostCreate() {
        dreActivityDelegate.initData()
        dreActivityDelegate.setCardContainer(true)
        dreActivityDelegate.onCreate(null)
    }

    fun onHostStart() {
        dreActivityDelegate.onStart()
    }

    /**
     * Reinstalls this container's helper and session provider into the engine's navigator module
     * on every resume, after the delegate has resumed.
     */
    fun onHostResume() {
        dreActivityDelegate.onResume()
        resetInstantModule(dreActivityDelegate.getDREContext()?.mEngine)
    }

    fun onHostPause() {
        dreActivityDelegate.onPause()
    }

    fun onHostStop() {
        dreActivityDelegate.onStop()
    }

    /**
     * The module references are cleared before the delegate is destroyed, while the engine can
     * still be reached through its context.
     */
    fun onHostDestroy() {
        try {
            destroyInstantModule(dreActivityDelegate.getDREContext()?.mEngine)
            dreActivityDelegate.onDestroy()
        } catch (throwable: Throwable) {
            LuBanMgr.getInstance().reportException(throwable)
        }
    }

    /**
     * A null intent returns early, so the delegate is not told about the result either. The
     * payload for the JS page depends on the extras: "popData" gives the parsed pop data, falling
     * back to empty JSON; "PUSH_DATA_KEY" gives its string; otherwise empty JSON is used. The
     * payload is then passed to onPageResult.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (data == null) {
            return
        }
        try {
            dreActivityDelegate.onActivityResult(requestCode, resultCode, data)
            val resultData = if (data.hasExtra("popData")) {
                NavigateHelper.parsePopResult(activity, data)?.data ?: NavigatorJson.emptyJson
            } else if (data.hasExtra("PUSH_DATA_KEY")) {
                data.getStringExtra("PUSH_DATA_KEY")
            } else {
                NavigatorJson.emptyJson
            }
            dreActivityDelegate.getDREContext()?.getJsPage()?.callFunction("onPageResult", resultData)
        } catch (throwable: Throwable) {
            LuBanMgr.getInstance().reportException(throwable)
            Logs.e(TAG, "onActivityResult", throwable)
            SpLoggerHelper.logThrowable(throwable)
        }
    }

    /**
     * Does nothing with the request code or the data.
     */
    override fun setPageResult(requestCode: Int, data: Intent?) {
    }

    /**
     * Public entry point for processOneItem. It keeps doRender at true by default.
     */
    fun processOneItemView(key: String, rawData: String?, extraData: String?,
                           nativeData: String?,
                           doRender: Boolean = true): DRETemplateView? {
        return processOneItem(key, rawData, extraData, nativeData, doRender)
    }

    /**
     * Logs the failure together with the page's moduleName. An empty string is used when the page
     * or its name is missing.
     */
    override fun onPageRenderFailed(e: Exception) {
        super.onPageRenderFailed(e)
        val map = mapOf(
            "moduleName" to (dreActivityDelegate.getPage()?.moduleName ?: "")
        )
        ContainerErrorLogger.logFiltered("onPageRenderFailed",
            map, e, LogLevel.ERROR)
        Logs.e(TAG, "onPageRenderFailed failed", e)
        LuBanMgr.getInstance().reportException(e)
    }

    /**
     * Replays every card queued by processOneItem while the JS page was absent. Each entry gets a
     * wait key first, then renderOneCard. Chat cards and renderListener are notified only after
     * the loop.
     */
    override fun onPageRenderSucceed(context: DREContext, value: JSValue) {
        super.onPageRenderSucceed(context, value)
        try {
            hadRenderSuccess = true
            // Iterating a ConcurrentHashMap does not throw if processOneItem adds entries at the
            // same time.
            for ((key1, value) in workStack) {
                dreActivityDelegate.getDREContext()?.addWaitProcessKey(key1, Any())
                if (DRELogger.isLogEnable) {
                    Logs.d(TAG, "onPageRenderSucceed trigger create card, ref=$key1, data=$value")
                }
                // The spread passes the stored values as separate arguments, in the order key,
                // rawData, extraData, nativeData.
                dreActivityDelegate.getDREContext()?.renderOneCard(*(value.clone()))
            }
            Logs.d(TAG, "onPageRenderSucceed")
            DREChatCardManager.onPageRenderSucceed(this)
            renderListener?.onRenderPrepared()
        } catch (throwable: Throwable) {
            i.g(TAG, "onPageRenderSucceed failed", throwable, arrayOfNulls(
                0), throwable)
        }
    }

    /**
     * Only a DREFrameLayout whose virtual view is a DRETemplateView is passed through. Any other
     * view becomes null, which the overload treats as having no view to reuse.
     */
    fun bindView(view: View?, key: String, rawData: String?, data: String?,
                 template: String?,
                 nativeData: String?,
                 listener: IRenderCardListener?,
                 doRender: Boolean = false): View? {
        return bindView(
            (view as? DREFrameLayout)?.virtualView as? DRETemplateView,
            key, rawData, data, template, nativeData, listener, doRender
        )
    }

    fun bindView(view: DRETemplateView?, key: String, rawData: String?,
                 data: String?,
                 template: String?, nativeData: String?,
                 listener: IRenderCardListener?,
                 doRender: Boolean = false): View? {
        try {
            // An ObjectRef holder lets the pool-thread and VNode-thread lambdas below see the
            // template chosen here. An existing card for the key is reused and marked with
            // setDoRender.
            val targetTemplate = Ref.ObjectRef<DRETemplateView?>().apply {
                element = dreActivityDelegate.getDREContext()?.getHandlerCardView(key) as? DRETemplateView
                element?.setDoRender()
            }

            if (targetTemplate.element == null) {
                Logs.d(TAG, "  bindView, create new targetTemplate, key=$key")
                targetTemplate.element = processOneItem(key, rawData, listener?.extraInitData, nativeData)
            } else {
                // Existing cards are refreshed only when the listener asks for it. doRender
                // selects the per-key event name in refreshItemData.
                if (listener?.needRefreshDataOnce() == true) {
                    Logs.d(TAG, "  bindView, refresh data, key=$key")
                    refreshItemData(key, rawData, listener.extraInitData, nativeData, doRender)
                }
            }

            listener?.let {
                targetTemplate.element?.setOnRenderListener(it)
            }
            if (targetTemplate.element != null) {
                targetTemplate.element?.createNativeViewIfNeeded()
                // The view base is looked up in this order: the template's cache, then the
                // context's bind view base, then consumeByKey (only with enableSyncShow).
                var iVirtualContainer: DREViewBase? =
                    targetTemplate.element?.getViewBaseFromCache() as? DREViewBase
                if (iVirtualContainer == null) {
                    iVirtualContainer = dreActivityDelegate.getDREContext()
                        ?.getBindViewBase(key)
                }
                if (enableSyncShow && iVirtualContainer == null) {
                    iVirtualContainer = dreActivityDelegate.getDREContext()?.consumeByKey(key)
                }
                // True when no view base was found or the one found has no native view yet.
                val useCacheData = iVirtualContainer?.nativeView == null
                // true only when the template data was set synchronously
                var immediately = false
                // Cached template data is applied only when no view base exists and both strings
                // are non-empty. With chatSyncSetVData it runs on this thread and immediately
                // becomes true. With chatConcurrentSetVData it runs on a pool thread. Otherwise it
                // runs on the VNode processing thread.
                if (iVirtualContainer == null && !data.isNullOrEmpty() && !template.isNullOrEmpty()) {
                    if (DREChatConfigManager.chatSyncSetVData) {
                        // use sync call
                        immediately = true
                        setTemplateAndUpdateOnCurrentThread(
                            targetTemplate,
                            template, data
                        )
                    } else if (DREChatConfigManager.chatConcurrentSetVData) {
                        // use concurrent call
                        ThreadManager.runOnPoolThread {
                            setTemplateAndUpdateOnCurrentThread(
                                targetTemplate,
                                template, data
                            )
                        }
                    } else {
                        ThreadUtils.runOnVNodeProcessingThread {
                            logCacheUsageAndUpdateTemplate(this, key, template, data, targetTemplate)
                        }
                    }
                } else {
                    if (DRELogger.isLogEnable) {
                        Logs.d(TAG, "not use cache data," +
                                "iVirtualContainer=$iVirtualContainer, key=$key, nodeId=$template," +
                                "dataIsNull=${data.isNullOrEmpty()}")
                    }
                }
                // The wait object is the one registered by addWaitProcessKey in processOneItem.
                // wait needs the monitor, hence the synchronized block. The caller's thread blocks
                // for at most 100 ms and returns earlier if the object is notified.
                if (enableSyncShow) {
                    val objectForLock =
                        dreActivityDelegate.getDREContext()?.getWaitProcessKey(key) as? java.lang.Object
                    Logs.d(TAG, "enable bind view sync show")
                    // waiting render data
                    if (objectForLock != null) {
                        synchronized(objectForLock) {
                            objectForLock.wait(maxWaitDuration)
                            Logs.d(
                                TAG,
                                "sync show, key=$key, obj=$objectForLock, wait done")
                        }
                    }
                }

                // Looked up again because rendering may have produced the view base during the
                // wait.
                if (iVirtualContainer == null) {
                    iVirtualContainer = dreActivityDelegate.getDREContext()
                        ?.getBindViewBase(key)
                }
                if (enableSyncShow && iVirtualContainer == null) {
                    iVirtualContainer = dreActivityDelegate.getDREContext()?.consumeByKey(key)
                }
                // A mismatch is only logged. setVirtualView below still replaces the node.
                if (targetTemplate.element?.virtualNode != null &&
                    targetTemplate.element?.virtualNode != iVirtualContainer
                ) {
                    Logs.d(TAG,
                        " targetTemplate had virtual node but it is not match target virtual Node")
                }

                // With no view base the listener gets the real immediately flag, and the
                // template's current native view is returned, which may be null.
                if (iVirtualContainer == null) {
                    Logs.d(TAG, "  bindView, not get the iVirtualContainer, key=$key")
                    listener?.onWaitRender(immediately, useCacheData)
                    return targetTemplate.element?.nativeView
                } else {
                    iVirtualContainer?.let { targetTemplate.element?.setVirtualView(it) }
                }

                // template data is set
                listener?.onWaitRender(true, useCacheData)

                // The view base already has a native view. With chatReduceRemoveView, if that view
                // already sits inside this template's native view under the same itemRef, the view
                // is returned unchanged. Otherwise it is moved under the template.
                if (iVirtualContainer.nativeView != null) {
                    Logs.d(
                        TAG,
                        "iVirtualContainer is have native view nativeView=${iVirtualContainer.nativeView}"
                    )
                    val oldParent = iVirtualContainer.nativeView?.parent
                    if (DREChatConfigManager.chatReduceRemoveView && oldParent != null && oldParent == targetTemplate.element?.nativeView && oldParent is IContainer<*>) {
                        val iVirtualView = oldParent.virtualView
                        val sameParent = if (iVirtualView is DRETemplateView) {
                            iVirtualView.itemRef == targetTemplate.element?.itemRef
                        } else {
                            false
                        }
                        if (sameParent) {
                            val nativeView = targetTemplate.element?.nativeView
                            val containRep =
                                if (nativeView is ViewGroup) nativeView.indexOfChild(
                                    iVirtualContainer.nativeView!!
                                ) != -1
                                else false
                            if (containRep) {
                                return targetTemplate.element?.nativeView
                            }
                        }
                    }
                    (oldParent as? ViewGroup)?.removeAllViews()
                    // The elvis return gives null when the native view is not an IContainer.
                    targetTemplate.element?.setNativeContainerView(
                        iVirtualContainer.nativeView as? IContainer<*> ?: return null
                    )
                    return targetTemplate.element?.nativeView
                }

                // When a different, container-backed view was passed in, or the template's current
                // node already has a native view, control falls through to the reuse step below.
                // Otherwise the native tree is built and attached here.
                if (iVirtualContainer != null
                    && view?.iContainer != null
                    && targetTemplate.element != view
                ) {
                    // reuse it
                } else {
                    Logs.d(TAG,
                        "not reuse,oldTemplate=$view, targetTemplate=${targetTemplate.element}")
                    val old =
                        targetTemplate.element?.virtualNode as? DREViewBase
                    if (old != null && old.nativeView != null) {
                        // reuse it
                    } else {
                        iVirtualContainer.createNativeViewIfNeeded()
                        iVirtualContainer.updateViewForSubTree()
                        targetTemplate.element?.setNativeContainerView(
                            iVirtualContainer.nativeView as? IContainer<*> ?: return null
                        )
                        return targetTemplate.element?.nativeView
                    }
                }
                // The view base has no native view of its own. It borrows the passed view's native
                // view via swapNativeView, after detaching that view's parent's children, and then
                // builds and attaches.
                if (iVirtualContainer.nativeView == null) {
                    val cacheContainer = view?.virtualNode as? DREViewBase
                    if (cacheContainer != null && cacheContainer.nativeView != null) {
                        // reuse it
                        Logs.d(TAG,
                            "reuse cache, cacheContainer=$cacheContainer, key=$key")
                        cacheContainer.nativeView?.parent?.let {
                            (it as? ViewGroup)?.removeAllViews()
                        }
                        iVirtualContainer.swapNativeView(cacheContainer)
                    }
                    iVirtualContainer.createNativeViewIfNeeded()
                    iVirtualContainer.updateViewForSubTree()
                    (iVirtualContainer.nativeView?.parent as? ViewGroup)?.removeAllViews()
                    targetTemplate.element?.setNativeContainerView(
                        iVirtualContainer.nativeView as? IContainer<*> ?: return null
                    )
                }
                return targetTemplate.element?.nativeView
            } else {
                Logs.d(TAG, "  bindView, targetTemplate is create failed, key=${key}")
                listener?.onTemplateCreateFailed()
            }
        } catch (throwable: Throwable) {
            // Any throwable ends in the null return below.
            i.g(TAG, "bindView failed", throwable, arrayOfNulls(0), throwable)
        }
        return null
    }

    /**
     * A null or empty ref returns null without touching the context.
     */
    fun getTemplateView(ref: String?): DRETemplateView? {
        if (ref.isNullOrEmpty()) {
            return null
        }
        return dreActivityDelegate.getDREContext()?.getHandlerCardView(ref) as? DRETemplateView
    }

    /**
     * An existing template for the key is returned as is, with no new render. Empty rawData is
     * reported but processing continues. The card root is created with hash comparison taken from
     * DREChatConfigManager.
     */
    private fun processOneItem(key: String, rawData: String?, extraData: String?,
                               nativeData: String?,
                               doRender: Boolean = true): DRETemplateView? {
        try {
            val preTemplate = dreActivityDelegate.getDREContext()?.getHandlerCardView(key) as? DRETemplateView
            if (preTemplate != null) {
                return preTemplate
            }
            if (rawData.isNullOrEmpty()) {
                val e = Exception("$key, rawData is null")
                Logs.e(TAG, "processOneItem,$key,but rawData is null", e)
                AppLogger.d(e)
                e.let {
                    LuBanMgr.getInstance().reportException(it)
                }
            }
            if (DRELogger.isLogEnable) {
                Logs.d(TAG, "processOneItem,ref=$key, rawData=$rawData," +
                        " extraData=$extraData, doRender=$doRender")
                Logs.d(TAG, "processOneItem,ref=$key, nativeData=$nativeData")
            }
            val templateView = dreActivityDelegate.getDREContext()?.addCardRoot(key)
            templateView?.setItemRef(key, doRender)
            templateView?.setCompareUpdateDataHash(
                DREChatConfigManager.enableTemplateCompareHash)
            templateView?.createNativeViewIfNeeded()

            // Without a JS page the request is queued for onPageRenderSucceed. Otherwise a wait
            // key is registered, which bindView's sync-show wait reads, and the card renders now.
            if (dreActivityDelegate.getDREContext()?.getJsPage() == null) {
                workStack[key] = arrayOf(key, rawData, extraData, nativeData)
                Logs.d(TAG, "processOneItem jsPage is not init. ref=$key")
            } else {
                dreActivityDelegate.getDREContext()?.addWaitProcessKey(key, Any())
                dreActivityDelegate.getDREContext()?.renderOneCard(key, rawData, extraData,
                    nativeData)
            }
            return templateView
        } catch (throwable: Throwable) {
            i.g(TAG, "processOneItem failed", throwable, arrayOfNulls(0), throwable)
        }
        return null
    }

    /**
     * The event name is chosen from doRender. For key "a1" with doRender it is
     * "cardDataUpdateEvent-a1"; without doRender it is the shared "cardDataUpdateEvent".
     */
    private fun refreshItemData(key: String?, rawData: String?, extraData: String?,
                                nativeData: String?,
                                doRender: Boolean = false) {
        if (DRELogger.isLogEnable) {
            Logs.d(TAG,
                "refreshItemData,ref=$key, rawData=$rawData, extraData=$extraData")
            Logs.d(TAG, "refreshItemData,ref=$key, nativeData=$nativeData")
        }
        val eventName = if (doRender) {
            "cardDataUpdateEvent-$key"
        } else {
            "cardDataUpdateEvent"
        }
        if (DRELogger.isLogEnable) {
            Logs.d(TAG,
                "refreshItemData,ref=$key, eventName=$eventName")
        }
        // The array is passed without a spread, so emit receives it as one argument after the
        // event name.
        sendEvent2JS(eventName, arrayOf(key, rawData, extraData, nativeData))
    }

    /**
     * Sets this container as the context's worker listener, so that onWorkerCreated can reinstall
     * the module on new workers.
     */
    override fun initDRERegister(context: DREContext) {
        super.initDRERegister(context)
        resetInstantModule(context.mEngine)
        val dreContext = dreActivityDelegate.getDREContext()
        if (dreContext != null) {
            dreContext.mWorkerListener = this
        }
    }

    /**
     * Recreates the layout lazily when init did not produce one.
     */
    override fun getDREContainer(): DRELayout {
        var container = dreViewContainer
        if (container == null) {
            container = DRELayout(mContext)
            dreViewContainer = container
        }
        return container
    }

    override fun getHostContext(): Context {
        return mContext
    }

    override fun getHostIntent(): Intent? {
        return hostIntent
    }

    override fun useSkeleton(): Boolean {
        return false
    }

    /**
     * Calls DREEventEmitter.emit with [eventName, ...objects]. A null name, or a missing context
     * or engine, sends nothing.
     */
    fun sendEvent2JS(eventName: String?, vararg objects: Any) {
        if (eventName != null) {
            Logs.i(TAG, "sendEvent2JSDREEventEmitter $eventName")
            val engine = dreActivityDelegate.getDREContext()?.mEngine
            engine?.callJsFunction("DREEventEmitter", "emit", mutableListOf<Any?>()
                .also {
                    it.add(eventName)
                    if (objects.isNotEmpty()) {
                        it.addAll(objects)
                    }
                }.toTypedArray()
            )
        }
    }

    /**
     * Does nothing when the engine is null or the "DRENavigator" module is not a
     * DRENavigationModule.
     */
    private fun resetInstantModule(engine: DREEngine?) {
        (engine?.getInstantModule("DRENavigator") as? DRENavigationModule)?.navigateHelper = navigateHelper
        (engine?.getInstantModule("DRENavigator") as? DRENavigationModule)?.iGetSessionId = iGetSessionId
    }

    /**
     * Each reference is cleared only if it still equals this container's own. Values installed
     * since then are left in place.
     */
    private fun destroyInstantModule(engine: DREEngine?) {
        (engine?.getInstantModule("DRENavigator") as? DRENavigationModule)?.run {
            if (this.navigateHelper == this@DREContainer.navigateHelper) {
                this.navigateHelper = null
            }
            if (this.iGetSessionId == this@DREContainer.iGetSessionId) {
                this.iGetSessionId = null
            }
        }
    }

    override fun getDREPageId(): Long {
        return dreActivityDelegate.getDREPageId()
    }

    fun registerRenderDataListener(listener: IRenderDataListener) {
        dreActivityDelegate.getDREContext()?.registerRenderDataListener(listener)
    }

    fun unRegisterRenderDataListener() {
        dreActivityDelegate.getDREContext()?.unRegisterRenderDataListener()
    }

    /**
     * Lets callers pass listeners typed as the container's own callback, which is still an
     * IVVCallback.
     */
    interface EventCallback : IVVCallback

    /**
     * Does nothing when there is no context or no notify center. The same holds for
     * removeEventListener.
     */
    fun addEventListener(eventName: String, callback: EventCallback) {
        dreActivityDelegate.getDREContext()?.getVvNotifyCenter()?.addEventListener(eventName, callback)
    }

    fun removeEventListener(eventName: String, callback: EventCallback) {
        dreActivityDelegate.getDREContext()?.getVvNotifyCenter()?.removeEventListener(eventName, callback)
    }

    override fun initDataInHost(): Boolean {
        return false
    }

    override fun onWorkerCreated(engine: DREEngine?) {
        resetInstantModule(engine)
    }

    /**
     * A no-op Attachable that is only used to build the ActivityModule in
     * createNavigateHelperViaComponent.
     */
    internal class EmptyScope : Attachable {
        override fun attach(presenter: BasePresenter<*>) {

        }

        override fun detach(presenter: BasePresenter<*>) {

        }
    }

    companion object {
        /**
         * Sets the template, then applies the data on the calling thread. bindView uses this for
         * both the sync and the pool-thread modes.
         */
        fun setTemplateAndUpdateOnCurrentThread(
            targetTemplate: Ref.ObjectRef<DRETemplateView?>,
            template: String?,
            data: String?
        ) {
            targetTemplate.element?.setTemplate(template)
            targetTemplate.element?.updateOnCurrentThread(data)
        }

        /**
         * Used for the VNode-thread mode. It calls update rather than updateOnCurrentThread.
         */
        fun logCacheUsageAndUpdateTemplate(
            container: DREContainer,
            key: String?,
            template: String?,
            data: String?,
            targetTemplate: Ref.ObjectRef<DRETemplateView?>
        ) {
            if (DRELogger.isLogEnable) {
                Logs.d(container.TAG," now is use cache data, key=$key," +
                        " nodeId=$template, cacheData=$data")
            }
            targetTemplate.element?.setTemplate(template)
            targetTemplate.element?.update(data)
        }
    }

}
