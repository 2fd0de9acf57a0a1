/*
 * Relays touch events, tab show/hide events and React context initialization to an RNLagModuleApi.
 * Each relay method resolves the module afresh through api(). Outside debuggable builds, events
 * sent before a module is available go to NoopRNLagModuleApi. In debuggable builds, a missing
 * factory throws back to whoever sent the event, since no relay method catches.
 */
package com.dalveren.luban.api

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import androidx.annotation.Keep
import com.dalveren.luban.api.rnlag.NoopRNLagModuleApi
import com.dalveren.luban.api.rnlag.RNLagModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider

@Keep
class RnLagApi : ModuleApi<RNLagModuleApi>() {

    @Keep
    public fun dispatchTouchEvent(activity: Activity, ev: MotionEvent?) {
        // ev may be null and is passed through unchanged.
        api().dispatchTouchEvent(activity, ev)
    }

    @Keep
    public fun onTabShow(context: Context?, pageTracking: PageTrackingInfoProvider) {
        api().onTabShow(context, pageTracking)
    }

    @Keep
    public fun onTabHide(context: Context?, pageTracking: PageTrackingInfoProvider) {
        api().onTabHide(context, pageTracking)
    }

    @Keep
    public fun onReactContextInitialized() {
        api().onReactContextInitialized()
    }

    @Keep
    override fun api(): RNLagModuleApi {
        var module: Any? = null
        try {
            // Registry errors are swallowed here, but the debuggable-build RuntimeException below
            // is not caught.
            module = SpearRegistry.get(RNLagModuleApi::class.java)
        } catch (t: Throwable) {
        }
        // Not deployed yet: fall back to the registered factory
        if (module == null) {
            module = if (AppContext.isDebuggable) {
                SpearRegistry.FACTORIES[RNLagModuleApi::class.java]?.invoke() as? RNLagModuleApi
                    ?: throw RuntimeException(
                        "get ${RNLagModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                    )
            } else {
                try {
                    SpearRegistry.FACTORIES[RNLagModuleApi::class.java]?.invoke() as? RNLagModuleApi
                } catch (t: Throwable) {
                    null
                }
            }
        }
        return module as RNLagModuleApi? ?: NoopRNLagModuleApi()
    }
}
