package com.dalveren.luban.common.utils.log

import com.dalveren.luban.base.logger.LLog

/**
 * LuBan's short log calls; the message is built only when logging is on.
 */
object LuBanLog {

    private const val TAG = "LuBan"

    @JvmStatic
    fun i(tag: String, msg: () -> String) {
        if (LLog.enabled) {
            LLog.info(tag, msg())
        }
    }

    @JvmStatic
    fun debug(msg: () -> String) {
        if (LLog.enabled) {
            LLog.debug(TAG, msg())
        }
    }
}
