/*
 * Hosts one React Native page per key and drives it from creation to mounting and visibility
 * events. bindFrame records the target frame and the mount callback, then takes one of three
 * paths: it starts initReactNative, mounts at once when already bound, or waits. initReactNative
 * claims the atomic init flag and picks the Fabric or classic instance manager. It then builds the
 * container and root view and loads the bundle asynchronously; on success a RnStartupTask is
 * handed to TaskRunner. Every failure path clears the flag so a later bindFrame can retry. mountRN
 * starts the app on the root view and swaps the container into the frame, and dispatchVisibility
 * posts the appear and disappear notifiers onto the container.
 */
package com.dalveren.app.cws.rn

import android.app.Activity
import android.content.MutableContextWrapper
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.facebook.shopee.react.ReactRootView
import com.ixtefen.reactpush.util.ReactPushException
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.application.NoOpReactPushListener
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.cws.e2e.E2eReporter
import com.dalveren.app.cws.net.CwsNetworkManager
import com.dalveren.app.react.ReactBaseView
import com.dalveren.app.react.ReactManager
import com.dalveren.app.react.config.ReactConfig
import com.dalveren.app.react.context.MultiContextManager
import com.dalveren.app.react.lifecycle.ReactPageEventListener
import com.dalveren.app.react.lifecycle.ReactTabHost
import com.dalveren.app.react.lifecycle.ReactTabNotifier
import com.dalveren.app.ui.base.ActivityTracker
import com.dalveren.rncompat.compat.CompatReactContext
import com.dalveren.rncompat.compat.CompatReactInstanceManager
import com.dalveren.rncompat.compat.ReactRootViewHolder
import com.dalveren.sdk.util.TaskRunner
import com.dalveren.sz.picuploadsdk.Logger2
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Hosts one React Native page identified by raceKey. Keys containing "bottom" skip E2E reporting
 * and are not recorded in CwsNetworkManager.errorMessages (root tag to raceKey).
 */
class ReactNativeManager(val raceKey: String) : ReactTabHost {
    /**
     * Assigned only by initReactNative, wrapping either the Fabric manager or the classic one from
     * the react component; stays null until then.
     */
    @JvmField var reactInstanceWrapper: CompatReactInstanceManager? = null
    var rootViewWrapper: ReactRootViewHolder? = null
    var reactConfig: ReactConfig? = null
    @JvmField var containerFrame: FrameLayout? = null
    @JvmField var rnContainer: ReactBaseView? = null
    var activity: Activity? = null
    @JvmField var isPreloaded: Boolean = false
    @JvmField var isBound: Boolean = false
    @JvmField var lifecycleHelper: ReactPageEventListener? = null
    var onMounted: (() -> Unit)? = null
    var moduleName: String? = null
    var propsString: String? = null
    /**
     * Picks which notifier a visible dispatch posts: the first posts viewWillAppear and flips this
     * to true, and later ones post viewWillReappear.
     */
    var hasPostedAppear: Boolean = false
    /**
     * Only rewritten when the multi-context feature is enabled; otherwise it keeps its current
     * value, false by default, and the classic root view is used.
     */
    var isFabric: Boolean = false
    /**
     * Whether the host screen last told the instance manager it resumed (true) or paused (false).
     */
    var isHostResumed: Boolean = false
    /**
     * Set true at the very start of initReactNative and stays true after a successful load; each
     * early return, the catch block and bundle-load failure put it back to false.
     */
    var mIsInitialized = AtomicBoolean(false)
    /**
     * The container and root views are created on this wrapper around the application context
     * rather than on an Activity.
     */
    var contextWrapper =
        MutableContextWrapper(ShopeeApplication.getInstance())
    /**
     * These notifiers are posted by dispatchVisibility; each receives this host and its event
     * name.
     */
    val viewWillAppearEvent = ReactTabNotifier(this, "viewWillAppear")
    val viewWillReappearEvent = ReactTabNotifier(this, "viewWillReappear")
    val viewDidDisappearEvent = ReactTabNotifier(this, "viewDidDisappear")
    var uiBase: ActivityTracker? = null
    var eventRegistrar = RnPageMountRegistrar(this)

