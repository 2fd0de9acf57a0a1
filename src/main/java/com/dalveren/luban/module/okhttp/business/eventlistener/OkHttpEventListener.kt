/*
 * Records timing, byte counts and connection details for each OkHttp call into a NetInfo and
 * reports it when the call ends. callStart creates a NetProcessInfo keyed by the call's identity
 * hash code in CallManager.calls. Every later callback looks that record up with findCall and
 * quietly does nothing when it is absent. Phase callbacks stamp wall-clock start and end times and
 * derive durations from them, while connect cost also uses SystemClock.uptimeMillis. callEnd and
 * callFailed stamp the end time and hand off to finishRecord, which fills the derived fields and,
 * under a lock on this listener, removes and reports the record.
 */
package com.dalveren.luban.module.okhttp.business.eventlistener

import android.os.SystemClock
import com.dalveren.luban.api.network.okhttp.data.NetInfo
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.foreground.AppForegroundMgr
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.module.data.NetProcessInfo
import com.dalveren.luban.module.okhttp.business.adapter.HttpAdapter
import com.dalveren.luban.module.okhttp.business.adapter.OkHttpAdapter
import com.dalveren.luban.module.okhttp.business.code.applyErrorInfo
import com.dalveren.luban.module.okhttp.business.manager.CallManager
import com.dalveren.luban.module.reporter.NetInfoReporter
import com.dalveren.luban.module.reporter.ReportMode
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

/**
 * Per-call state lives in CallManager, not in this instance; the instance itself holds only the
 * two lazy references and serves as the lock in finishRecord.
 */
class OkHttpEventListener : EventListener() {

    /**
     * Used to read the URL, the request and response headers and the status code, so byte counts
     * and the status code depend on how OkHttpAdapter extracts them.
     */
    private val adapter: HttpAdapter by synchronizedLazy { OkHttpAdapter }

    /**
     * CallManager.calls is the shared map that callStart fills and finishRecord empties.
     */
    private val manager by synchronizedLazy { CallManager }

