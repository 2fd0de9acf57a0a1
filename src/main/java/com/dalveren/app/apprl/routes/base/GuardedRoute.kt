package com.dalveren.app.apprl.routes.base

import android.app.Activity
import com.google.gson.JsonObject
import com.dalveren.commonbase.apprl.routes.base.RouteHandler
import com.dalveren.navigator.routing.NavigationRoute

/**
 * The handler registered for RouteHandler takes the route first. The intent flow in IntentRoute
 * runs only when it declines.
 */
abstract class GuardedRoute : IntentRoute() {

    /**
     * Route handler looked up from the service router.
     *
     * When present it gets the route first; the intent-based opening
     * of [IntentRoute] only runs when it does not handle the route.
     */
    private val guardService: RouteHandler? by lazy {
        GuardedRouteServiceLookup()
    }

    override fun onOpen(
        activity: Activity,
        route: NavigationRoute,
        params: JsonObject,
        isForward: Boolean,
        needClearTop: Boolean
    ) {
        // IntentRoute's opening runs when no handler is registered or when handleRoute returns
        // false, so a handler that returns true fully replaces it.
        if (!(guardService != null && guardService!!.handleRoute(activity, route, params, isForward))) {
            super.onOpen(activity, route, params, isForward, needClearTop)
        }
    }

    /**
     * Calls prepare on the handler before reporting an app route. IntentRoute's check is never
     * called, so its release step does not run for guarded routes.
     */
    override fun isAppRoute(): Boolean {
        if (guardService != null) {
            guardService!!.prepare()
            return true
        }
        return false
    }

}
