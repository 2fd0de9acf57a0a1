package com.dalnezo.spp.route

import android.app.Activity
import android.content.Intent
import com.google.gson.JsonObject
import com.dalveren.app.apprl.routes.ReactNativeRoute
import com.dalveren.navigator.options.PushOption
import com.dalveren.navigator.routing.NavigationRoute
import com.dalveren.navigator.routing.path.NamedRoutePath
import com.dalveren.navigator.routing.path.PathMatcher

/**
 * An apprl route of the ShopeePay SDK: the route named routeName opens the React Native page
 * pageName, e.g. "shopeepay_homepage" opens "WALLET".
 */
open class SppRouteBase(val routeName: String, val pageName: String) : ReactNativeRoute() {

    override fun getPathMatcher(): PathMatcher = NamedRoutePath(routeName)

    /**
     * The matched route is replaced by the React Native route of pageName; the params are kept.
     */
    override fun createIntentWithOption(
        context: Activity?,
        route: NavigationRoute?,
        params: JsonObject?,
        launchActivity: Boolean,
        pushOption: PushOption?
    ): Intent? {
        return super.createIntentWithOption(context, NavigationRoute("rn/$pageName"), params, launchActivity, pushOption)
    }
}
