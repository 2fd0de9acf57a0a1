package com.ixbevo.basesdk.alipay

import android.util.Log
import com.ixbevo.sppalipay.api.log.Logger2
import text.LogHelper

/**
 * The Alipay+ SDK's logger, written to the pay SDK's log under the caller's tag. A warning's
 * throwable, when given, follows the message as its stack trace.
 */
class AlipayLogger : Logger2 {
    override fun debug(str: String, str2: String) {
        LogHelper.logDebug(str, str2)
    }

    override fun error(str: String, str2: String, th: Throwable) {
        LogHelper.logErrorWithCause(str, str2, th)
    }

    override fun info(str: String, str2: String) {
        LogHelper.logInfo(str, str2)
    }

    override fun warn(str: String, str2: String, th: Throwable?) {
        LogHelper.logWarn(str, if (th == null) str2 else str2 + "\n" + Log.getStackTraceString(th))
    }
}
