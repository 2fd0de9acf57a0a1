package com.dalveren.app.ui.auth2.otp3rd

import com.dalveren.app.application.ShopeeApplication

/**
 * Serves as the initializer for LazyInitHolder.dataO.
 */
object LazyComponentInit : () -> Any? {

    /**
     * Reads the app data store from the application's userComponent at the moment it is called.
     */
    override fun invoke(): Any? {
        return ShopeeApplication.getInstance().userComponent.appDataStore()
    }
}
