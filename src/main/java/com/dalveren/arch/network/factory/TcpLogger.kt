/*
 * Funnels TCP and HTTP DNS events into two optional sinks: an HttpEngine that takes named reports
 * with string maps, and a NetworkEventListener that gets raw packets, progress and close events.
 * Listener callbacks run before, and apart from, any logger checks. Reports about calls and reads
 * go out only when the engine is ready and its protocol whitelists the packet's command. Every
 * report path except log catches and drops its own exceptions.
 */
package com.dalveren.arch.network.factory

import android.text.TextUtils
import com.renvemex.network.tcp.TcpPacket
import com.dalveren.shopeenetwork.common.HttpEngine
import com.dalveren.shopeenetwork.common.tcp.TcpLogInfo
import java.text.SimpleDateFormat
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

object TcpLogger {

    /**
     * When null, every report below is skipped, while listener callbacks still fire.
     */
    @JvmField
    var logger: HttpEngine? = null

    /**
     * Receives the HTTP DNS JSON, send progress and close events whether or not logger is set or
     * ready.
     */
    var listener: NetworkEventListener? = null

    /**
     * Send-side details per request id. logTcpCall reads the entry under the origin id, and
     * reportHeartBeatFailure walks every entry.
     */
    val tcpAptlogInfoMap = ConcurrentHashMap<String, TcpLogInfo>()

    /**
     * Its whole contents go into one report on heartbeat failure, after which it is emptied.
     */
    val heartBeatList = mutableListOf<String>()

    /**
     * A plain message with no extra fields. Unlike the other reports, it checks neither isReady
     * nor the whitelist and does not catch exceptions.
     */
    fun log(log: String) {
        logger?.report(log, null)
    }

    fun logHttpDns(ip: String, domain: String, port: String, msg: String, isActive: Boolean) {
        val jsonObject = JSONObject()
        jsonObject.put("ip", ip)
        jsonObject.put("domain", domain)
        jsonObject.put("port", port)
        jsonObject.put("httpDns", isActive)
        listener?.onPacket(jsonObject.toString())
        try {
            logger?.report("TCP httpdns:" + isActive + " " + msg + " success", hashMapOf(
                "original-address" to "$domain:$port",
                "actual-address" to "$ip:$port"
            ))
        } catch (e: Exception) {
        }
    }

    fun logTcpCall(requestId: String, originRequestId: String, totalSize: Long, totalSendSize: Long, recvPacket: TcpPacket) {
        // Progress reaches the listener for every call, even when originRequestId is empty and
        // nothing is reported.
        listener?.onProgress(totalSize, totalSendSize, requestId)
        if (!TextUtils.isEmpty(originRequestId)) {
            logger?.apply {
                // Because apply is inline, this return leaves logTcpCall itself.
                if (!isReady()) return
                try {
                    getProtocol()?.let {
                        // A command outside the whitelist ends the block without a report.
                        if (!it.cmdWhiteList.contains(recvPacket.cmd)) return@apply
                        val extInfo = hashMapOf<String, String>()
                        // An unknown origin id still yields a report, filled from a default
                        // TcpLogInfo.
                        val info = tcpAptlogInfoMap[originRequestId] ?: TcpLogInfo()
                        var send = ""
                        try {
                            // If formatting fails, the field stays an empty string rather than the
                            // report being dropped.
                            send = SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(info.sentTime)
                        } catch (e: Exception) {
                        }
                        extInfo["send"] = send
                        var recv = ""
                        try {
                            // The receive time is taken now, when logging, not from the packet.
                            recv = SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(System.currentTimeMillis())
                        } catch (e: Exception) {
                        }
                        extInfo["recv"] = recv
                        extInfo["cmd"] = info.cmd.toString()
                        extInfo["reqestId"] = originRequestId
                        extInfo["netStatus"] = info.netStatus
                        // The request size comes from the stored info, and the response size from
                        // the received packet's payload length.
                        extInfo["size"] = "req:${info.sentBytesSize} resp:${recvPacket.data.size}"
                        logger?.report("TCP call", extInfo)
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Reports one packet read from the socket, for the protocol's whitelisted commands: the request
     * ids on both sides, the read's start and end and how long it took, the command and the size.
     */
    fun logRead(requestId: String?, responseRequestId: String, readBegin: Long, readEnd: Long, packet: TcpPacket) {
        logger?.apply {
            if (!isReady()) return
            try {
                getProtocol()?.let {
                    // Whitelist filtering works as in logTcpCall, keyed on the packet just read.
                    if (!it.cmdWhiteList.contains(packet.cmd)) return@apply
                    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS")
                    report("TCP read", hashMapOf(
                        "reqestId" to (requestId ?: ""),
                        "respRequestId" to responseRequestId,
                        "begin" to format.format(readBegin),
                        "end" to format.format(readEnd),
                        "cost" to (readEnd - readBegin).toString(),
                        "cmd" to packet.cmd.toString(),
                        "size" to "resp:${packet.data.size}"
                    ))
                }
            } catch (e: Exception) {
            }
        }
    }

    /** Reports a read that gave no packet, with when it ended and what went wrong. */
    fun logReadFailure(readEnd: Long, errMsg: String) {
        logger?.apply {
            // Unlike logRead, this needs no protocol and applies no whitelist, so every failure is
            // reported once the engine is ready.
            if (!isReady()) return
            try {
                report("TCP read failure", hashMapOf(
                    "end" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(readEnd),
                    "errMsg" to errMsg
                ))
            } catch (e: Exception) {
            }
        }
    }

    fun reportHeartBeatFailure(networkStatus: Long, exceptionMsg: String) {
        // The close event reaches the listener first, even if logger is null or not ready.
        listener?.onClose()
        logger?.apply {
            try {
                if (!isReady()) return
                // The heartbeat list is reported and cleared before the per-call reports, so each
                // failure reports only entries gathered since the previous clear.
                logger?.report("TCP heartBeatList $heartBeatList", null)
                heartBeatList.clear()
                getProtocol()?.let { protocol ->
                    tcpAptlogInfoMap.forEach { entry ->
                        if (!protocol.cmdWhiteList.contains(entry.value.cmd)) return@forEach
                        // Each whitelisted pending entry becomes its own failure report, and the
                        // map itself is left unchanged.
                        val extInfo = hashMapOf<String, String>()
                        val info = entry.value
                        var send = ""
                        try {
                            send = SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(info.sentTime)
                        } catch (e: Exception) {
                        }
                        extInfo["send"] = send
                        var recv = ""
                        try {
                            recv = SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(System.currentTimeMillis())
                        } catch (e: Exception) {
                        }
                        extInfo["recv"] = recv
                        extInfo["cmd"] = info.cmd.toString()
                        extInfo["reqestId"] = entry.key
                        extInfo["netStatus"] = info.netStatus
                        // There is no response here, so size holds only the request bytes, and
                        // every entry carries the same exceptionMsg.
                        extInfo["size"] = "req:${info.sentBytesSize}"
                        extInfo["errMsg"] = exceptionMsg
                        logger?.report("TCP call failure", extInfo)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }
}
