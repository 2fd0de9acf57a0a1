package com.dalveren.app.network.util

import com.ixtefen.android.appkit.logging.AppLogger

/**
 * Told by the feature toggle sync once new toggles are stored. The network set-up reads its
 * toggles when it uses them and keeps none here, so the update is only logged.
 */
object NetworkToggleHelper {
    @JvmStatic
    fun onToggleUpdated() {
        AppLogger.log("NetworkToggleHelper: feature toggles updated")
    }
}
