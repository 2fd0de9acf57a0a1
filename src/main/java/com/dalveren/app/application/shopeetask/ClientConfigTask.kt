package com.dalveren.app.application.shopeetask

import com.dalveren.app.application.ShopeeApplication

/**
 * The client configuration step of the launch graph: it starts the tracking client, which the
 * steps after it (the SDK's app info, the gateway) read.
 */
class ClientConfigTask(application: ShopeeApplication) :
    BaseConfigTask("ShopeeClientConfigTask", false, application) {
    override fun execute(name: String) {
        com.dalveren.shopeetracker.ShopeeTracker.initialize()
    }
}
