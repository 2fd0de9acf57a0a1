/*
 * Records per-call timing milestones from SystemClock.uptimeMillis, in milliseconds, into a
 * JSONObject and stores the finished object in EventJsonCache.cache under the call's identity
 * hash. callStart must come first: it replaces the metrics object and sets callStartTime, the base
 * for queueDuration and taskTotalTime. Start callbacks write timestamps; end callbacks write
 * timestamps and add durations to running totals. The dnsStarted, connectStarted and
 * secureConnectStarted flags decide which callback measures queueDuration and tcpConnectCost.
 * callEnd or callFailed computes taskTotalTime and publishes the object. Every failure inside a
 * callback goes to ErrorReporter instead of propagating to OkHttp.
 */
package com.dalveren.shopeenetwork.okhttp.eventlistener

import android.os.SystemClock
import app.ErrorReporter
import com.dalveren.shopeenetwork.common.LoggingConfig
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

class UptimeOkHttpEventListener(private val loggingConfig: LoggingConfig) :
        EventListener() {
    /**
     * Uptime in milliseconds at callStart; durations are plain subtractions from it.
     */
    private var callStartTime: Long = 0
    /**
     * These flags are set by their start callbacks and read by later callbacks. The timestamp
     * fields keep the start of the current connect and TLS attempt.
     */
    private var dnsStarted = false
    private var connectStarted = false
    private var connectStartTime: Long = 0
    private var secureConnectStarted = false
    private var secureConnectStartTime: Long = 0

    // metrics
    private var metrics = JSONObject()

    /**
     * Chooses the end of the response as the finish time when one was recorded, and otherwise the
     * call end. Example: callStart at 1000, responseEndTime 1450 and callEndTime 1500 give
     * taskTotalTime 450; with no response end it would be 500.
     */
    private fun saveMetrics(call: Call) {
        val responseEndTime = metrics.optLong("responseEndTime", -1)

        val callEndTime = metrics.optLong("callEndTime", -1)

        // task total time
        val taskTotalTime = if (responseEndTime != -1L) {
            responseEndTime - callStartTime
        } else {
            callEndTime - callStartTime
        }

        metrics.put("taskTotalTime", taskTotalTime)
        // Stores the metrics object itself, not a copy; a later callStart replaces the field with
        // a new JSONObject and leaves the cached one in place.
        EventJsonCache.cache[System.identityHashCode(call)] = metrics
    }

    /**
     * Missing keys read as 0, so a difference whose start key was never written equals the end
     * timestamp itself.
     */
    private fun getMetricLong(key: String): Long {
        return if (!metrics.has(key)) {
            0
        } else metrics.getLong(key)
    }

    override fun callStart(call: Call) {
        try {
            // A fresh object per call, so keys from an earlier call on this listener do not carry
            // over.
            metrics = JSONObject()
            val url = call.request()
                    .url
                    .toString()
            val isHttps = url.contains("https")

            // call start
            callStartTime = SystemClock.uptimeMillis()

            // queueStartTime
            metrics.put("queueStartTime", SystemClock.uptimeMillis())
        } catch (t: Throwable) {
            ErrorReporter.reportError(t, "[UptimeOkHttpEventListener] Exception while [callStart] : ", loggingConfig.logger)
        }
    }

    override fun callEnd(call: Call) {
        try {
            // callEndTime
            metrics.put("callEndTime", SystemClock.uptimeMillis())
            // save metrics
            saveMetrics(call)
        } catch (t: Throwable) {
            ErrorReporter.reportError(t, "[UptimeOkHttpEventListener] Exception while [callStart] : ", loggingConfig.logger)
        }
    }

    override fun callFailed(call: Call, ioe: IOException) {
        try {
            // Failures whose message contains that text are skipped entirely: no callEndTime is
            // written and nothing is cached.
            if (ioe.message?.contains("Cronet") == true) {
                return
            }
            // callEndTime
            metrics.put("callEndTime", SystemClock.uptimeMillis())
            // save metrics
            saveMetrics(call)
        } catch (t: Throwable) {
            ErrorReporter.reportError(t, "[UptimeOkHttpEventListener] Exception while [callStart] : ", loggingConfig.logger)
        }
    }

    override fun dnsStart(call: Call, domainName: String) {
        try {
            dnsStarted = true
            SystemClock.uptimeMillis()
            // domainLookupStartTime
            metrics.put("domainLookupStartTime", SystemClock.uptimeMillis())
            // queueDuration
            metrics.put("queueDuration", SystemClock.uptimeMillis() - callStartTime)
            // fetchStartTime
            metrics.put("fetchStartTime", getMetricLong("domainLookupStartTime"))
        } catch (t: Throwable) {
            ErrorReporter.reportError(t, "[UptimeOkHttpEventListener] Exception while [callStart] : ", loggingConfig.logger)
        }
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        try {
            // domainLookupEndTime
            metrics.put("domainLookupEndTime", SystemClock.uptimeMillis())
            // domainLookupDuration
            metrics.put("domainLookupDuration", getMetricLong("domainLookupEndTime") - getMetricLong("domainLookupStartTime"))
        } catch (t: Throwable) {
            ErrorReporter.reportError(t, "[UptimeOkHttpEventListener] Exception while [callStart] : ", loggingConfig.logger)
        }
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        try {
            connectStarted = true
            connectStartTime = SystemClock.uptimeMillis()

            // connectStartTime
            metrics.put("connectStartTime", SystemClock.uptimeMillis())

            // queueDuration
            if (!dnsStarted) {
                metrics.put("queueDuration", SystemClock.uptimeMillis() - callStartTime)
            }
        } catch (t: Throwable) {
            ErrorReporter.reportError(t, "[UptimeOkHttpEventListener] Exception while [callStart] : ", loggingConfig.logger)
        }
    }

    override fun secureConnectStart(call: Call) {
        try {
            secureConnectStarted = true
            secureConnectStartTime = SystemClock.uptimeMillis()
            // tcpConnectCost
            metrics.put(
                    "tcpConnectCost",
                    (
                        getMetricLong("tcpConnectCost").let { if (it < 0) 0 else it } + (
                            secureConnectStartTime -
                                connectStartTime
                            )
                    )
            )
            // secureConnectionStartTime
            metrics.put("secureConnectionStartTime", SystemClock.uptimeMillis())
        } catch (t: Throwable) {
            ErrorReporter.reportError(t, "[UptimeOkHttpEventListener] Exception while [callStart] : ", loggingConfig.logger)
        }
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        try {
            // secureConnectionEndTime
            metrics.put("secureConnectionEndTime", SystemClock.uptimeMillis())
            // secureConnectDuration += (secureConnectionEndTime - secureConnectionStartTime)
            metrics.put(
                    "secureConnectDuration",
                    (
                        getMetricLong("secureConnectDuration").let { if (it < 0) 0 else it } + (
                            getMetricLong("secureConnectionEndTime") - getMetricLong("secureConnectionStartTime")
                            )
                    )
            )
        } catch (t: Throwable) {
            ErrorReporter.reportError(t, "[UptimeOkHttpEventListener] Exception while [callStart] : ", loggingConfig.logger)
        }
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        try {
            val url = call.request()
                    .url
                    .toString()
            val scheme = if (url.contains("https")) "https" else "http"
            // With neither DNS nor connect seen, as when OkHttp hands over a pooled connection,
            // acquiring the connection ends the queue time.
            if (!dnsStarted &&
                    !connectStarted
            ) {
                // queueDuration
                metrics.put("queueDuration", SystemClock.uptimeMillis() - callStartTime)
            }
        } catch (t: Throwable) {
            ErrorReporter.reportError(t, "[UptimeOkHttpEventListener] Exception while [callStart] : ", loggingConfig.logger)
        }
    }

    override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
    ) {
        try {
            // tcpConnectCost
            if (!secureConnectStarted) {
                metrics.put(
                        "tcpConnectCost",
                        (getMetricLong("tcpConnectCost").let { if (it < 0) 0 else it } + SystemClock.uptimeMillis() - connectStartTime)
                )
            }
            // connectEndTime
            metrics.put("connectEndTime", SystemClock.uptimeMillis())

            // connectDuration
            metrics.put(
                    "connectDuration",
                    (getMetricLong("connectDuration").let { if (it < 0) 0 else it } + (getMetricLong("connectEndTime") - getMetricLong("connectStartTime")))
            )
        } catch (t: Throwable) {
            ErrorReporter.reportError(t, "[UptimeOkHttpEventListener] Exception while [callStart] : ", loggingConfig.logger)
        }
    }

    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException,
    ) {
        try {
            // tcpConnectCost
            if (!secureConnectStarted) {
                metrics.put(
                        "tcpConnectCost",
                        (
                            getMetricLong("tcpConnectCost").let { if (it < 0) 0 else it } + SystemClock.uptimeMillis() - connectStartTime
                            )
                )
            }

            // connectDuration
            metrics.put(
                    "connectDuration",
                    (getMetricLong("connectDuration").let { if (it < 0) 0 else it } + SystemClock.uptimeMillis() - connectStartTime)
            )
        } catch (t: Throwable) {
            ErrorReporter.reportError(t, "[UptimeOkHttpEventListener] Exception while [callStart] : ", loggingConfig.logger)
        }
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        // do nothing
    }

    override fun requestHeadersStart(call: Call) {
        try {
            SystemClock.uptimeMillis()
            // requestStartTime
            metrics.put("requestStartTime", SystemClock.uptimeMillis())
        } catch (t: Throwable) {
            ErrorReporter.reportError(t, "[UptimeOkHttpEventListener] Exception while [callStart] : ", loggingConfig.logger)
        }
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        try {
            SystemClock.uptimeMillis()
            // requestEndTime
            metrics.put("requestEndTime", SystemClock.uptimeMillis())
        } catch (t: Throwable) {
            ErrorReporter.reportError(t, "[UptimeOkHttpEventListener] Exception while [callStart] : ", loggingConfig.logger)
        }
    }

    override fun requestBodyStart(call: Call) {
        try {
            SystemClock.uptimeMillis()
            // requestBodyStartTime
            metrics.put("requestBodyStartTime", SystemClock.uptimeMillis())
        } catch (t: Throwable) {
            ErrorReporter.reportError(t, "[UptimeOkHttpEventListener] Exception while [callStart] : ", loggingConfig.logger)
        }
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        try {
            SystemClock.uptimeMillis()
            // requestEndTime
            metrics.put("requestEndTime", SystemClock.uptimeMillis())
        } catch (t: Throwable) {
            ErrorReporter.reportError(t, "[UptimeOkHttpEventListener] Exception while [callStart] : ", loggingConfig.logger)
        }
    }

    override fun responseHeadersStart(call: Call) {
        try {
            SystemClock.uptimeMillis()

            // responseStartTime
            metrics.put("responseStartTime", SystemClock.uptimeMillis())

            // firstByteDuration
            metrics.put(
                    "firstByteDuration",
                    getMetricLong("responseStartTime") - getMetricLong("requestEndTime")
            )
        } catch (t: Throwable) {
            ErrorReporter.reportError(t, "[UptimeOkHttpEventListener] Exception while [callStart] : ", loggingConfig.logger)
        }
    }

    override fun responseBodyStart(call: Call) {
        try {
            SystemClock.uptimeMillis()
            // responseBodyStartTime
            metrics.put("responseBodyStartTime", SystemClock.uptimeMillis())
        } catch (t: Throwable) {
            ErrorReporter.reportError(t, "[UptimeOkHttpEventListener] Exception while [callStart] : ", loggingConfig.logger)
        }
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        try {
            // responseEndTime
            metrics.put("responseEndTime", SystemClock.uptimeMillis())
        } catch (t: Throwable) {
            ErrorReporter.reportError(t, "[UptimeOkHttpEventListener] Exception while [callStart] : ", loggingConfig.logger)
        }
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        try {
            // responseEndTime
            metrics.put("responseEndTime", SystemClock.uptimeMillis())
        } catch (t: Throwable) {
            ErrorReporter.reportError(t, "[UptimeOkHttpEventListener] Exception while [callStart] : ", loggingConfig.logger)
        }
    }
}
