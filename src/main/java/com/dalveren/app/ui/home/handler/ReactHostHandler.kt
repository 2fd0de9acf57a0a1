/*
 * Binds the home screen's React host to the activity lifecycle for one of two contexts, chosen by
 * multiContext. resumeReactHost marks the activity as resumed in the ActivityTracker, forwards
 * onHostResume and fills its homeView slot. pauseReactHost forwards onHostPause only while the
 * context is still on this activity, then clears that slot. destroyReactHost stops both tab
 * notifiers and forwards onHostDestroy. The tab host built in init resolves the home tab's React
 * tag and context on demand, handleTabPress emits events through it, and trace markers go to
 * ReactTraceLog's shared buffer.
 */
package com.dalveren.app.ui.home.handler

import android.view.View
import com.facebook.react.bridge.UiThreadUtil
import com.google.android.play.core.assetpacks.AppForegroundState
import com.google.gson.JsonObject
import com.dalveren.app.react.ReactManager
import com.dalveren.app.react.context.MultiContextManager
import com.dalveren.app.react.lifecycle.ReactTabNotifier
import com.dalveren.app.react.lifecycle.ReactTabHost
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper as ReactModule
import com.dalveren.app.react.util.ReactLifecycleHandler
import com.dalveren.app.ui.base.ActivityTracker
import com.dalveren.app.ui.home.HomeActivity
import com.dalveren.rncompat.compat.CompatReactContext
import com.dalveren.rncompat.compat.CompatReactInstanceManager
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

/**
 * multiContext picks which readiness flag gates host calls (MultiContextManager.initialized or
 * reactEnabled) and which homeView handler slot this fills.
 */
