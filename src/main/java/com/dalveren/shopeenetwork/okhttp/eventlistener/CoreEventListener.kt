/*
 * Collects timing, byte counts, connection details and error information for an OkHttp call into
 * one JSON object, and sends it as a string to each ConnectionListener when the call ends or
 * fails. callStart creates a fresh JSON object and registers it with CallMetricsRegistry. Each
 * later callback adds timestamps and works out durations from entries written earlier, read
 * through getLongOrZero, so the results depend on OkHttp firing dns, connect, TLS, request and
 * response events in order. Flags and connect times that must outlive a single callback are kept
 * in mutable fields. Every callback catches any Throwable and logs it, so a metrics failure never
 * reaches the call itself.
 */
package com.dalveren.shopeenetwork.okhttp.eventlistener

import android.os.SystemClock
import app.reportError
import com.dalveren.shopeenetwork.common.ConnectionListener
import com.dalveren.shopeenetwork.common.LoggingConfig
import com.dalveren.shopeenetwork.okhttp.CallCache
import com.dalveren.shopeenetwork.okhttp.CallMetricsRegistry
import java.io.IOException
import java.net.BindException
import java.net.ConnectException
import java.net.HttpRetryException
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.NoRouteToHostException
import java.net.PortUnreachableException
import java.net.ProtocolException
import java.net.Proxy
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import java.net.UnknownServiceException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLKeyException
import javax.net.ssl.SSLProtocolException
import okhttp3.Call
import okhttp3.CanceledIOException
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.HttpRequestTag
import okhttp3.InternalRedirectHelper
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http2.ConnectionShutdownException
import okhttp3.internal.http2.StreamResetException
import okhttp3.utils.Http2HeaderHelper
import org.json.JSONObject

/**
 * One instance accumulates state across the callbacks of a call; callStart reassigns only
 * netInfoJson, isHttps and callStartTime, while the flags and connect times below are written by
 * the later callbacks that set them.
 */
