package com.dalveren.app.application.shopeetask

import com.dalveren.app.application.ShopeeApplication

/**
 * Sets up routing: the application component's navigator is created over the route registry, with
 * the plugin interceptor, and registered with the service router, before the steps that navigate.
 */
class RouterConfigTask(application: ShopeeApplication) :
    BaseConfigTask("ShopeeRouterConfigTask", false, application) {
    override fun execute(name: String) {
        app.sessionHolder!!.navigator
    }
}
