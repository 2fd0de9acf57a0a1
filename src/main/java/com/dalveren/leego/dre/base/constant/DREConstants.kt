package com.dalveren.leego.dre.base.constant

import com.dalveren.app.application.ShopeeApplication

/**
 * The engine's constants that depend on where the app runs.
 */
object DREConstants {

    private const val COUNTRY_SINGAPORE = "SG"

    /**
     * Whether the app runs for Singapore: the app info's country (what the DREApplication module
     * hands to JS as appCountry). False until the user session's component is set up.
     */
    @JvmStatic
    fun isSingapore(): Boolean {
        return try {
            ShopeeApplication.get().component.applicationInfoProvider.appInfo.appCountry == COUNTRY_SINGAPORE
        } catch (e: Throwable) {
            false
        }
    }
}
