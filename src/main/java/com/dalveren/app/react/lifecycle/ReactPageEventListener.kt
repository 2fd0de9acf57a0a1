/*
 * Tracks whether one React page's host activity is visible and reports each change to JavaScript
 * as a named event whose payload is a JSON string carrying the page's reactTag. The constructor
 * attaches this listener to the React context, either at once or after an instance manager reports
 * the context ready. It also registers activity lifecycle callbacks on the application. Those
 * callbacks, together with the public methods onTagReady, onShown and onHidden, drive a state
 * machine in which the page reaches READY only after both a tag has arrived and the page has been
 * shown, in either order. Data returned through onActivityResult waits in pendingData until the
 * page is next notified as unhidden. Delayed runnables on the main handler turn a pause or a start
 * into a transition when no stop or resume cancels them within 800 ms.
 */
package com.dalveren.app.react.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.facebook.shopee.react.bridge.ActivityEventListener
import com.google.gson.JsonObject
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.lifecycle.AppLifecycleTracker
import com.dalveren.app.ext.ContextExt
import com.dalveren.app.react.ReactActivityBase
import com.dalveren.app.react.TransparentReactActivityBase
import com.dalveren.app.react.protocol.PopData
import com.dalveren.app.web.WebRegister
import com.dalveren.monitor.trace.Tracer
import com.dalveren.navigator.NavigatorJson
import com.dalveren.rncompat.compat.CompatReactContext
import com.dalveren.rncompat.compat.CompatReactInstanceManager
import com.dalveren.rncompat.compat.ReactInstanceListener
import com.dalveren.rncompat.compat.ShopeeReactInstanceListener
import java.lang.ref.WeakReference

/**
 * When skipResumeSync is true, the started and resumed callbacks never call onShown, so showing
 * must come from outside callers. Pause and stop are still handled in either case.
 */
