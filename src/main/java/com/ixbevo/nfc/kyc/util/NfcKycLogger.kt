package com.ixbevo.nfc.kyc.util

import android.util.Log

/**
 * The NFC KYC module's log: every line goes to logcat under the caller's tag.
 */
object NfcKycLogger {
    @JvmStatic
    fun logInfo(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun logError(tag: String, msg: String, e: Throwable?) {
        Log.e(tag, msg, e)
    }

    @JvmStatic
    fun error(tag: String, msg: String, e: Throwable?) {
        logError(tag, msg, e)
    }

    /**
     * Logs [msg] as an error when [isError], else as info.
     */
    @JvmStatic
    fun log(tag: String, msg: String, isError: Boolean) {
        if (isError) Log.e(tag, msg) else Log.i(tag, msg)
    }
}
