/*
 * Logs stream-reading failures: builds a message with the exception text, stream position and
 * command for the info log, then reports the exception with only its raw message to the non-fatal
 * tracker.
 */
package com.dalveren.app.network.tcp.manager

import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper

object ReaderExceptionLogger: (Exception, String, Int, Int) -> Unit {
    override fun invoke(rawExp: Exception, rawExpMsg: String, pivot: Int, cmd: Int) {

        val finalExpMsg = "Exception(" + rawExpMsg + ") in MagicClientPacketReader : current stream pivot is " +
                pivot + ", CMD=" + cmd + ", rawExpMsg=" + rawExp.localizedMessage

        SpLoggerHelper.logInfo("SppAuth-SppTcp: " + finalExpMsg)
        LuBanMgr.getNonFatalTracker().reportException(rawExp, rawExpMsg)
    }
}
