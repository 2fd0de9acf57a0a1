package com.dalveren.app.application.shopeetask

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.apprl.routes.ReactNativeRoute
import com.dalveren.navigator.routing.HandlerGroup
import com.dalveren.navigator.routing.RouteRegistry

/**
 * Sets up routing: the application component's navigator is created over the route registry, with
 * the plugin interceptor, and registered with the service router, before the steps that navigate;
 * the app's React Native pages (every rn/ link, route type 1) are registered with that registry.
 */
class RouterConfigTask(application: ShopeeApplication) :
    BaseConfigTask("ShopeeRouterConfigTask", false, application) {
    override fun execute(name: String) {
        app.sessionHolder!!.navigator
        RouteRegistry.getInstance().register(1, HandlerGroup().apply { addHandler(ReactNativeRoute()) })
    }
}
