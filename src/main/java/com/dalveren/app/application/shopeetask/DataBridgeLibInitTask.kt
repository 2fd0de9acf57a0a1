package com.dalveren.app.application.shopeetask

import com.dalveren.app.application.ShopeeApplication

/**
 * Creates the user component's data bridge (its providers and updaters), which the React, web and
 * home bridges then share.
 */
class DataBridgeLibInitTask(application: ShopeeApplication) :
    BaseConfigTask("ShopeeDataBridgeLibInitTask", false, application) {
    override fun execute(name: String) {
        app.userComponent.dataBridgeAddon
    }
}