class ReactHostHandler(
    homeActivity: HomeActivity,
    reactContextLazy: dagger.Lazy<CompatReactInstanceManager>,
    hostDelegate: ActivityTracker,
    multiContext: Boolean
) : BaseHandler() {

    private val homeFragment: HomeActivity

    /**
     * The home screen this handler serves.
     */
    val activity: HomeActivity
        get() = homeFragment
    /**
     * This is the same tab host the two notifiers use, and handleTabPress reads the tag and
     * context through it.
     */
    private val reactHostLifecycle: ReactTabHost

    /**
     * Posted on the home view when the host shows (viewWillAppear) and when it is created behind
     * another page (viewDidDisappear); both stop retrying once the host is destroyed.
     */
    var attachRunnable: ReactTabNotifier
    var detachRunnable: ReactTabNotifier
    val reactContextProvider: dagger.Lazy<CompatReactInstanceManager>
    private val hostDelegate: ActivityTracker
    private val multiContext: Boolean

    /**
     * On destroy, only values implementing ReactLifecycleHandler receive onDestroy, and the map
     * itself is not cleared.
     */
    val nativeModules = HashMap<String, ModuleHelper>()
    val eventModules = HashMap<String, ReactModule>()
    private val assetPackHelper: AppForegroundState

    init {
        val tabHost = object : ReactTabHost {
            // The tag is looked up on every call and is 0 when homeView is null, which
            // handleTabPress treats as no target.
            override fun getReactTag(): Int {
                    val hv = homeFragment.homeView
                    if (hv != null) {
                        val id = hv.tabController.indexOfTab("home")
                        return hv.tabAdapter.getReactTagAt(id)
                    } else {
                        return 0
                    }
                }
            override fun getViewRef(): View? = homeFragment.homeView

            override fun getReactContext(): CompatReactContext? {
                    // dagger.Lazy creates the instance manager on the first get() and returns the
                    // same one afterwards.
                    val context = reactContextProvider.get()
                    return context.compatContext
                }
        }

        this.attachRunnable = ReactTabNotifier(tabHost, "viewWillAppear")
        this.detachRunnable = ReactTabNotifier(tabHost, "viewDidDisappear")
        this.assetPackHelper = AppForegroundState()
        this.reactContextProvider = reactContextLazy
        this.homeFragment = homeActivity
        this.hostDelegate = hostDelegate
        this.multiContext = multiContext
        this.reactHostLifecycle = tabHost

        // trace log
        if (ReactTraceLog.isTraceLogEnabled) {
            ReactTraceLog.traceVersion++
            ReactTraceLog.isTraceActive.set(true)
            ReactTraceLog.traceBuffer.setLength(0)
            ReactTraceLog.traceBuffer.append("version=").append(ReactTraceLog.traceVersion).append(";")
        }
    }

    /**
     * Module callbacks run first, then both notifiers are marked stopped, and only after that is
     * the React instance told the host is gone.
     */
    public override fun destroyReactHost() {
        for (reactModule in this.nativeModules.values) {
            if (reactModule is ReactLifecycleHandler) {
                reactModule.onDestroy()
            }
        }
        this.attachRunnable.stopped = true
        this.detachRunnable.stopped = true
        if (this.reactContextProvider.get() != null) {
            val rm = ReactManager.getInstance()
            // This is the same gate that pause and resume use, and when it is false the instance
            // is never told of the destroy.
            if (if (this.multiContext) MultiContextManager.initialized else rm.reactEnabled) {
                val context = this.reactContextProvider.get()
                val fragment = this.homeFragment
                // The context may hold either manager. In all three host calls
                // reactInstanceManager wins, and the other manager is used only when it is null.
                val instance = context.reactInstanceManager
                if (instance != null) {
                    instance.onHostDestroy(fragment)
                } else {
                    val shopeeInstance = context.shopeeInstanceManager
                    if (shopeeInstance != null) {
                        shopeeInstance.onHostDestroy(fragment)
                    }
                }
            }
        }
    }

    public override fun pauseReactHost() {
        if (ReactTraceLog.isTraceEnabled) {
            val manager = ReactManager.getInstance()
            ReactTraceLog.traceBuffer.append("P=").append(manager.lastSource).append(";")
        }
        val mctx = MultiContextManager.initialized
        val enabled = if (this.multiContext) mctx else ReactManager.getInstance().reactEnabled
        // Besides the gate, the tracker must still report this activity as resumed, and this check
        // comes before pauseActivity below, so it sees the state left by resumeReactHost.
        if (reactContextProvider.get() != null && enabled && this.hostDelegate.resumedActivity == this.homeFragment) {
            var ctxLegacy = false
            val activity = this.homeFragment
            val ctx = this.reactContextProvider.get()
            if (ctx != null && ctx.compatContext != null) {
                val compatCtx = ctx.compatContext
                val bridgeCtx = compatCtx.bridgeContext
                // The bridge context's current activity is used when it is present, otherwise the
                // legacy context's, and the host is paused only if that activity is this one.
                val current = if (bridgeCtx != null) bridgeCtx.currentActivity else compatCtx.legacyContext.getCurrentActivity()
                if (current == activity) {
                    ctxLegacy = true
                }
            }
            if (ctxLegacy) {
                val ctx2 = reactContextProvider.get()
                val instance = ctx2.reactInstanceManager
                if (instance != null) {
                    instance.onHostPause(this.homeFragment)
                } else {
                    val shopeeInstance = ctx2.shopeeInstanceManager
                    if (shopeeInstance != null) {
                        shopeeInstance.onHostPause(this.homeFragment)
                    }
                }
            }
        }
        // With the multi-context feature on, the tracker update is handed to the UI thread instead
        // of running inline.
        if (MultiContextManager.isFeatureEnabled()) {
            UiThreadUtil.runOnUiThread {
                hostDelegate.pauseActivity(this.homeFragment)
            }
        } else {
            hostDelegate.pauseActivity(this.homeFragment)
        }
        // Clears the slot that resumeReactHost filled, and because the slot depends on
        // multiContext, primary and secondary handlers never clear each other's slot.
        val hv = this.homeFragment.homeView
        if (hv != null) {
            if (this.multiContext) {
                hv.secondaryReactHostHandler = null
            } else {
                hv.primaryReactHostHandler = null
            }
        }
    }

    public override fun resumeReactHost() {
        if (ReactTraceLog.isTraceEnabled) {
            val manager = ReactManager.getInstance()
            ReactTraceLog.traceBuffer.append("R=").append(manager.lastSource).append(";")
        }
        // Runs before the resumedActivity comparison below, so that comparison sees the effect of
        // this call.
        hostDelegate.resumeActivity(this.homeFragment)

        val enabled = if (this.multiContext) {
            MultiContextManager.initialized
        } else {
            ReactManager.getInstance().reactEnabled
        }

        if (reactContextProvider.get() != null && enabled && this.hostDelegate.resumedActivity == this.homeFragment) {
            ReactTraceLog.logHandlerRun(0, this.homeFragment)
            val ctx = reactContextProvider.get()
            val instance = ctx.reactInstanceManager
            if (instance != null) instance.onHostResume(this.homeFragment, this.homeFragment) else {
                val shopeeInstance = ctx.shopeeInstanceManager
                if (shopeeInstance != null) shopeeInstance.onHostResume(this.homeFragment, this.homeFragment)
            }
        }
        val hv = this.homeFragment.homeView
        if (hv != null) {
            if (this.multiContext) {
                hv.secondaryReactHostHandler = this
            } else {
                hv.primaryReactHostHandler = this
            }
        }
    }

    public fun handleTabPress(tabId: String?, isSwitching: Boolean) {
        // Gated only by reactEnabled, even for a multi-context handler.
        if (!ReactManager.getInstance().reactEnabled) {
            return
        }

        // Both tabs carry the home tab's React tag. Example: tab "history" with tag 12 while
        // switching emits {"reactTag":12,"tabName":"history","isSwitching":true} as
        // "didReceiveTabPress", while a tag of 0 or a null context sends nothing.
        if ("home" == tabId || "history" == tabId) {
            val reactContext = reactHostLifecycle.reactContext
            val reactTag = reactHostLifecycle.reactTag
            if (reactContext != null && reactTag > 0) {
                val event = JsonObject()
                event.addProperty("reactTag", reactTag)
                event.addProperty("tabName", tabId)
                event.addProperty("isSwitching", isSwitching)
                reactContext.emitEvent(event.toString(), "didReceiveTabPress")
            }
        }
    }
}
