/*
 * Turns each server push seen by the OkTcp push chain into a NetInfo record and hands it to
 * NetInfoReporter while the OKTCP task is active. interceptPush always returns the chain it was
 * given, so recording never changes the push flow. Any exception raised while recording is logged
 * and swallowed.
 */
package com.dalveren.luban.module.tcp.interceptor

import android.os.SystemClock
import com.ixtefen.oktcp.OkTcpPushInterceptor
import com.ixtefen.oktcp.PackStatusChecker
import com.ixtefen.oktcp.internal.CompositeLoader
import com.ixtefen.tcpcore.Packet
import com.ixtefen.tcpcore.exception.TcpErrorType
import com.dalveren.luban.api.network.okhttp.data.NetInfo
import com.dalveren.luban.api.network.tcp.TcpInterceptor
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.module.manager.TaskManagerFacade
import com.dalveren.luban.module.reporter.NetInfoReporter
import com.dalveren.luban.module.reporter.ReportMode
import com.dalveren.luban.module.tcp.parser.ErrorCodeMapper
import com.dalveren.luban.module.tcp.parser.TcpResponseCodeParser

internal class ApmPushInterceptor(respCodeParser: TcpResponseCodeParser) : OkTcpPushInterceptor {

    private val codeParser: TcpInterceptor? = respCodeParser

    override fun interceptPush(chain: CompositeLoader): CompositeLoader {
        // Only the key in the active task map is checked; when OKTCP is not active, the push
        // passes through unrecorded.
        if (TaskManagerFacade.getActiveTasks().containsKey("OKTCP")) {
            val response = chain.response()
            try {
                reportPush(response)
            } catch (e: Exception) {
                LLog.i(TAG, "[interceptPush] error: ${e.message}")
            }
        }
        return chain
    }

    private fun reportPush(checker: PackStatusChecker) {
        // Assumes the checker's payload is a Packet and its state a TcpErrorType; otherwise the
        // casts throw and interceptPush logs the error.
        val packet = checker.payload as Packet
        val requestId = packet.requestId
        val info = NetInfo()

        info.queueStartTime = System.currentTimeMillis()
        info.responseEndTime = info.queueStartTime
        info.domain = ""
        // A push has no request phase, so both timestamps are the same instant and taskTotalTime
        // is always 0.
        info.taskTotalTime = info.responseEndTime - info.queueStartTime
        info.taskBytesSent = packet.toByteArray().size.toLong()

        // With no parser, or a null result from it, the status code is 0.
        val statusCode = codeParser?.intercept(checker) ?: 0
        info.statusCode = statusCode.toLong()
        info.errorCode = ErrorCodeMapper.toErrorCode(checker)
        info.errorMessage = (checker.state as TcpErrorType).name

        val endResponseTime = SystemClock.uptimeMillis()

        info.requestID = requestId
        info.recordType = REQUEST_TYPE_TCP
        info.method = "socketpush"
        info.networkFramework = "apmoktcp"

        // A null hostBridge does not count as false, so the record is still reported.
        if (AppUtils2.hostBridge?.isHotReloadEnabled() == false) {
            LLog.v(TAG, "report inner is Disable")
            return
        }
        NetInfoReporter.report(info, false, ReportMode.INNER_REPORTER)
    }

    companion object {

        private const val REQUEST_TYPE_TCP = "tcp"
        private const val TAG = "ApmPushInterceptor"
    }
}
