package com.dalveren.app.application.shopeetask

import com.dalveren.app.application.ShopeeApplication

/**
 * The internal configuration step of the launch graph. Nothing in the app is left for it to set up
 * here, so it only holds its place in the order: the steps after it wait for it.
 */
class InternalConfigTask(application: ShopeeApplication) :
    BaseConfigTask("ShopeeInternalConfigTask", false, application) {
    override fun execute(name: String) {
    }
}
