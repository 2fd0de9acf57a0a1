package com.dalveren.app.dre.container

import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper

/**
 * Helpers of the chat cards.
 */
object DREChatCardUtils {

    /**
     * The app's version code, as DREChatConfigManager reads it for the message types' minimum
     * versions. Throws NumberFormatException when the version is not a number.
     */
    @JvmStatic
    fun getVersionCode(): Int {
        return Integer.parseInt(AppManagerHelper.getAppVersion())
    }
}
