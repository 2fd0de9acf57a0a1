/*
 * Measures each OkTcp request/response round trip and reports it as a NetInfo record while the
 * OKTCP task is active. interceptRequest stores a partly filled record in pendingRequests under
 * the packet's request id. interceptResponse removes it by the same id, adds the end time,
 * duration, bytes received, error and status codes, and reports it. Both hooks return their chain
 * unchanged and log recording errors rather than rethrowing them.
 */
package com.dalveren.luban.module.tcp.interceptor

import com.ixtefen.oktcp.OkTcpRequest
import com.ixtefen.oktcp.PackStatusChecker
import com.ixtefen.oktcp.internal.ChainRequest
import com.ixtefen.oktcp.internal.ChainState
import com.ixtefen.tcpcore.Packet
import com.ixtefen.tcpcore.exception.TcpErrorType
import com.dalveren.luban.api.network.okhttp.data.NetInfo
import com.dalveren.luban.api.network.tcp.TcpInterceptor
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.module.data.NetProcessInfo
import com.dalveren.luban.module.manager.TaskManagerFacade
import com.dalveren.luban.module.reporter.NetInfoReporter
import com.dalveren.luban.module.reporter.ReportMode
import com.dalveren.luban.module.tcp.parser.ErrorCodeMapper
import com.dalveren.luban.module.tcp.parser.TcpResponseCodeParser
import java.util.Collections
import java.util.Enumeration
import java.util.HashMap

internal class OkTcpInterceptor(respCodeParser: TcpResponseCodeParser?) : com.ixtefen.oktcp.OkTcpInterceptor {

    private val codeParser: TcpInterceptor? = respCodeParser

    // requests waiting for their response, keyed by request id
    private val pendingRequests = HashMap<String, NetProcessInfo>()

    override fun interceptRequest(chain: ChainRequest): ChainRequest {
        // Collections.list copies the key enumeration into a list only so it can be checked for
        // OKTCP.
        val tasks: Enumeration<String> = TaskManagerFacade.getActiveTasks().keys()
        val moduleList = Collections.list(tasks)
        if (moduleList.contains("OKTCP")) {
            val request = chain.request
            try {
                recordRequest(request)
            } catch (e: Exception) {
                LLog.i(TAG, "[interceptRequest] error: ${e.message}")
            }
        }
        return chain
    }

    override fun interceptResponse(chain: ChainState): ChainState {
        val tasks: Enumeration<String> = TaskManagerFacade.getActiveTasks().keys()
        val moduleList = Collections.list(tasks)
        if (moduleList.contains("OKTCP")) {
            val request = chain.chainRequest.request
            val state = chain.result
            try {
                recordResponse(request, state)
            } catch (e: Exception) {
                LLog.i(TAG, "[interceptRequest] error: ${e.message}")
            }
        } else {
            pendingRequests.remove(chain.chainRequest.request.request.requestId)
        }
        return chain
    }

    private fun recordRequest(request: OkTcpRequest) {
        val packet = request.request
        val requestId = packet.requestId
        val info = NetInfo()

        info.queueStartTime = System.currentTimeMillis()

        val url: String = request.tag
        info.requestUrl = url
        info.domain = ""
        info.taskBytesSent = packet.toByteArray().size.toLong()

        val processInfo = NetProcessInfo(info)
        // A second request with the same id replaces the earlier record, so only the later one can
        // be matched to a response.
        pendingRequests[requestId] = processInfo
    }

    private fun recordResponse(request: OkTcpRequest, state: PackStatusChecker) {
        val requestId = request.request.requestId
        // A null id cannot be matched, so the response is not reported.
        if (requestId == null) {
            LLog.i(TAG, "[recordResponse] empty id")
            return
        }
        // remove both reads and clears the entry. A duplicate response therefore finds nothing and
        // is logged as empty, as is a response whose request was sent before OKTCP became active.
        val processInfo = pendingRequests.remove(requestId)
        if (processInfo == null) {
            LLog.i(TAG, "[recordResponse] empty processInfo")
            return
        }
        val response = state.payload as Packet
        val info = processInfo.netInfo
        info.responseEndTime = System.currentTimeMillis()
        // This is a wall-clock difference: a request started at 1000 ms and ended at 1250 ms gives
        // a taskTotalTime of 250.
        info.taskTotalTime = info.responseEndTime - info.queueStartTime
        info.taskBytesReceived = response.toByteArray().size.toLong()
        info.errorCode = ErrorCodeMapper.toErrorCode(state)
        // The response payload must be a Packet and the state a TcpErrorType, or the casts throw
        // and interceptResponse logs the exception.
        info.errorMessage = (state.state as TcpErrorType).name

        // Without a parser, or when it returns null, the status code is 0.
        val statusCode = codeParser?.intercept(state) ?: 0
        info.statusCode = statusCode.toLong()

        info.requestID = requestId
        info.recordType = REQUEST_TYPE_TCP
        info.method = "socketrequest"

        info.networkFramework = "apmoktcp"

        // The entry has already been removed at this point, so a record skipped here is never
        // reported later.
        if (AppUtils2.hostBridge?.isHotReloadEnabled() == false) {
            LLog.v(TAG, "report inner is Disable")
            return
        }
        NetInfoReporter.report(info, false, ReportMode.INNER_REPORTER)
    }

    companion object {

        private const val REQUEST_TYPE_TCP = "tcp"
        private const val TAG = "OKTCP_Interceptor"
    }
}
