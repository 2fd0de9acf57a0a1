package com.dalveren.app.safemode.data.api

import com.dalveren.app.application.ShopeeApplication

/**
 * The issue rules of the CCMS config (the module the safe-mode switch is read from), as JSON text;
 * null when the key is missing. Kept beside SafeModeApi, which itself does not depend on the
 * application's component.
 */
fun SafeModeApi.getIssuesJsonString(): String? {
    val config = ShopeeApplication.getInstance().userComponent.ccmsConfig
    return config.getStringConfig("spp_performance-android", "safemode_issues", null)
}
