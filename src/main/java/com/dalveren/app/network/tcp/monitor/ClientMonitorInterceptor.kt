/*
 * Builds per-request TCP monitoring records in two steps: interceptRequest fills a NetInfo from
 * the outgoing RequestPacket and the connection details in TcpMonitorState, then stores it in
 * netInfoMap under the request id; interceptResponse takes that record, adds error and timing data
 * from TcpMonitorState's maps, logs the outcome and reports it to the HTTP tracker. A response is
 * reported only if its request was recorded first. Both methods catch every exception, log it, and
 * always return the chain unchanged.
 */
package com.dalveren.app.network.tcp.monitor

import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.apm.network.tcp.TcpFailureMapper
import com.dalveren.app.network.MessageDumper
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.arch.network.tcp.packet.RequestPacket
import com.dalveren.luban.api.network.okhttp.data.NetInfo
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.shopeenetwork.common.tcp.RequestInterceptor
import com.dalveren.shopeenetwork.common.tcp.SendStatus

class ClientMonitorInterceptor : RequestInterceptor {
    override fun interceptRequest(chain: RequestInterceptor.InterceptedRequest?): RequestInterceptor.InterceptedRequest? {
        LLog.d("TCPClientMonitorInterceptor", "interceptRequest : requestId = " + chain?.request()?.packet?.requestId)

        try {
            // The cast throws when the packet is missing or not a RequestPacket; the catch below
            // turns that into a debug log and no record.
            val requestPacket = chain?.request()?.packet as RequestPacket
            val requestId = requestPacket.requestId

            // requests whose URL starts with "61" are not tracked
            if (!TcpMonitorState.buildRequestUrl(requestPacket).startsWith("61")) {
                val netInfo = NetInfo()
                netInfo.pageId = PageTrackerRegistry.getActiveTracker().pageId
                netInfo.taskBytesSent = requestPacket.bytes.size.toLong()
                netInfo.requestUrl = TcpMonitorState.buildRequestUrl(requestPacket)
                // -1 marks a request whose queue time MonitorCallback.onResponse never recorded.
                netInfo.queueStartTime = TcpMonitorState.queueStartTimes[requestId] ?: -1L
                netInfo.requestID = requestId
                netInfo.method = "socketrequest"
                netInfo.networkProtocolName = "tcp"
                netInfo.localCache = 0
                netInfo.networkStatus = TcpMonitorState.getNetworkStatus()
                netInfo.baseNetworkFramework = "6"

                netInfo.remoteIP = TcpMonitorState.remoteIp
                netInfo.domain = TcpMonitorState.domain
                netInfo.remotePort = TcpMonitorState.remotePort
                netInfo.resolutionMode = if (TcpMonitorState.httpDns) "1" else "0"
                netInfo.connectionUUID = TcpMonitorState.connectionUuid
                netInfo.sourceID = ""

                // interceptResponse looks this entry up by the same request id.
                TcpMonitorState.netInfoMap[requestId] = netInfo
            }
        } catch (e: Exception) {
            LLog.d("TCPClientMonitorInterceptor", "interceptRequest : error: " + e.message)
        }

        return chain
    }

    override fun interceptResponse(chain: RequestInterceptor.InterceptedResponse?): RequestInterceptor.InterceptedResponse? {
        LLog.d("TCPClientMonitorInterceptor", "interceptResponse : requestId = " + chain?.connection?.request()?.packet?.requestId)
        try {
            val response = chain?.packet
            val requestPacket = response?.packet as RequestPacket
            val requestId = requestPacket.requestId
            // Null for requests never recorded, such as the excluded "61" commands, in which case
            // nothing is logged or reported.
            val netInfo = TcpMonitorState.netInfoMap[requestId]

            if (netInfo != null) {
                netInfo.taskBytesReceived = requestPacket.bytes.size.toLong()
                // A null error is mapped as SendStatus.NONE for both the code and the reason.
                netInfo.errorCode = TcpFailureMapper.getFailureCode(response!!.error ?: SendStatus.NONE)
                netInfo.errorMessage = TcpFailureMapper.getFailureReason(response.error ?: SendStatus.NONE)
                netInfo.responseStartTime = TcpMonitorState.responseStartTimes[requestId] ?: -1L

                netInfo.responseEndTime = TcpMonitorState.responseEndTimes[requestId] ?: -1L
                // Total time runs from queue start to response end; a negative span becomes -1, so
                // a missing end (-1) with queue start 1000 gives -1001, reported as -1.
                netInfo.taskTotalTime = (netInfo.responseEndTime - netInfo.queueStartTime).let {
                    if (it < 0) {
                        -1L
                    } else {
                        it
                    }
                }

                // Both branches serialize the request's message into the log; only the error
                // branch adds the error and request id.
                if (response.enabled) {
                    SpLoggerHelper.logInfo("SppAuth-SppTcp: " + "[Response succeed!]\n"
                            + MessageDumper.getSerializer().serialize(requestPacket.message))
                } else {
                    SpLoggerHelper.logError("SppAuth-SppTcp: " + "[Response Error]=" + response.error +
                            ", requestId=" + requestId + "\n " + MessageDumper.getSerializer().serialize(requestPacket.message))
                }

                LuBanMgr.getHttpTracker().value.reportTcpInfo(netInfo)
            }

        } catch (e: Exception) {
            LLog.d("TCPClientMonitorInterceptor", "interceptResponse : error: " + e.message)

            SpLoggerHelper.logError("SppAuth-SppTcp: " + "TCP Response Exception= " + e.message)
        }

        return chain
    }
}