class CoreEventListener(
  val loggingConfig: LoggingConfig,
  val eventListeners: List<ConnectionListener>
) : EventListener() {
  /**
   * The record being built for the current call; keys written by one callback are read back by
   * later ones to derive durations.
   */
  var netInfoJson: JSONObject = JSONObject()
  /**
   * Wall-clock start of the call, the base for queueDuration and taskTotalTime.
   */
  var callStartTime: Long = 0
  /**
   * These flags record which network phases fired; buildAndReportMetrics turns networkStarted into
   * localCache and secureStarted into secureConnection.
   */
  var domainLookupStarted = false
  var connectStarted = false
  var secureStarted = false
  var networkStarted = false
  var isHttps = false
  /**
   * Kept in a field because secureConnectStart and connectFailed measure from it;
   * buildAndReportMetrics reports reusedConnection=1 when it is 0.
   */
  var connectStartTime: Long = 0
  var secureConnectStartTime: Long = 0
  override fun callStart(call: Call) {
    try {
      // A new object per call, so entries from an earlier call on this instance do not carry into
      // this record.
      netInfoJson = JSONObject()
      val requestURL = call.request().url.toString()
      isHttps = call.request().url.isHttps
      callStartTime = System.currentTimeMillis()
      netInfoJson.put("queueStartTime", System.currentTimeMillis())
      netInfoJson.put("requestURL", requestURL)
      netInfoJson.put("resolutionMode", "0")
      netInfoJson.put("method", call.request().method)
      netInfoJson.put("domain", URL(requestURL).host)
      // Registers the same object that later callbacks keep filling.
      CallMetricsRegistry.putMetrics(call, netInfoJson)
      // A failure while stamping the request tag is ignored on purpose, so it is neither logged
      // nor allowed to stop the rest of callStart.
      try {
        val tag = call.request().tag(
          HttpRequestTag::class.java
        )
        if (tag != null) {
          tag.queueStartTime = System.currentTimeMillis()
          tag.queueStartUptime = SystemClock.uptimeMillis()
        }
      } catch (e: Exception) {
        // no need to handle this
      }
    } catch (t: Throwable) {
      t.reportError(loggingConfig.logger, "[CoreEventListener] Exception while [callStart] : ")
    }
  }

  override fun dnsStart(call: Call, domainName: String) {
    try {
      networkStarted = true
      domainLookupStarted = true
      val timeNow = System.currentTimeMillis()
      netInfoJson.put("domainLookupStartTime", System.currentTimeMillis())
      // queueDuration is written by whichever comes first of dnsStart, connectStart or
      // connectionAcquired, so it measures from callStart to the first network step; for example,
      // callStart at 1000 and dnsStart at 1020 gives 20.
      netInfoJson.put("queueDuration", System.currentTimeMillis() - callStartTime)
      // fetchStartTime is the DNS start time just stored.
      netInfoJson.put("fetchStartTime", getLongOrZero("domainLookupStartTime"))
    } catch (t: Throwable) {
      t.reportError(loggingConfig.logger, "[CoreEventListener] Exception while [dnsStart] : ")
    }
  }

  override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
    try {
      netInfoJson.put("domainLookupEndTime", System.currentTimeMillis())
      netInfoJson.put(
        "domainLookupDuration",
        getLongOrZero("domainLookupEndTime") - getLongOrZero("domainLookupStartTime")
      )
    } catch (t: Throwable) {
      t.reportError(loggingConfig.logger, "[CoreEventListener] Exception while [dnsEnd] : ")
    }
  }

  override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
    try {
      connectStarted = true
      networkStarted = true
      connectStartTime = System.currentTimeMillis()
      netInfoJson.put("connectStartTime", System.currentTimeMillis())
      // If there was no DNS lookup, for example an IP literal or a cached address, the queue ends
      // here instead.
      if (!domainLookupStarted) {
        netInfoJson.put("queueDuration", System.currentTimeMillis() - callStartTime)
      }
    } catch (t: Throwable) {
      t.reportError(loggingConfig.logger, "[CoreEventListener] Exception while [connectStart] : ")
    }
  }

  override fun secureConnectStart(call: Call) {
    try {
      secureStarted = true
      secureConnectStartTime = System.currentTimeMillis()
      // tcpConnectCost accumulates across connect attempts; a negative stored value is clamped to
      // 0 before adding. With connectStart at 1000, TLS start at 1040 and no earlier attempt, the
      // result is 40; after a failed attempt that left 30, it becomes 70.
      var tcpConnectCost = getLongOrZero("tcpConnectCost")
      if (tcpConnectCost < 0) {
        tcpConnectCost = 0
      }
      // For HTTPS the TCP phase ends when TLS begins, so connectEnd skips this sum once
      // secureStarted is true.
      netInfoJson.put("tcpConnectCost", secureConnectStartTime - connectStartTime + tcpConnectCost)
      netInfoJson.put("secureConnectionStartTime", System.currentTimeMillis())
    } catch (t: Throwable) {
      t.reportError(
        loggingConfig.logger,
        "[CoreEventListener] Exception while [secureConnectStart] : "
      )
    }
  }

  override fun secureConnectEnd(call: Call, handshake: Handshake?) {
    try {
      netInfoJson.put("secureConnectionEndTime", System.currentTimeMillis())
      // Adds this handshake's time to any earlier total, so a start at 1040, an end at 1100 and no
      // earlier entry give 60.
      val secureConnectDuration = getLongOrZero("secureConnectDuration")
      netInfoJson.put(
        "secureConnectDuration",
        (if (secureConnectDuration < 0) 0 else secureConnectDuration) + getLongOrZero(
          "secureConnectionEndTime"
        ) - getLongOrZero("secureConnectionStartTime")
      )
    } catch (t: Throwable) {
      t.reportError(loggingConfig.logger, "[CoreEventListener] Exception while [secureConnectEnd] : ")
    }
  }

  override fun connectEnd(
    call: Call,
    inetSocketAddress: InetSocketAddress,
    proxy: Proxy,
    protocol: Protocol?
  ) {
    try {
      // For plain connections TCP cost runs until connectEnd, because no TLS start cut it short.
      if (!secureStarted) {
        var tcpConnectCost = getLongOrZero("tcpConnectCost")
        if (tcpConnectCost < 0) {
          tcpConnectCost = 0
        }
        netInfoJson.put("tcpConnectCost", tcpConnectCost + (System.currentTimeMillis() - connectStartTime))
      }
      netInfoJson.put("connectEndTime", System.currentTimeMillis())
      // connectDuration also accumulates over attempts; it subtracts the connectStartTime entry,
      // which each connectStart overwrites, so only the latest attempt's span is added.
      val connectDuration = getLongOrZero("connectDuration")
      netInfoJson.put(
        "connectDuration",
        (if (connectDuration < 0) 0 else connectDuration) + getLongOrZero("connectEndTime") - getLongOrZero(
          "connectStartTime"
        )
      )
    } catch (t: Throwable) {
      t.reportError(loggingConfig.logger, "[CoreEventListener] Exception while [connectEnd] : ")
    }
  }

  override fun connectFailed(
    call: Call,
    inetSocketAddress: InetSocketAddress,
    proxy: Proxy,
    protocol: Protocol?,
    ioe: IOException
  ) {
    try {
      // A failed attempt still adds its elapsed time to tcpConnectCost and connectDuration, so a
      // later successful attempt totals both.
      if (!secureStarted) {
        var tcpConnectCost: Long = getLongOrZero("tcpConnectCost")
        if (tcpConnectCost < 0) {
          tcpConnectCost = 0
        }
        netInfoJson.put("tcpConnectCost", tcpConnectCost + System.currentTimeMillis() - connectStartTime)
      }
      val connectDuration = getLongOrZero("connectDuration")
      netInfoJson.put(
        "connectDuration",
        (if (connectDuration < 0) 0 else connectDuration) + System.currentTimeMillis() - connectStartTime
      )
      // On Android org.json, putting a null message removes the key instead of storing null.
      netInfoJson.put("connectFailedMsg", ioe.message)
    } catch (t: Throwable) {
      t.reportError(
        loggingConfig.logger,
        "[CoreEventListener] Exception while [connectFailed] : "
      )
    }
  }

  override fun connectionAcquired(call: Call, connection: Connection) {
    try {
      val requestURL = call.request().url.toString()
      isHttps = call.request().url.isHttps
      val protocol = connection.protocol()
      netInfoJson.put("networkProtocolName", protocol.toString())
      netInfoJson.put("localIP", connection.socket().localAddress.hostAddress)
      netInfoJson.put("localPort", connection.socket().localPort)
      netInfoJson.put("remoteIP", connection.socket().inetAddress.hostAddress)
      netInfoJson.put("remotePort", connection.socket().port)
      val handshake = connection.handshake()
      // A connection without TLS records the text "null".
      val tlsVersion = if (handshake != null) handshake.tlsVersion.javaName else "null"
      netInfoJson.put("TLSVersion", tlsVersion)
      // Only when neither DNS nor connect ran, as with a pooled connection, does the queue end
      // here; callStart at 1000 and acquisition at 1015 give 15.
      if (!domainLookupStarted && !connectStarted) {
        netInfoJson.put("queueDuration", System.currentTimeMillis() - callStartTime)
      }
    } catch (t: Throwable) {
      t.reportError(
        loggingConfig.logger,
        "[CoreEventListener] Exception while [connectionAcquired] : "
      )
    }
  }

  override fun connectionReleased(call: Call, connection: Connection) {
    // no need to override this
  }

  override fun requestHeadersStart(call: Call) {
    try {
      networkStarted = true
      System.currentTimeMillis()
      netInfoJson.put("requestStartTime", System.currentTimeMillis())
      val tag = call.request().tag(
        HttpRequestTag::class.java
      )
      if (tag != null) {
        // Both values come from the request tag; without a tag neither key is written.
        netInfoJson.put("httpdnsTag", if (tag.isFromHttpDns) "1" else "0")
        val connectionHashCode = tag.extInfo["connectionHashCode"]
        if (connectionHashCode != null) {
          netInfoJson.put("connectionHashCode", connectionHashCode.toString())
        }
      }
    } catch (t: Throwable) {
      t.reportError(
        loggingConfig.logger,
        "[CoreEventListener] Exception while [requestHeadersStart] : "
      )
    }
  }

  override fun requestHeadersEnd(call: Call, request: Request) {
    try {
      System.currentTimeMillis()
      netInfoJson.put("requestEndTime", System.currentTimeMillis())
      netInfoJson.put(
        "requestDuration",
        getLongOrZero("requestEndTime") - getLongOrZero("requestStartTime")
      )
      // When the helper reports a positive size for this requestID, that figure is used; otherwise
      // the size falls back to OkHttp's byte count of the headers. The requestID entry is read as
      // an empty string when absent.
      val headerSize = Http2HeaderHelper.retrieveHeaderSize(netInfoJson.optString("requestID", ""))
      if (headerSize > 0) {
        netInfoJson.put("taskBytesSent", headerSize)
      } else {
        netInfoJson.put("taskBytesSent", request.headers.byteCount())
      }
    } catch (t: Throwable) {
      t.reportError(
        loggingConfig.logger,
        "[CoreEventListener] Exception while [requestHeadersEnd] : "
      )
    }
  }

  override fun requestBodyStart(call: Call) {
    try {
      System.currentTimeMillis()
      netInfoJson.put("requestBodyStartTime", System.currentTimeMillis())
      // Keeps requestDuration meaningful if header events did not set requestStartTime.
      if (getLongOrZero("requestStartTime") <= 0) {
        netInfoJson.put("requestStartTime", System.currentTimeMillis())
      }
    } catch (t: Throwable) {
      t.reportError(
        loggingConfig.logger,
        "[CoreEventListener] Exception while [requestBodyStart] : "
      )
    }
  }

  override fun requestBodyEnd(call: Call, byteCount: Long) {
    try {
      System.currentTimeMillis()
      // Adds body bytes to the header bytes written in requestHeadersEnd.
      netInfoJson.put("taskBytesSent", getLongOrZero("taskBytesSent") + byteCount)
      // Overwrites the header-only end time, so requestDuration covers headers plus body.
      netInfoJson.put("requestEndTime", System.currentTimeMillis())
      netInfoJson.put(
        "requestDuration",
        getLongOrZero("requestEndTime") - getLongOrZero("requestStartTime")
      )
    } catch (t: Throwable) {
      t.reportError(
        loggingConfig.logger,
        "[CoreEventListener] Exception while [requestBodyEnd] : "
      )
    }
  }

  override fun responseHeadersStart(call: Call) {
    try {
      System.currentTimeMillis()
      netInfoJson.put("responseStartTime", System.currentTimeMillis())
      // Time to first byte, measured from the end of the request; for example, 1300 minus 1200
      // gives 100.
      netInfoJson.put(
        "firstByteDuration",
        getLongOrZero("responseStartTime") - getLongOrZero("requestEndTime")
      )
    } catch (t: Throwable) {
      t.reportError(
        loggingConfig.logger,
        "[CoreEventListener] Exception while [responseHeadersStart] : "
      )
    }
  }

  override fun responseHeadersEnd(call: Call, response: Response) {
    try {
      // Header bytes are counted here, and responseBodyEnd adds the body bytes.
      netInfoJson.put(
        "taskBytesReceived",
        getLongOrZero("taskBytesReceived") + response.headers.byteCount()
      )
      netInfoJson.put("statusCode", response.code)
      // Provisional end time; responseBodyEnd overwrites it when a body is read.
      netInfoJson.put("responseEndTime", System.currentTimeMillis())
      // For a redirect, the Location header values replace requestURL; isRedirectStatus reads the
      // statusCode stored just above.
      if (isRedirectStatus()) {
        for (key in response.headers.names()) {
          if (key.equals("location", ignoreCase = true)) {
            netInfoJson.put("requestURL", response.headers(key))
            break
          }
        }
      }
    } catch (t: Throwable) {
      t.reportError(
        loggingConfig.logger,
        "[CoreEventListener] Exception while [responseHeadersEnd] : "
      )
    }
  }

  override fun responseBodyStart(call: Call) {
    try {
      System.currentTimeMillis()
      netInfoJson.put("responseBodyStartTime", System.currentTimeMillis())
    } catch (t: Throwable) {
      t.reportError(
        loggingConfig.logger,
        "[CoreEventListener] Exception while [responseBodyStart] : "
      )
    }
  }

  override fun responseBodyEnd(call: Call, byteCount: Long) {
    try {
      netInfoJson.put("responseEndTime", System.currentTimeMillis())
      netInfoJson.put("taskBytesReceived", getLongOrZero("taskBytesReceived") + byteCount)
    } catch (t: Throwable) {
      t.reportError(
        loggingConfig.logger,
        "[CoreEventListener] Exception while [responseBodyEnd] : "
      )
    }
  }

  override fun callFailed(call: Call, ioe: IOException) {
    try {
      // Failures whose message contains "Cronet" return before anything is recorded or reported.
      if (ioe.message?.contains("Cronet") == true) {
        // 此处对 Cronet 失败不做上报
        return
      }
      netInfoJson.put("callEndTime", System.currentTimeMillis())
      // Error details go in before reporting, so they are part of the sent record.
      putErrorInfo(ioe)
      buildAndReportMetrics(call)
    } catch (t: Throwable) {
      t.reportError(loggingConfig.logger, "[CoreEventListener] Exception while [callFailed] : ")
    }
  }

  override fun callEnd(call: Call) {
    try {
      netInfoJson.put("callEndTime", System.currentTimeMillis())
      buildAndReportMetrics(call)
    } catch (t: Throwable) {
      t.reportError(loggingConfig.logger, "[CoreEventListener] Exception while [callEnd] : ")
    }
  }

  /**
   * Missing keys read as 0; a stored value that cannot be read as a long throws JSONException,
   * which the calling callback catches.
   */
  fun getLongOrZero(key: String): Long =
    if (netInfoJson.has(key))
      netInfoJson.getLong(key)
    else
      0L

  /**
   * A missing statusCode reads as 0, which is not a redirect. A 307 counts as a redirect only for
   * GET or HEAD, so a POST answered with 307 is still reported.
   */
  fun isRedirectStatus(): Boolean {
    val statusCode = netInfoJson.optInt("statusCode")
    val method = netInfoJson.optString("method")
    return when (statusCode) {
      HttpURLConnection.HTTP_MULT_CHOICE,
      HttpURLConnection.HTTP_MOVED_PERM,
      HttpURLConnection.HTTP_MOVED_TEMP,
      HttpURLConnection.HTTP_SEE_OTHER,
      308 -> true
      HttpURLConnection.HTTP_USE_PROXY,
      HttpURLConnection.HTTP_NOT_MODIFIED -> false

      307 -> "GET" == method || "HEAD" == method

      else -> false
    }
  }

  fun buildAndReportMetrics(call: Call) {
    // Redirect hops are not reported, so each call sends at most one record, for its final
    // response or failure.
    if (isRedirectStatus()) {
      // 重定向状态码时不上报
      return
    }
    val tag = call.request().tag(
      HttpRequestTag::class.java
    )
    if (tag != null) {
      netInfoJson.put("numberOfPendingTasks", tag.numberOfPendingTasks)
      netInfoJson.put("numberOfHostPendingTasks", tag.numberOfHostPendingTasks)
      netInfoJson.put("numberOfStartedTasksDuringPending", tag.numberOfStartedTasksDuringPending)
    }
    val responseEndTime = netInfoJson.optLong("responseEndTime", -1)
    val callEndTime = netInfoJson.optLong("callEndTime", -1)
    // Uses the response end time when one exists, otherwise callEndTime; callStartTime at 1000 and
    // responseEndTime at 1250 give 250.
    var totalTaskTime = if (responseEndTime != -1L) responseEndTime - callStartTime else callEndTime - callStartTime
    netInfoJson.put("taskTotalTime", totalTaskTime)
    // responseDuration is written only when both response timestamps are positive.
    if (responseEndTime > 0) {
      val responseStartTime = netInfoJson.optLong("responseStartTime", -1)
      if (responseStartTime > 0) {
        netInfoJson.put("responseDuration", responseEndTime - responseStartTime)
      }
    }
    netInfoJson.put("baseNetworkFramework", "4")
    // No DNS, connect or request-header event means the network was never reached, so the record
    // is marked localCache=1.
    if (!networkStarted) {
      netInfoJson.put("localCache", 1)
    } else {
      netInfoJson.put("localCache", 0)
    }
    // connectStartTime stays 0 when connectStart never ran, which is taken as a reused connection.
    if (connectStartTime == 0L) {
      netInfoJson.put("reusedConnection", 1)
    } else {
      netInfoJson.put("reusedConnection", 0)
    }
    if (secureStarted || isHttps) {
      netInfoJson.put("secureConnection", 1)
    } else {
      netInfoJson.put("secureConnection", 0)
    }
    // A call that never reached the network and holds statusCode -1 is reported as 200.
    if (!networkStarted && (
        if (netInfoJson.has("statusCode")) netInfoJson.getInt("statusCode") else 0
        ) == -1
    ) {
      netInfoJson.put("statusCode", 200)
    }

    // interceptors cost
    val requestID = netInfoJson.optString("requestID", "")
    // Removing the entry means each requestID's interceptor cost is used once; a missing or "null"
    // entry is replaced by the default string below.
    var json = CallCache.cache.remove(requestID)
    if (json == null || "null" == json || "Null" == json) {
      json = "{total_duration:1,detail”:[]}"
    }
    netInfoJson.put("interceptorCost", json)

    // A missing count gives null, and on Android org.json putting null removes the key; the
    // redirect record is then cleared for this requestID.
    val count = InternalRedirectHelper.getRedirectCountMap()[requestID]
    netInfoJson.put("redirectCount", count)
    InternalRedirectHelper.removeRedirectRecord(requestID)
    // Uptime stamps are looked up by the call's identity hash, and an empty object is used when
    // none were cached.
    val key = System.identityHashCode(call)
    val eventUptimeStamps = EventJsonCache.cache[key] ?: JSONObject()
    netInfoJson.put("uptimeStamps", eventUptimeStamps)

    if (tag != null) {
      netInfoJson.put("cost64KB", tag.cost64KB)
      netInfoJson.put("cost128KB", tag.cost128KB)
    }

    // Each listener, in list order, gets its own copy of the serialized record; any later change
    // to netInfoJson does not alter strings already sent.
    for (listener in eventListeners) {
      listener.onMessage(netInfoJson.toString())
    }
  }

  fun putErrorInfo(ioe: IOException) {
    // A null cause message removes errorCause, since putting null on Android org.json drops the
    // key.
    netInfoJson.put("errorCause", ioe.cause?.message)
    // Falls back from the exception message to the cause message, then to a fixed text, so
    // errorMessage is always set.
    val errorMessage = ioe.message ?: ioe.cause?.message ?: "can't find error message from okhttp"
    netInfoJson.put("errorMessage", errorMessage)
    // Subclasses are matched before their parents: BindException, ConnectException,
    // NoRouteToHostException and PortUnreachableException before SocketException, and the three
    // SSL subtypes before SSLException. Anything unmatched gets 16.
    val errorCode = when (ioe) {
      is CanceledIOException -> 18 // io interface 被取消会抛出这个错误
      is BindException -> 17
      is ConnectException -> 1
      is NoRouteToHostException -> 3
      is PortUnreachableException -> 4
      is SocketException -> 6
      is HttpRetryException -> 2
      is ProtocolException -> 5
      is SocketTimeoutException -> 7
      is UnknownHostException -> 8
      is UnknownServiceException -> 9
      is ConnectionShutdownException -> 14
      is StreamResetException -> 15 // 流被重置
      is SSLHandshakeException -> 11 // SSL 握手异常
      is SSLKeyException -> 13
      is SSLProtocolException -> 12
      is SSLException -> 10 // SSL 相关的异常
      else -> 16
    }
    netInfoJson.put("errorCode", errorCode)
  }
}
