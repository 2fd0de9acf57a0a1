/*
 * Reports each pushed TCP packet to the HTTP tracker as soon as it arrives: interceptRequest
 * builds a fresh NetInfo from the packet and the connection details in TcpMonitorState and sends
 * it at once, with no stored record and no command filter. Any exception is logged and the chain
 * is always returned unchanged.
 */
package com.dalveren.app.network.tcp.monitor

import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.apm.network.tcp.TcpFailureMapper
import com.dalveren.arch.network.tcp.packet.RequestPacket
import com.dalveren.luban.api.network.okhttp.data.NetInfo
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.shopeenetwork.common.tcp.SendStatus
import com.dalveren.shopeenetwork.common.tcp.TcpInterceptor

class PushMonitorInterceptor : TcpInterceptor {
    override fun interceptRequest(chain: TcpInterceptor.ResponseSource?): TcpInterceptor.ResponseSource? {
        LLog.d("TCPMonitorInterceptor", "LuBanOkTcpPushIntercept : requestId = " + chain?.response?.packet?.requestId)
        try {
            val response = chain?.response
            // Throws when there is no packet or it is not a RequestPacket; the catch then skips
            // reporting.
            val responsePacket = response?.packet as RequestPacket
            val requestId = responsePacket.requestId

            val netInfo = NetInfo()
            netInfo.pageId = PageTrackerRegistry.getActiveTracker().pageId
            // A push has no outgoing bytes, so sent is 0 and received is the packet size.
            netInfo.taskBytesSent = 0L
            netInfo.taskBytesReceived = responsePacket.bytes.size.toLong()
            netInfo.requestUrl = TcpMonitorState.buildRequestUrl(responsePacket)

            netInfo.remoteIP = TcpMonitorState.remoteIp
            netInfo.errorMessage = TcpFailureMapper.getFailureReason(response!!.error ?: SendStatus.NONE)
            netInfo.networkProtocolName = "tcp"
            netInfo.localCache = 0

            netInfo.resolutionMode = if (TcpMonitorState.httpDns) "1" else "0"
            netInfo.baseNetworkFramework = "6"
            netInfo.domain = TcpMonitorState.domain
            netInfo.errorCode = TcpFailureMapper.getFailureCode(response.error ?: SendStatus.NONE)
            netInfo.remotePort = TcpMonitorState.remotePort
            netInfo.requestID = requestId
            netInfo.networkStatus = TcpMonitorState.getNetworkStatus()
            netInfo.method = "socketpush"
            netInfo.connectionUUID = TcpMonitorState.connectionUuid

            netInfo.responseStartTime = TcpMonitorState.responseStartTimes[requestId] ?: -1L
            netInfo.responseEndTime = TcpMonitorState.responseEndTimes[requestId] ?: -1L
            // Push timing spans response start to response end; start 500 and end 800 give 300,
            // while a negative span, such as a missing end (-1) with start 500, becomes -1.
            netInfo.taskTotalTime = (netInfo.responseEndTime - netInfo.responseStartTime).let {
                if (it < 0) {
                    -1L
                } else {
                    it
                }
            }
            netInfo.sourceID = ""
            LuBanMgr.getHttpTracker().value.reportTcpInfo(netInfo)
        } catch (e: Exception) {
            LLog.d("TCPMonitorInterceptor", "interceptResponse : error: " + e.message)
        }
        return chain
    }
}