class ReactPageEventListener(
    context: Context,
    val skipResumeSync: Boolean,
    reactManagerHolder: CompatReactInstanceManager
) : ActivityEventListener, com.facebook.react.bridge.ActivityEventListener {

    /**
     * Declaration order matters: notifyUnhidden compares states by ordinal, treating
     * PARTIALLY_HIDDEN and COMPLETELY_HIDDEN as later than READY.
     */
    enum class PageState {
        CREATED,
        PRE_READY,
        READY,
        PARTIALLY_HIDDEN,
        COMPLETELY_HIDDEN
    }

    var tagReceived: Boolean = false // 标志 Tag 是否已被缓存

    var hidden: Boolean = false // 标志 Activity 是否已被隐藏

    var state = PageState.CREATED

    /**
     * Holds the delayed hiddenRunner and startedRunner posts. onShown, onHidden and
     * onPartiallyHidden clear everything queued on it, so a stale delayed transition cannot run
     * after a newer one.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Read once at construction, and the !! throws if the application has no session holder yet.
     * Its foreground state decides the isSwitchingApp flag.
     */
    val lifecycle = ShopeeApplication.getInstance().sessionHolder!!.appLifecycleTracker

    var compatContext: CompatReactContext? = null

    /**
     * Set by onTagReady. tagReceived tells whether it holds a real tag or still the initial 0.
     */
    var reactTag: Int = 0
    var pendingData: String? = null
    /**
     * Weak, so this listener does not keep the activity alive. Every lifecycle callback compares
     * against it to ignore other activities, and each one does nothing once the reference is
     * cleared.
     */
    val activityRef = WeakReference(ContextExt.findActivity(context))

    /**
     * The callbacks go on the application, so they are invoked for every activity in the process.
     */
    init {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(LifecycleCallbacks())

        // If the React context already exists, the listener is attached at once, preferring the
        // bridge context and falling back to the legacy one.
        val context = reactManagerHolder.compatContext
        if (context != null) {
            compatContext = context
            val bridgeContext = context.bridgeContext
            if (bridgeContext != null) {
                bridgeContext.addActivityEventListener(this)
            } else {
                context.legacyContext.addActivityEventListener(this)
            }
        } else {
            // React 实例就绪后再绑定上下文并注册 Activity 事件监听
            val callback: (CompatReactContext) -> Unit = { readyContext ->
                compatContext = readyContext
                val bridgeContext = readyContext.bridgeContext
                if (bridgeContext != null) {
                    bridgeContext.addActivityEventListener(this)
                } else {
                    readyContext.legacyContext.addActivityEventListener(this)
                }
            }
            // The standard instance manager is preferred. If both managers are null, nothing is
            // registered, compatContext stays null, and every emitEvent below is skipped by the
            // safe call.
            val reactInstanceManager = reactManagerHolder.reactInstanceManager
            if (reactInstanceManager != null) {
                reactInstanceManager.addReactInstanceEventListener(
                    ReactInstanceListener(callback)
                )
            } else {
                reactManagerHolder.shopeeInstanceManager?.addReactInstanceEventListener(
                    ShopeeReactInstanceListener(callback)
                )
            }
        }
    }

    /**
     * Example: onShown first moves CREATED to PRE_READY, and then this call emits pageBecameReady.
     * If the tag comes first, this call moves to PRE_READY and the later onShown emits it. A
     * PRE_READY page that is hidden waits here for onShown.
     */
    fun onTagReady(reactTag: Int) {
        this.reactTag = reactTag
        tagReceived = true
        if (state == PageState.CREATED) {
            state = PageState.PRE_READY
        } else if (state == PageState.PRE_READY && !hidden) {
            compatContext?.emitEvent(
                JsonObject().apply { addProperty(REACT_TAG, reactTag) }.toString(),
                EVENT_READY
            )
            state = PageState.READY
            // 此时因为 reactTag 已经就绪，需要及时通知当前被显示的页面
            notifyUnhidden()
        }
    }

    /**
     * Only records the returned data; delivery waits for notifyUnhidden. The lookup order is the
     * popData JSON extra's data field, then the PUSH_DATA_KEY extra, then NavigatorJson.emptyJson,
     * which is also used for a null intent.
     */
    override fun onActivityResult(
        activity: Activity?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        val popDataString = data?.getStringExtra("popData")
        try {
            pendingData = if (popDataString != null) {
                // If the string does not parse as PopData, the exception is swallowed and
                // pendingData keeps its previous value. A PopData with null data sets pendingData
                // to null.
                val popData = WebRegister.GSON.fromJson(popDataString, PopData::class.java)
                popData.data
            } else {
                if (data != null && data.hasExtra("PUSH_DATA_KEY")) {
                    data.getStringExtra("PUSH_DATA_KEY")
                } else {
                    NavigatorJson.emptyJson
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onNewIntent(data: Intent?) {
    }

    /**
     * Cancels any delayed runnable first, then acts only from READY. A page that is not yet ready
     * or already completely hidden is left as it is.
     */
    fun onPartiallyHidden() {
        mainHandler.removeCallbacksAndMessages(null)
        if (state == PageState.READY) {
            state = PageState.PARTIALLY_HIDDEN
            compatContext?.emitEvent(
                JsonObject().apply { addProperty(REACT_TAG, reactTag) }.toString(),
                EVENT_PARTIALLY_HIDDEN
            )
        }
    }

    /**
     * Called both right after the page becomes READY and when it returns from a hidden state. The
     * visibility event fires only while state is still past READY, so right after becoming ready
     * only pending data is sent.
     */
    fun notifyUnhidden() {
        hidden = false
        if (state > PageState.READY) {
            compatContext?.emitEvent(
                JsonObject().apply {
                    addProperty(REACT_TAG, reactTag)
                    addProperty(
                        IS_SWITCHING_APP,
                        // 应用当前不在前台时，说明是因切换应用而被显示
                        lifecycle.state != AppLifecycleTracker.ForegroundState.FOREGROUND
                    )
                }.toString(),
                EVENT_BECAME_VISIBLE
            )
        }
        // Flushes data saved by onActivityResult once, then clears it so it is not sent again.
        if (pendingData != null) {
            val data = JsonObject().apply {
                addProperty(REACT_TAG, reactTag)
                addProperty("data", pendingData.toString())
            }
            compatContext?.emitEvent(data.toString(), EVENT_DATA)
            pendingData = null
        }
    }

    fun onShown() {
        mainHandler.removeCallbacksAndMessages(null)
        when (state) {
            // Showing before the tag arrives records only half of the readiness condition.
            PageState.CREATED -> {
                state = PageState.PRE_READY
                hidden = false
            }
            PageState.PRE_READY -> {
                if (tagReceived) {
                    compatContext?.emitEvent(
                        JsonObject().apply { addProperty(REACT_TAG, reactTag) }.toString(),
                        EVENT_READY
                    )
                    state = PageState.READY
                    // 此时因为 reactTag 已经就绪，需要及时通知当前被显示的页面
                    notifyUnhidden()
                }
            }
            PageState.READY -> {}
            else -> {
                // 页面被隐藏后重新显示时，重新通知页面可见并恢复为 READY 状态
                if (hidden) {
                    // Order matters: notifyUnhidden runs while state is still a hidden state, so
                    // pageBecameUnhidden is sent. Setting READY first would suppress the event.
                    notifyUnhidden()
                    state = PageState.READY
                }
            }
        }
    }

    fun onHidden() {
        // Set even when no event follows. A page hidden before it is ready is therefore not
        // promoted by onTagReady until it is shown again.
        hidden = true
        mainHandler.removeCallbacksAndMessages(null)
        if (state == PageState.PARTIALLY_HIDDEN || state == PageState.READY) {
            state = PageState.COMPLETELY_HIDDEN
            compatContext?.emitEvent(
                JsonObject().apply {
                    addProperty(REACT_TAG, reactTag)
                    addProperty(
                        IS_SWITCHING_APP,
                        // 应用当前不在前台时，说明是因切换应用而被隐藏
                        lifecycle.state != AppLifecycleTracker.ForegroundState.FOREGROUND
                    )
                }.toString(),
                EVENT_BECAME_HIDDEN
            )
        }
    }

    inner class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            Tracer.begin("onActivityCreated",
                "com/dalveren/app/react/lifecycle/ReactPageEventListener\$Callbacks", "lifecycle")
            val localRef = activityRef.get()
            // The creation of any other activity counts, not only one launched from this page.
            if (localRef != null && localRef != activity) {
                // 新打开的页面是 React 类型的页面时只标记为部分隐藏，否则标记为隐藏
                if (activity is TransparentReactActivityBase || activity is ReactActivityBase) {
                    onPartiallyHidden()
                } else {
                    onHidden()
                }
            }
            Tracer.end("onActivityCreated",
                "com/dalveren/app/react/lifecycle/ReactPageEventListener\$Callbacks", "lifecycle")
        }

        override fun onActivityStarted(activity: Activity) {
            Tracer.begin("onActivityStarted",
                "com/dalveren/app/react/lifecycle/ReactPageEventListener\$Callbacks", "lifecycle")
            val localRef = activityRef.get()
            if (!skipResumeSync && localRef != null && localRef == activity) {
                // A fallback: a resume within 800 ms calls onShown, which cancels this post.
                mainHandler.postDelayed(startedRunner, 800)
            }
            Tracer.end("onActivityStarted",
                "com/dalveren/app/react/lifecycle/ReactPageEventListener\$Callbacks", "lifecycle")
        }

        override fun onActivityResumed(activity: Activity) {
            Tracer.begin("onActivityResumed",
                "com/dalveren/app/react/lifecycle/ReactPageEventListener\$Callbacks", "lifecycle")
            val localRef = activityRef.get()
            if (!skipResumeSync && localRef != null && localRef == activity) {
                onShown()
            }
            Tracer.end("onActivityResumed",
                "com/dalveren/app/react/lifecycle/ReactPageEventListener\$Callbacks", "lifecycle")
        }

        override fun onActivityPaused(activity: Activity) {
            val localRef = activityRef.get() ?: return
            if (localRef != activity) {
                return
            }
            hidden = true
            // If onActivityStopped follows within 800 ms, onHidden cancels this runnable and
            // records a full hide. Otherwise it becomes a partial hide.
            mainHandler.postDelayed(hiddenRunner, 800)
        }

        override fun onActivityStopped(activity: Activity) {
            val localRef = activityRef.get() ?: return
            if (localRef != activity) {
                return
            }
            onHidden()
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        /**
         * Detaches from whichever context the listener was added to and unregisters these
         * callbacks. Afterwards no other activity's events reach this instance. The React context
         * is left alone if compatContext was never set.
         */
        override fun onActivityDestroyed(activity: Activity) {
            val currentActivity = activityRef.get()
            if (currentActivity == null || currentActivity != activity) {
                return
            }
            compatContext?.let {
                val bridgeContext = it.bridgeContext
                if (bridgeContext != null) {
                    bridgeContext.removeActivityEventListener(this@ReactPageEventListener)
                } else {
                    it.legacyContext.removeActivityEventListener(this@ReactPageEventListener)
                }
            }
            (currentActivity.applicationContext as Application).unregisterActivityLifecycleCallbacks(this)
        }
    }

    // 页面暂停后延迟执行，未被停止时视为部分隐藏
    private val hiddenRunner = Runnable {
        onPartiallyHidden()
    }

    // 页面启动后延迟执行，保证页面被标记为显示
    private val startedRunner = Runnable {
        onShown()
    }

    /**
     * Event names and JSON keys shared with the JavaScript side. Every payload is a JSON object
     * string containing reactTag.
     */
    companion object {
        private const val REACT_TAG = "reactTag"
        private const val EVENT_READY = "pageBecameReady"
        private const val EVENT_PARTIALLY_HIDDEN = "pageBecamePartiallyHidden"
        private const val EVENT_BECAME_VISIBLE = "pageBecameUnhidden"
        private const val EVENT_BECAME_HIDDEN = "pageBecameHidden"
        private const val EVENT_DATA = "pageReceivedData"
        // 用来标记显示隐藏是否是因为切换应用而触发,如果是,则该参数为 true,否则为 false
        private const val IS_SWITCHING_APP = "isSwitchingApp"
    }

}
