package com.dalveren.app.application.shopeetask

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.network.util.HttpDnsHelper

/**
 * Creates the app's network service over the OkHttp client, then starts HttpDNS (HttpDnsHelper
 * checks its own toggle first).
 */
class NetworkClientTask(application: ShopeeApplication) :
    BaseConfigTask("ShopeeNetworkClientTask", false, application) {
    override fun execute(name: String) {
        app.sessionHolder!!.networkService
        HttpDnsHelper.initHttpDnsOnLoad()
    }
}
