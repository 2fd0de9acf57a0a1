package com.dalveren.app.application.shopeetask

import com.dalveren.app.application.ShopeeApplication

/**
 * Builds the app's OkHttp client through the application component. Its provider also creates the
 * network client, registers the network service router provider and sets up HttpDNS storage, so
 * these are in place before the steps that need them.
 */
class OkHttpClientConfigTask(application: ShopeeApplication) :
    BaseConfigTask("ShopeeOkHttpClientConfigTaskV2", false, application) {
    override fun execute(name: String) {
        app.sessionHolder!!.okHttpClient
    }
}
