package com.dalveren.luban.common.utils.log

import com.dalveren.luban.base.logger.LLog

/**
 * Logging through LLog where the message is built only when logging is on.
 */
object LogUtils {

    private const val TAG = "LuBan"

    @JvmStatic
    fun debug(msg: () -> String) {
        if (LLog.enabled) {
            LLog.debug(TAG, msg())
        }
    }

    @JvmStatic
    fun info(tag: String, msg: () -> String) {
        if (LLog.enabled) {
            LLog.info(tag, msg())
        }
    }
}
