/*
 * Copies the delayed-initialization experiment value into the apm_sg preferences as a boolean,
 * logging instead of throwing on failure.
 */
package com.dalveren.app.apm.ccms

import android.content.Context
import android.content.SharedPreferences
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.context.AppContext

object LuBanDelayInitSwitch {

    fun persistDelayInitToggle() {
        try {
            val toggle = ShopeeApplication.getInstance().userComponent
                .appUtils
                .getExperimentValue("android_luban_delay_initialization")
            // Only the exact value "opt" enables it; any other value, including null, stores
            // false.
            val isEnable = toggle == "opt"
            val context = AppContext.context
            val sharedPreferences: SharedPreferences? = context?.getSharedPreferences(
                "apm_sg",
                Context.MODE_PRIVATE,
            )
            // apply() writes asynchronously; a null context skips the write without error.
            sharedPreferences?.edit()?.putBoolean("android_luban_delay_initialization", isEnable)?.apply()
        } catch (ex: Exception) {
            // Any exception raised before the write is logged here, and in that case nothing is
            // stored.
            LLog.print(
                "LuBanMgr_LuBanCcmsSwitch",
                "Read abtest switch exception.",
                ex,
            )
        }

    }
}