    /**
     * When ReactManager is unavailable uiBase stays null and a non-fatal report carries the
     * raceKey; the mount registrar is registered either way.
     */
    init {
        val reactApp = ReactManager.getInstance()
        if (reactApp != null) {
            uiBase = reactApp.reactComponent.getBaseUi()
        } else {
            LuBanMgr.getNonFatalTracker()
                .report(Exception("reactApp is null raceKey is $raceKey"), "CwsNative")
        }
        eventRegistrar.register()
    }

    /**
     * Mounting happens here only when initialization is already done and isBound is true; on a
     * first call it starts initialization with preload false, and otherwise it just logs and
     * waits.
     */
    fun bindFrame(frame: FrameLayout, r: () -> Unit) {
        containerFrame = frame
        onMounted = r
        val wrapper = reactInstanceWrapper
        // The page event listener is created at most once, and only when both an instance wrapper
        // and an activity are present.
        if (wrapper != null && lifecycleHelper == null) {
            activity?.let {
                lifecycleHelper = ReactPageEventListener(
                    it, false, wrapper
                )
            }
        }
        if (!mIsInitialized.get()) {
            initReactNative(false)
            Logger2.info("ReactNativeManager", "bindFrame mIsInitialized for $raceKey")
        } else if (isBound) {
            mountRN(reactInstanceWrapper, moduleName, rnContainer)
            Logger2.info("ReactNativeManager", "bindFrame =$isBound for $raceKey")
        } else {
            Logger2.info("ReactNativeManager", "bindFrame waiting for preload")
        }
        if (!raceKey.contains("bottom")) {
            E2eReporter.reportFlowStart("bindFrame")
        }
    }

    /** bindFrame under the name the skeleton holder calls. */
    fun attach(frame: FrameLayout, r: () -> Unit) = bindFrame(frame, r)

    /**
     * Falls back to 0 while no root view exists, so tags recorded before mounting read as 0.
     */
    val currentRootTag: Int
        get() = rootViewWrapper?.viewTag ?: 0

    fun initReactNative(preload: Boolean) {
        // getAndSet makes the check and the claim one atomic step, so of two racing callers only
        // the first proceeds and the second is reported as a duplicate.
        if (mIsInitialized.getAndSet(true)) {
            Logger2.info("ReactNativeManager", "RN already initialized")
            LuBanMgr.getNonFatalTracker().report(
                Exception("RN already initialized"),
                "CwsNative4-$moduleName"
            )
            return
        }
        try {
            val d = moduleName

            // A null or empty module name cannot be loaded, so the flag is released and nothing
            // else is created.
            if (d.isNullOrEmpty()) {
                LuBanMgr.getNonFatalTracker().report(Exception("ModuleName is null"), "CwsNative-$d")
                mIsInitialized.set(false)
                return
            }

            val b = ReactManager.getInstance()
            if (b == null) {
                Logger2.warn("ReactNativeManager", "ReactApplication is null")
                LuBanMgr.getNonFatalTracker().report(
                    Exception("ReactApplication is null"), "CwsNative3-$d"
                )
                mIsInitialized.set(false)
                return
            }
            // The module name decides Fabric only when the feature is on; the choice then selects
            // both the instance manager and the root view type below.
            if (MultiContextManager.isFeatureEnabled()) isFabric = MultiContextManager.isRNPage(d)
            reactInstanceWrapper = if (isFabric) {
                ReactManager.getInstance()!!
                CompatReactInstanceManager(ReactManager.getFabricInstanceManager())
            } else {
                CompatReactInstanceManager(b.reactComponent.getReactInstanceManager())
            }
            reactConfig = b.reactComponent.getReactConfig()

            if (reactInstanceWrapper == null || reactConfig == null) {
                Logger2.warn("ReactNativeManager", "ReactInstanceManager or ReactConfig is null")
                LuBanMgr.getNonFatalTracker().report(
                    Exception("ReactInstanceManager or ReactConfig is null"), "CwsNative1-$d"
                )
                mIsInitialized.set(false)
                return
            }
            // The container is built on the same instance wrapper and config that were just
            // checked.
            rnContainer = ReactBaseView(
                contextWrapper, reactInstanceWrapper!!, reactConfig!!
            ).also { it.setProcessingIndicator(3) }
            // The Fabric path uses the ReactRootView from com.facebook.shopee.react and marks it
            // as Fabric; the classic path uses com.facebook.react.ReactRootView.
            if (isFabric) {
                val r = ReactRootView(contextWrapper)
                rootViewWrapper = ReactRootViewHolder(r)
                if (rootViewWrapper?.getRootView() is ReactRootView) {
                    (rootViewWrapper?.getRootView() as ReactRootView).setIsFabric(true)
                }
            } else {
                val r = com.facebook.react.ReactRootView(contextWrapper)
                rootViewWrapper = ReactRootViewHolder(r)
            }
            // The load completes through callbacks, so this method returns before the bundle is
            // ready; onSuccess passes the original preload flag and module name to the startup
            // task.
            b.reactComponent.reactPushManager.load(object : NoOpReactPushListener() {
                override fun onSuccess() {
                    if (!raceKey.contains("bottom")) {
                        E2eReporter.reportStartupStep("CwsRN-preload-end")
                        E2eReporter.reportFlowStart("Cws-onRender")
                    }
                    TaskRunner.run(
                        RnStartupTask(
                            preload,
                            this@ReactNativeManager,
                            d
                        )
                    )
                    b.onBundleLoaded()
                    Logger2.info(
                        "ReactNativeManager",
                        "RN view initialization completed successfully empty container?${containerFrame == null} for $raceKey"
                    )
                }

                // A load failure releases the init flag, so the next bindFrame starts
                // initialization again instead of waiting.
                override fun onFailure(error: ReactPushException) {
                    Logger2.error("ReactNativeManager", "RN bundle load error", error)
                    LuBanMgr.getNonFatalTracker().report(error, "CwsNative-onUIError-$d")
                    mIsInitialized.set(false)
                }
            }, d)
        } catch (e: Exception) {
            // Any exception while building managers or views also releases the flag.
            Logger2.error("ReactNativeManager", "Error initializing React Native", e)
            LuBanMgr.getNonFatalTracker().report(e, "CwsNative-initReactNative-$moduleName")
            mIsInitialized.set(false)
        }
    }

