package com.dalveren.app.application.shopeetask

import android.util.Log
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.logger.manager.LoggerManager
import com.ixbevo.cybereye.log.Logger2

/**
 * Gives CyberEye's own log lines to the app's logger (LoggerManager), under the application's core
 * context and CyberEye's tag. A throwable is written after the message, as its stack trace.
 */
class SpLoggerAdapter : Logger2 {

    override fun d(msg: String, tag: String) {
        LoggerManager.logger.debug(ShopeeApplication.getInstance().coreContext, tag, msg)
    }

    override fun i(msg: String, tag: String) {
        LoggerManager.logger.info(ShopeeApplication.getInstance().coreContext, tag, msg)
    }

    override fun w(msg: String, tag: String, e: Throwable?) {
        LoggerManager.logger.warn(ShopeeApplication.getInstance().coreContext, tag, withCause(msg, e))
    }

    override fun e(msg: String, tag: String, e: Throwable?) {
        LoggerManager.logger.error(ShopeeApplication.getInstance().coreContext, tag, withCause(msg, e))
    }

    private fun withCause(msg: String, e: Throwable?): String =
        if (e == null) msg else msg + "\n" + Log.getStackTraceString(e)
}
