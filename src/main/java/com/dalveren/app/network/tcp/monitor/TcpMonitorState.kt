/*
 * Holds shared TCP monitoring state: the current server's address, domain, DNS mode and a
 * connection id, plus per-request timing maps keyed by request id. MonitorCallback writes this
 * state from network events, and the two monitor interceptors read it when building NetInfo
 * records. onClose also starts a network diagnosis task, at most once per configured interval.
 */
package com.dalveren.app.network.tcp.monitor

import android.text.TextUtils
import com.dalveren.app.network.diagnosis.NetDiagnosisTask
import com.dalveren.app.network.status.NetworkStatus
import com.dalveren.app.network.util.TcpAptLogConfig
import com.dalveren.app.util.CommandCodes
import com.dalveren.arch.network.factory.NetworkEventListener
import com.dalveren.arch.network.factory.TcpLogger
import com.dalveren.arch.network.tcp.packet.RequestPacket
import com.dalveren.luban.api.network.okhttp.data.NetInfo
import com.dalveren.luban.common.constant.NetworkStatus as LubanNetworkStatus
import org.json.JSONObject
import java.util.UUID

object TcpMonitorState {
    // The IP of TCP Server.
    var remoteIp: String = ""
        internal set
    // The Port of TCP Server.
    var remotePort: Int = -1
        set
    // The domain use for get the IP of TCP Server.
    var domain: String = ""
        internal set
    // If domain is resolved by HTTPDNS.
    var httpDns: Boolean = false
        internal set
    // The connection id of current TCP connection.
    var connectionUuid: String = ""

    /**
     * Filled by ClientMonitorInterceptor on request and read back on response.
     */
    val netInfoMap = HashMap<String, NetInfo>()
    /**
     * Written by MonitorCallback.onResponse; the interceptor reads it as each request's queue
     * start time.
     */
    val queueStartTimes = HashMap<String, Long>()
    val responseStartTimes = HashMap<String, Long>()
    val responseEndTimes = HashMap<String, Long>()
    /**
     * Start of the current diagnosis interval; reset each time onClose starts a diagnosis.
     */
    var initTimeMillis: Long = System.currentTimeMillis()

    val monitorCallback = MonitorCallback()

    /**
     * Gives the command number, plus "_name" when CommandCodes or extraCommandNames knows it;
     * command 42 named Foo gives "42_Foo", and an unknown command gives "42".
     */
    fun buildRequestUrl(requestPacket: RequestPacket): String {
        val originalPacket = requestPacket.originalPacket
        val url = StringBuilder(originalPacket.command.toString())
        var cmdName = CommandCodes.getCommandName(originalPacket.command)
        if (cmdName == "Not supported!")
            cmdName = CommandCodes.extraCommandNames[originalPacket.command] ?: "Not supported!"
        if (!cmdName.contains("Not supported"))
            url.append('_').append(cmdName)
        return url.toString()
    }

    class MonitorCallback : NetworkEventListener {
        // Records when the response for the request started and ended
        override fun onProgress(startTime: Long, endTime: Long, requestId: String) {
            responseStartTimes[requestId] = startTime
            responseEndTimes[requestId] = endTime
        }

        override fun onResponse(time: Long, requestId: String) {
            queueStartTimes[requestId] = time
        }

        /**
         * Each new config gets a fresh connection id. The port is read as a string and parsed, so
         * a missing port gives -1 and a non-numeric one throws NumberFormatException.
         */
        override fun onPacket(config: String) {
            connectionUuid = UUID.randomUUID().toString()
            val json = JSONObject(config)
            remoteIp = json.optString("ip", "")
            remotePort = json.optString("port", "-1").toInt()
            domain = json.optString("domain", "")
            httpDns = json.optBoolean("httpDns", false)
        }

        override fun onClose() {
            val logger = TcpLogger.logger
            // Does nothing unless the logger is ready and a log config exists; any exception below
            // ends the method silently.
            if (logger?.isReady != true) {
                return
            }
            try {
                val config = TcpAptLogConfig.config ?: return
                // Starts a diagnosis only after netDiagnosisInterval ms have passed since
                // initTimeMillis and diagnosis is enabled; when disabled, initTimeMillis stays
                // unchanged, so the time check passes again on the next close.
                if (System.currentTimeMillis() - initTimeMillis > config.netDiagnosisInterval) {
                    if (config.netDiagnosis) {
                        val logger = TcpNetDiagnosisLogger()
                        val netDiagnosisTask = NetDiagnosisTask(10000, logger)
                        netDiagnosisTask.start()
                        initTimeMillis = System.currentTimeMillis()
                    }
                }
            } catch (e: Exception) {
            }
        }
    }


    /**
     * Returns the connectivity type as a string, "exception" if reading it throws, or the unknown
     * status when the result is empty.
     */
    fun getNetworkStatus(): String {
        var res: String = "exception"
        try {
            res = "" + NetworkStatus.getConnectivityType()
        } catch (e: Exception) {
        }
        if (TextUtils.isEmpty(res)) return "" + LubanNetworkStatus.NETWORK_STATUS_UNKNOWN
        return res
    }
}