    /**
     * The props bundle carries propsString and an explicit null propsEvent. If startApplication
     * fails, the error is reported and the container is still put into the frame and onMounted
     * still runs.
     */
    fun mountRN(
        wrapper: CompatReactInstanceManager?, moduleName: String?, container: ReactBaseView?
    ) {
        val extras = Bundle()
        try {
            extras.putString("propsEvent", null)
            extras.putString("propsString", this.propsString)
            // A missing root view throws here and lands in the catch below, so the root tag is not
            // recorded in that case.
            rootViewWrapper!!.startApplication(wrapper, moduleName, extras)
            if (!raceKey.contains("bottom")) {
                val tag = this.currentRootTag
                // Maps the root tag to this page's key; a tag of 0 means no root view was present.
                CwsNetworkManager.errorMessages[tag] = raceKey
                Logger2.info("CwsNetworkManager", "recordRootTag tag=$tag,traceKey=$raceKey")
            }
        } catch (ex: Exception) {
            LuBanMgr.getNonFatalTracker().report(ex, "CwsNative-mountRN-$moduleName")
        }
        rootViewWrapper?.let { container!!.setContentView(it.getRootView()) }
        // Clearing the frame first leaves the container as its only child and detaches it if it
        // was already there, since Android rejects adding a view that still has a parent.
        containerFrame?.removeAllViews()
        containerFrame?.addView(container)
        if (onMounted != null) {
            onMounted?.invoke()
        }
        if (!raceKey.contains("bottom")) {
            E2eReporter.reportStartupStep("CwsRN-mountRN")
            E2eReporter.reportFlowStart("mountRN")
        }
    }

    /**
     * Does nothing until initReactNative has created the container; posting defers each event to
     * the view's message queue instead of running it inline.
     */
    fun dispatchVisibility(isVisible: Boolean) {
        val view: View = rnContainer ?: return
        if (isVisible) {
            if (!this.hasPostedAppear) {
                view.post(this.viewWillAppearEvent)
                this.hasPostedAppear = true
            } else {
                view.post(this.viewWillReappearEvent)
            }
        } else {
            view.post(this.viewDidDisappearEvent)
        }
    }

    /**
     * Null until the instance wrapper exists.
     */
    override fun getReactContext(): CompatReactContext? {
        return reactInstanceWrapper?.getCompatContext()
    }

    override fun getReactTag() = currentRootTag

    override fun getViewRef(): View? = rnContainer
}
