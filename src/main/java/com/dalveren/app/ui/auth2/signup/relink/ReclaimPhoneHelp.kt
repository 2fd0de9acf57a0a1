/*
 * Holds the help page URL for reclaiming a phone number. It is read from the user component's
 * config, and the given default is used when the key has no value.
 */
package com.dalveren.app.ui.auth2.signup.relink

import com.dalveren.app.application.ShopeeApplication

object ReclaimPhoneHelp {
    @JvmField
    val helpUrl: String? = ShopeeApplication.getInstance().userComponent.ccmsConfig.getString(
        "spp_app_config",
        "help_reclaim_phone_number_url",
        "https://help.example/portal/webform/reclaim-phone-number"
    )

    /**
     * helpUrl is already read when the object initializes, so this lazy only wraps that stored
     * value.
     */
    @JvmField
    val helpUrlLazy: Lazy<String?> = lazy { helpUrl }
}
