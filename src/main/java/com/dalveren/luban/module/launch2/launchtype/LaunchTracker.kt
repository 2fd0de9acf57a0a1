package com.dalveren.luban.module.launch2.launchtype

import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.Message
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.module.launch2.data.LaunchInfo2
import java.util.concurrent.atomic.AtomicBoolean

object LaunchTracker {
    var isWarmStart = false

    var isHandled = false

    val started = AtomicBoolean(false)

    // 是否已被外界触发过 reportLaunch 函数 initial value：false
    val reported = AtomicBoolean(false)

    // 未就绪时先缓存启动组件，就绪后再上报
    var pendingComponent: LaunchComponent? = null

    // initial value：false
    val ready = AtomicBoolean(false)

    var launchCounter: Int = 0

    /**
     * Set once the main-thread Handler callback has been swapped for MHCallbackForLaunchType.
     */
    val hookInstalled = AtomicBoolean(false)

    // Android 14 launch-type hook, switched by launch2_monitor.enable_sdk_34_launch_type
    val hookEnabled: Boolean
        get() = CcmsApmConfig.launch2Monitor?.enableLaunchTypeFor34 == true

    /**
     * Marks the tracker ready and reports the component cached before it was (if any).
     */
    fun constructResult(component: LaunchComponent?) {
        ready.set(true)
        reportLaunch(component)
    }

    /**
     * Called from the hooked main-thread Handler for each message: the first one that parses as a
     * launch (activity, service, receiver) is reported, or cached until the tracker is ready.
     */
    fun collectLaunchComponent(msg: Message) {
        try {
            if (started.get()) return
            val component = MessageParser.parseLaunchInfo(msg) ?: return
            if (started.compareAndSet(false, true)) {
                if (ready.get()) {
                    reportLaunch(component)
                } else {
                    pendingComponent = component
                }
            }
        } catch (throwable: Throwable) {
            // ignored
        }
    }

    fun reportLaunch(component: LaunchComponent?) {
        if (component == null) {
            return
        }
        // Only the first non-null component is reported. Later calls return here even if their
        // type differs, and a null component leaves the flag unset.
        if (!reported.compareAndSet(false, true)) {
            return
        }
        // True only for an ACTIVITY launch. A content provider launch sets it false.
        LaunchInfo2.hasPendingFrame = component.componentType == ComponentType.ACTIVITY
    }

    /** A provider's entry point was called: the name the start-up providers report it under. */
    fun onComponentCalled(name: String?) = reportProviderLaunch(name)

    @JvmStatic
    fun reportProviderLaunch(name: String?) {
        try {
            // Only on Android 14+, and only when the caller runs under a different uid than this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                val isPreload: Boolean =
                    try {
                        // If the context or applicationInfo is null, the comparison is false and
                        // the launch still counts as not preloaded.
                        AppContext.context?.applicationInfo?.uid == Binder.getCallingUid()
                    } catch (throwable: Throwable) {
                        // A failed uid lookup also counts as not preloaded.
                        false
                    }
                if (isPreload) return
                // Only the first qualifying provider call gets past here, so pendingComponent is
                // written at most once.
                if (started.compareAndSet(false, true)) {
                    val component =
                        LaunchComponent(
                            componentType = ComponentType.CONTENT_PROVIDER,
                            extra = name,
                        )
                    if (ready.get()) {
                        reportLaunch(component)
                    } else {
                        pendingComponent = component
                    }
                }
            }
        } catch (throwable: Throwable) {
            // ignored
        }
    }

    data class LaunchComponent(
        var componentType: ComponentType = ComponentType.UNKNOWN,
        var component: Intent? = null,
        var extra: String? = null,
    )

    enum class ComponentType {
        UNKNOWN,
        ACTIVITY,
        SERVICE,
        RECEIVER,
        CONTENT_PROVIDER,
    }
}
