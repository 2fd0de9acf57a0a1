package com.dalveren.luban.litewindow

import com.dalveren.luban.base.logger.LLog

/** Logs the lite window's state; the message is built only when logging is on. */
inline fun logi(tag: String, msg: () -> String) {
    if (LLog.enabled) {
        LLog.info(tag, msg())
    }
}

/** Logs a lite window failure; the message is always built and logged. */
inline fun loge(tag: String, msg: () -> String) {
    LLog.error(tag, msg())
}

/** Logs a lite window failure with its throwable. */
inline fun loge(tag: String, tr: Throwable, msg: () -> String) {
    LLog.error(tag, tr, msg())
}
