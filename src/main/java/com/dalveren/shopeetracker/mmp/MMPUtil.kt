package com.dalveren.shopeetracker.mmp

import android.content.Context
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.model.EventDataSource

/**
 * The tracker's MMP (attribution) task: the first open of an install sends the install action, one
 * of the actions triggered automatically (see MMPIDHandler), and only once per install.
 */
object MMPUtil {

    private const val PREFS_NAME = "shopee_tracker"
    private const val KEY_INSTALL_SENT = "mmp_install_sent"

    @JvmStatic
    fun runTask() {
        val preferences = ShopeeTracker.getInstance().context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        if (preferences.getBoolean(KEY_INSTALL_SENT, false)) {
            return
        }
        MMPUtilSendActionFirstOpenApp.sendAction(0, EventDataSource().apply {
            operation = "action_install"
            target_type = "install_channel"
        })
        preferences.edit().putBoolean(KEY_INSTALL_SENT, true).apply()
    }
}