    override fun dnsStart(call: Call, domainName: String): Unit = try {
        super.dnsStart(call, domainName)

        // A null result means callStart never registered this call or finishRecord already removed
        // it, so the event is skipped.
        val process = manager.findCall(call) ?: return

        val netInfo = process.netInfo
        process.reused = true
        process.fromCache = true
        // finishRecord sets reusedConnection to 1 only when queueTime is still 0, so any call that
        // reaches dnsStart is recorded with reusedConnection = 0.
        process.queueTime = SystemClock.uptimeMillis()
        // Queue time runs from callStart to the DNS start; e.g. queueStartTime 1000 and a DNS
        // start at 1040 give queueDuration 40 ms and fetchStartTime 1040.
        netInfo.domainLookupStartTime = System.currentTimeMillis()
        //排队时长(毫秒) = dns开始时间
        netInfo.queueDuration = netInfo.domainLookupStartTime - netInfo.queueStartTime
        //fetchStart = dns开始的时间
        netInfo.fetchStartTime = netInfo.domainLookupStartTime

        LLog.v(TAG, "dnsStart: $domainName ${System.currentTimeMillis()}")
    } catch (e: Throwable) {
        LLog.e(TAG, "dnsStart failed ${e.stackTraceToString()}")
    }


    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>): Unit = try {
        super.dnsEnd(call, domainName, inetAddressList)

        val process = manager.findCall(call) ?: return

        val netInfo = process.netInfo
        // The earlier value is normalized and then added to, so several lookups on one call
        // accumulate; e.g. 30 ms kept from a first lookup plus a 20 ms second lookup gives 50 ms.
        netInfo.domainLookupDuration = NetInfo.normalizeDuration(netInfo.domainLookupDuration)
        netInfo.domainLookupEndTime = System.currentTimeMillis()
        //dns耗时 = dns结束时间 - dns开始时间
        netInfo.domainLookupDuration =netInfo.domainLookupEndTime -
                netInfo.domainLookupStartTime + netInfo.domainLookupDuration

        // Logs the resolved addresses only once AppContext is initialized.
        logDnsEnd(inetAddressList)
    } catch (e: Throwable) {
        LLog.e(TAG, "dnsEnd failed ${e.stackTraceToString()}")
    }


    override fun callStart(call: Call): Unit = try {
        super.callStart(call)

        val netInfo = NetInfo()
        netInfo.pageId = PageTrackerRegistry.getActiveTracker().pageId
        // Only an exact true counts as foreground; false or null give appStatus 0.
        netInfo.appStatus = if (AppForegroundMgr.isAppForeground() == true) 1 else 0

        val request = call.request()
        val url = adapter.getUrl(request).toString()
        // queueStartTime is the base for queueDuration in dnsStart and for taskTotalTime in
        // finishRecord.
        netInfo.queueStartTime = System.currentTimeMillis()
        netInfo.requestUrl = url
        netInfo.method = call.request().method

        val process = NetProcessInfo(netInfo)
        // The key is System.identityHashCode(call), the same key finishRecord removes, so lookup
        // does not rely on Call's equals or hashCode.
        manager.calls[System.identityHashCode(call)] = process

        LLog.v(TAG, "callStart: $url ${System.currentTimeMillis()} ${System.identityHashCode(call)}")
    } catch (e: Throwable) {
        LLog.e(TAG, "callStart failed ${e.stackTraceToString()}")
    }


    override fun callEnd(call: Call): Unit = try {
        super.callEnd(call)

        val process = manager.findCall(call) ?: return

        process.netInfo.callEndTime = System.currentTimeMillis()
        // receiveResult 1 marks success, callFailed writes 0; both set callEndTime before
        // finishRecord, which needs it for taskTotalTime.
        process.netInfo.receiveResult = 1
        finishRecord(call)

        LLog.v(TAG, "callEnd ${System.currentTimeMillis()} ${System.identityHashCode(call)}")
    } catch (e: Throwable) {
        LLog.v(TAG, "callEnd failed ${e.stackTraceToString()}")
    }

    override fun callFailed(call: Call, ioe: IOException): Unit = try {
        super.callFailed(call, ioe)

        val process = manager.findCall(call) ?: return

        // Error fields are filled from the exception before the end time is stamped and the record
        // is finished.
        applyErrorInfo(ioe, process.netInfo)
        process.netInfo.callEndTime = System.currentTimeMillis()
        process.netInfo.receiveResult = 0
        finishRecord(call)

        LLog.e(TAG, "callFailed ${System.currentTimeMillis()} ${System.identityHashCode(call)}")
    } catch (e: Throwable) {
        LLog.e(TAG, "callFailed failed ${e.stackTraceToString()}")
    }


    override fun secureConnectStart(call: Call): Unit = try {
        super.secureConnectStart(call)

        val process = manager.findCall(call) ?: return

        // Setting failed makes connectEnd and connectFailed skip their own tcpConnectCost
        // addition, so the TCP part is added once, measured only up to the TLS start; finishRecord
        // also reads it for secureConnection.
        process.failed = true
        process.requestTime = SystemClock.uptimeMillis()
        process.netInfo.tcpConnectCost = NetInfo.normalizeDuration(process.netInfo.tcpConnectCost)
        // Uptime gap from connectStart to TLS start; e.g. connectTime 5000 and requestTime 5080
        // add 80 ms.
        process.netInfo.tcpConnectCost +=
            (process.requestTime - process.connectTime)
        process.netInfo.secureConnectionStartTime = System.currentTimeMillis()

        LLog.v(TAG, "secureConnectStart ${System.currentTimeMillis()}")
    } catch (e: Throwable) {
        LLog.e(TAG, "secureConnectStart failed ${e.stackTraceToString()}")
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?): Unit = try {
        super.secureConnectEnd(call, handshake)

        val process = manager.findCall(call) ?: return

        process.netInfo.secureConnectDuration = NetInfo.normalizeDuration(process.netInfo.secureConnectDuration)
        process.netInfo.secureConnectionEndTime = System.currentTimeMillis()
        // Handshake time accumulates across attempts, e.g. 60 ms plus a later 40 ms gives 100 ms.
        process.netInfo.secureConnectDuration += process.netInfo.secureConnectionEndTime -
                process.netInfo.secureConnectionStartTime
        logSecureConnectEnd(handshake)
    } catch (e: Throwable) {
        LLog.e(TAG, "secureConnectEnd failed ${e.stackTraceToString()}")
    }


    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy): Unit = try {
        super.connectStart(call, inetSocketAddress, proxy)

        val process = manager.findCall(call) ?: return

        // dnsStart, connectStart and requestHeadersStart all set reused, so finishRecord writes
        // localCache 1 only when none of these events fired.
        process.reused = true
        // connectTime (uptime) is the base for tcpConnectCost, connectStartTime (wall clock) for
        // connectDuration.
        process.connectTime = SystemClock.uptimeMillis()
        process.netInfo.connectStartTime = System.currentTimeMillis()
        LLog.v(TAG, "connectStart: addr=${inetSocketAddress.address.hostAddress} ${System.currentTimeMillis()}")
    } catch (e: Throwable) {
        LLog.e(TAG, "connectStart failed ${e.stackTraceToString()}")
    }

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?): Unit = try {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)

        val process = manager.findCall(call) ?: return

        // Without a TLS handshake the whole connect span counts as TCP cost; e.g. connectTime 5000
        // and an end at 5120 add 120 ms.
        if (!process.failed) {
            process.netInfo.tcpConnectCost = NetInfo.normalizeDuration(process.netInfo.tcpConnectCost)
            process.netInfo.tcpConnectCost += SystemClock.uptimeMillis() - process.connectTime
        }
        process.netInfo.connectDuration = NetInfo.normalizeDuration(process.netInfo.connectDuration)
        process.netInfo.connectEndTime = System.currentTimeMillis()
        // This span runs from connectStart to connectEnd, so it includes any TLS handshake in
        // between.
        process.netInfo.connectDuration += process.netInfo.connectEndTime - process.netInfo.connectStartTime
        LLog.v(TAG, "connectEnd ${System.currentTimeMillis()}")
    } catch (e: Throwable) {
        LLog.e(TAG, "connectEnd failed ${e.stackTraceToString()}")
    }

    override fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioe: IOException): Unit = try {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)

        val process = manager.findCall(call) ?: return

        if (!process.failed) {
            process.netInfo.tcpConnectCost = NetInfo.normalizeDuration(process.netInfo.tcpConnectCost)
            process.netInfo.tcpConnectCost += SystemClock.uptimeMillis() - process.connectTime
        }

        process.netInfo.connectDuration = NetInfo.normalizeDuration(process.netInfo.connectDuration)
        // On failure the duration uses the uptime span from connectTime, and connectEndTime is
        // left as it was.
        process.netInfo.connectDuration += SystemClock.uptimeMillis() - process.connectTime

        LLog.v(TAG, "connectFailed ${System.currentTimeMillis()}")
    } catch (e: Throwable) {
        LLog.e(TAG, "connectFailed failed ${e.stackTraceToString()}")
    }


    override fun connectionAcquired(call: Call, connection: Connection) {
        // The lookup sits outside the try, and the remaining updates run even if reading
        // connection details throws.
        val process = manager.findCall(call) ?: return
        val netInfo = process.netInfo
        try {
            super.connectionAcquired(call, connection)

            // Protocol, remote IP and port come from the live socket; an empty string stands in
            // when the address has no host string.
            netInfo.networkProtocolName = connection.protocol().toString()
            netInfo.remoteIP = connection.socket().inetAddress.hostAddress ?: ""
            netInfo.remotePort = connection.socket().port

            val request = call.request()
            val url = adapter.getUrl(request).toString()
            process.canceled = url.startsWith("https")
        } catch (e: Exception) {
        }

        // Incremented on every acquisition, so a call that acquires connections twice ends with a
        // count two higher.
        netInfo.redirectCount += 1

        // When dnsStart never ran, queueDuration is instead the uptime elapsed since the record's
        // startUptime.
        if (!process.fromCache) {
            netInfo.queueDuration = SystemClock.uptimeMillis() - process.startUptime
        }
        LLog.v(TAG, "connectionAcquired ${System.currentTimeMillis()}")
    }

    override fun connectionReleased(call: Call, connection: Connection): Unit = try {
        super.connectionReleased(call, connection)

        // Only logs; no per-call data is touched here.
        LLog.v(TAG, "connectionReleased ${System.currentTimeMillis()}")
    } catch (e: Throwable) {
        LLog.e(TAG, "connectionReleased failed ${e.stackTraceToString()}")
    }


    override fun requestHeadersStart(call: Call): Unit = try {
        super.requestHeadersStart(call)

        val process = manager.findCall(call) ?: return

        process.reused = true
        SystemClock.uptimeMillis()
        // requestStartTime is the base for requestDuration in both requestHeadersEnd and
        // requestBodyEnd.
        process.netInfo.requestStartTime = System.currentTimeMillis()
        LLog.v(TAG, "requestHeadersStart ${System.currentTimeMillis()}")
    } catch (e: Throwable) {
        LLog.e(TAG, "requestHeadersStart failed ${e.stackTraceToString()}")
    }

    override fun requestHeadersEnd(call: Call, request: Request): Unit = try {
        super.requestHeadersEnd(call, request)

        val process = manager.findCall(call) ?: return

        SystemClock.uptimeMillis()
        process.netInfo.requestEndTime = System.currentTimeMillis()
        // requestDuration covers headers only here and is overwritten in requestBodyEnd when a
        // body is sent.
        process.netInfo.requestDuration =  process.netInfo.requestEndTime - process.netInfo.requestStartTime
        // Header bytes are added to taskBytesSent; requestBodyEnd adds the body bytes on top.
        process.netInfo.taskBytesSent += adapter.getRequestHeaders(request).byteCount()
        LLog.v(TAG, "requestHeadersEnd ${System.currentTimeMillis()}")
    } catch (e: Throwable) {
        LLog.e(TAG, "requestHeadersEnd failed ${e.stackTraceToString()}")
    }


    override fun requestBodyStart(call: Call): Unit = try {
        super.requestBodyStart(call)

        val process = manager.findCall(call) ?: return

        SystemClock.uptimeMillis()
        // Stored only; no duration here is derived from the body start time.
        process.netInfo.requestBodyStartTime = System.currentTimeMillis()
        LLog.v(TAG, "requestBodyStart ${System.currentTimeMillis()}")
    } catch (e: Throwable) {
        LLog.e(TAG, "requestBodyStart failed ${e.stackTraceToString()}")
    }

    override fun requestBodyEnd(call: Call, byteCount: Long): Unit = try {
        super.requestBodyEnd(call, byteCount)

        val process = manager.findCall(call) ?: return

        SystemClock.uptimeMillis()
        // Moving requestEndTime to the end of the body makes firstByteDuration measure from the
        // last request byte.
        process.netInfo.requestEndTime = System.currentTimeMillis()
        process.netInfo.requestDuration = process.netInfo.requestEndTime - process.netInfo.requestStartTime
        process.netInfo.taskBytesSent += byteCount
        LLog.v(TAG, "requestBodyEnd ${System.currentTimeMillis()}")
    } catch (e: Throwable) {
        LLog.e(TAG, "requestBodyEnd failed ${e.stackTraceToString()}")
    }

    override fun responseHeadersStart(call: Call): Unit = try {
        super.responseHeadersStart(call)

        val process = manager.findCall(call) ?: return

        SystemClock.uptimeMillis()
        process.netInfo.responseStartTime = System.currentTimeMillis()
        // Time to first byte; e.g. requestEndTime 2000 and a response start at 2150 give 150 ms.
        process.netInfo.firstByteDuration = process.netInfo.responseStartTime - process.netInfo.requestEndTime
        LLog.v(TAG, "responseHeadersStart ${System.currentTimeMillis()}")
    } catch (e: Throwable) {
        LLog.e(TAG, "responseHeadersStart failed ${e.stackTraceToString()}")
    }

    override fun responseHeadersEnd(call: Call, response: Response): Unit = try {
        super.responseHeadersEnd(call, response)

        val process = manager.findCall(call) ?: return

        // Header bytes are added to taskBytesReceived; responseBodyEnd adds the body bytes.
        process.netInfo.taskBytesReceived += adapter.getResponseHeaders(response).byteCount()

        process.netInfo.statusCode = adapter.getStatusCode(response).toLong()
        process.netInfo.responseEndTime = System.currentTimeMillis()
        // Header-only duration, replaced in responseBodyEnd once the body is read.
        process.netInfo.responseDuration = process.netInfo.responseEndTime - process.netInfo.responseStartTime
        LLog.v(TAG, "responseHeadersEnd ${System.currentTimeMillis()}")
    } catch (e: Throwable) {
        LLog.e(TAG, "responseHeadersEnd failed ${e.stackTraceToString()}")
    }


    override fun responseBodyStart(call: Call): Unit = try {
        super.responseBodyStart(call)

        val process = manager.findCall(call) ?: return

        SystemClock.uptimeMillis()
        process.netInfo.responseBodyStartTime = System.currentTimeMillis()

        LLog.v(TAG, "responseBodyStart ${System.currentTimeMillis()}")
    } catch (e: Throwable) {
        LLog.e(TAG, "responseBodyStart failed ${e.stackTraceToString()}")
    }

    override fun responseBodyEnd(call: Call, byteCount: Long): Unit = try {
        super.responseBodyEnd(call, byteCount)

        val process = manager.findCall(call) ?: return

        // Extends responseDuration to the body end; e.g. a start at 2150 and a body end at 2400
        // give 250 ms.
        process.netInfo.responseEndTime = System.currentTimeMillis()
        process.netInfo.responseDuration = process.netInfo.responseEndTime - process.netInfo.responseStartTime
        process.netInfo.taskBytesReceived += byteCount

        LLog.v(TAG, "responseBodyEnd ${System.currentTimeMillis()}")
    } catch (e: Throwable) {
        LLog.e(TAG, "responseBodyEnd failed ${e.stackTraceToString()}")
    }


    private fun logDnsEnd(lst: List<InetAddress>) {
        if (AppContext.isInitialized) {
            val sb = StringBuilder()
            for (i in lst) {
                // Every address is followed by a comma, including the last.
                sb.append(i.hostAddress).append(",")
            }
            LLog.v(TAG, "dnsEnd: [$sb] ${System.currentTimeMillis()}")
        }
    }

    private fun logSecureConnectEnd(handshake: Handshake?) {
        if (AppContext.isInitialized) {
            val sb = StringBuilder()
            if (null != handshake) {
                sb.append(": ").append(handshake)
            }
            LLog.v(TAG, "secureConnectEnd $sb ${System.currentTimeMillis()}")
        }
    }

    private fun finishRecord(call: Call) {
        val process = manager.findCall(call) ?: return

        val netInfo = process.netInfo
        // Total time spans callStart to callEnd or callFailed, e.g. 1000 to 1600 gives 600 ms.
        netInfo.taskTotalTime = netInfo.callEndTime - netInfo.queueStartTime
        netInfo.networkFramework = "apmokhttp"
        netInfo.recordType = "http"
        netInfo.domain = try {
            val schemeStart = SCHEME_ENDING_INDEX
            val firstSlash = netInfo.requestUrl.indexOf('/', schemeStart)
            if (netInfo.requestUrl.startsWith("https")) {
                netInfo.requestUrl.substring(schemeStart, firstSlash)
            } else if (netInfo.requestUrl.startsWith("http")) {
                netInfo.requestUrl.substring(schemeStart - 1, firstSlash)
            } else {
                // URLs without an http prefix are stored whole; if no slash follows the host,
                // indexOf returns -1, substring throws and the catch leaves domain empty.
                netInfo.requestUrl
            }
        } catch (e: Throwable) {
            ""
        }
        process.canceled = netInfo.requestUrl.startsWith("https")
        // localCache is 1 only when no DNS, connect or request-header event set reused.
        netInfo.localCache = if (process.reused) 0 else 1
        if (process.queueTime == 0L) {
            netInfo.reusedConnection = 1
        } else {
            netInfo.reusedConnection = 0
        }
        // secureConnection is 1 when a TLS handshake started or the URL starts with https.
        val secure = (process.failed || process.canceled)
        netInfo.secureConnection = if (secure) 1 else 0
        // The lock on this listener makes setting requestSent and checking responseReceived one
        // step; the record is removed and reported only if responseReceived is already true.
        synchronized(this) {
            process.requestSent = true
            if (process.responseReceived) {
                // After removal, later callbacks for this call find no record and skip.
                manager.calls.remove(System.identityHashCode(call))
                AppUtils2.hostBridge.let {
                    // Reports when there is no hostBridge or it has hot reload enabled; otherwise
                    // only logs.
                    if (it == null || it.isHotReloadEnabled()) {
                        NetInfoReporter.report(netInfo, false, ReportMode.INNER_REPORTER)
                    } else {
                        LLog.v(TAG, "report inner is Disable")
                    }
                }

            }
        }
    }

    companion object {
        private const val TAG = "HTTP_EventListener"
        private const val SCHEME_ENDING_INDEX = "https://".length
    }
}
