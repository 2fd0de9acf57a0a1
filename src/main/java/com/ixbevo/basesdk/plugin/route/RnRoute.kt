package com.ixbevo.basesdk.plugin.route

import android.app.Activity
import com.google.gson.JsonObject
import com.dalveren.navigator.routing.NavigationRoute
import com.dalveren.navigator.routing.RouteHandler
import com.dalveren.sdk.SdkRegistry
import com.dalveren.sdk.modules.ui.navigator.NavigationPath
import com.dalnezo.spp.route.SppRouteBase

/**
 * Route for rn page
 */
abstract class RnRoute : RouteHandler() {

    /**
     * Subclasses must also extend SppRouteBase, or the cast below throws ClassCastException before
     * any navigation happens.
     */
    final override fun onOpen(
        activity: Activity,
        appRL: NavigationRoute,
        params: JsonObject?,
        isHandleStartActivity: Boolean,
        disableRouteCheck: Boolean
    ) {
        // Opens the RN page at "rn/<page path>" with the given params
        SdkRegistry.modules.navigator!!.navigate(activity, NavigationPath.forPath("rn/${(this as SppRouteBase).pageName}"), params)
    }

    /**
     * Always an app route, hosted by the activity class returned below.
     */
    final override fun isAppRoute(): Boolean = true

    /**
     * Uses ReactActivity to show the RN page
     *
     * @return the activity class hosting the page
     */
    final override fun getActivityClass(): Class<out Activity> = com.dalveren.react.sdkv2.activity.ReactActivity::class.java
}
