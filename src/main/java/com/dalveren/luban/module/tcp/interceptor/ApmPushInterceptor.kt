package com.dalveren.luban.module.tcp.interceptor

import android.os.SystemClock
import com.ixtefen.oktcp.e
import com.ixtefen.oktcp.i
import com.ixtefen.oktcp.internal.f
import com.ixtefen.tcpcore.d
import com.dalveren.luban.api.network.okhttp.data.NetInfo
import com.dalveren.luban.api.network.tcp.TcpInterceptor
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.module.manager.TaskManager
import com.dalveren.luban.module.reporter.NetInfoReporter
import com.dalveren.luban.module.reporter.ReportMode
import com.dalveren.luban.module.tcp.parser.ErrorCodeMapper
import com.dalveren.luban.module.tcp.parser.TcpResponseCodeParser

class ApmPushInterceptor(respCodeParser: TcpResponseCodeParser) : e {

    private val codeParser: TcpInterceptor? = respCodeParser

    override fun c(chain: f): f {
        // A push is recorded only while the OKTCP task is running. The chain is always returned
        // unchanged.
        if (TaskManager.getRunningTask().contains("OKTCP")) {
            val response = chain.a as i
            // Any Exception from reporting is logged and swallowed, so a failed report never
            // interrupts the chain.
            try {
                reportPush(response)
            } catch (e: Exception) {
                LLog.i(TAG, "[interceptPush] error: ${e.message}")
            }
        }
        return chain
    }

    private fun reportPush(checker: i) {
        val packet = checker.b as d
        val requestId = packet.requestId
        val info = NetInfo()

        // Start and end share one timestamp, so taskTotalTime is always 0 for a push.
        info.queueStartTime = System.currentTimeMillis()
        info.responseEndTime = info.queueStartTime
        info.domain = ""
        info.taskTotalTime = info.responseEndTime - info.queueStartTime
        info.taskBytesSent = packet.toByteArray().size.toLong()

        // Without a code parser the status code is 0.
        val statusCode = codeParser?.intercept(checker) ?: 0
        info.statusCode = statusCode.toLong()
        info.errorCode = ErrorCodeMapper.toErrorCode(checker)
        info.errorMessage = (checker.a as com.ixtefen.tcpcore.exception.d).name

        val endResponseTime = SystemClock.uptimeMillis()

        info.requestID = requestId
        info.recordType = REQUEST_TYPE_TCP
        info.method = "socketpush"
        info.networkFramework = "apmoktcp"

        // Only a bridge that reports false suppresses the report, and a null hostBridge still
        // reports.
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
