/*
 * Opens routes by building an intent with createIntent and handing it, with the clear-top flag, to
 * a RouteIntentHandler that is looked up once, lazily, from the service router. isAppRoute returns
 * whether that handler exists, and calls its release each time it does.
 */
package com.dalveren.app.apprl.routes.base

import android.app.Activity
import com.google.gson.JsonObject
import com.dalveren.commonbase.apprl.routes.base.RouteIntentHandler
import com.dalveren.navigator.routing.RouteHandler
import com.dalveren.navigator.routing.NavigationRoute

abstract class IntentRoute : RouteHandler() {

    /**
     * Service looked up from the service router that opens the
     * intent created for the route.
     */
    private val commonRouteService: RouteIntentHandler? by lazy {
        IntentRouteServiceLookup()
    }

    override fun onOpen(
        activity: Activity,
        route: NavigationRoute,
        params: JsonObject,
        isForward: Boolean,
        needClearTop: Boolean
    ) {
        val targetIntent = createIntent(activity, route, params, isForward)
        // With no handler registered, the built intent is dropped and nothing opens.
        commonRouteService?.routeWithIntent(activity, route, needClearTop, targetIntent)
    }

    override fun isAppRoute(): Boolean {
        if (commonRouteService != null) {
            commonRouteService!!.release()
            return true
        }
        return false
    }

}
