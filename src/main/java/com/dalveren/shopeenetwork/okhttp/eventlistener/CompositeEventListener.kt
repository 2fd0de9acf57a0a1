/*
 * Fans every OkHttp call event out to a per-call list of listeners that is assembled when the call
 * starts: an uptime timing listener, a core listener fed the supplied connection listeners, and
 * whatever listeners the global registry holds at that moment. Every callback other than callStart
 * only loops over that list, so callStart must run before any other event for the others to reach
 * anyone. Delegates receive each event in list order: uptime first, then core, then registry
 * entries.
 */
package com.dalveren.shopeenetwork.okhttp.eventlistener

import com.dalveren.shopeenetwork.common.ConnectionListener
import com.dalveren.shopeenetwork.common.LoggingConfig
import com.dalveren.shopeenetwork.okhttp.EventListenerRegistry
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

/**
 * The logging config and connection listeners are not used directly; they are handed to the
 * delegates built in callStart.
 */
class CompositeEventListener(
    private val loggingConfig: LoggingConfig,
    private val eventListeners: ArrayList<ConnectionListener>,
) : EventListener() {

    /**
     * Empty until callStart fills it, so any event arriving earlier finds no delegates and is
     * dropped.
     */
    private val delegates: ArrayList<EventListener> = ArrayList()

    /**
     * Builds the delegates and then forwards callStart to them, so each delegate sees callStart as
     * its first event.
     */
    override fun callStart(call: Call) {
        delegates.add(UptimeOkHttpEventListener(loggingConfig))
        delegates.add(CoreEventListener(loggingConfig, eventListeners))
        // Copies the registry's entries into this call's list at this moment, so listeners
        // registered after the call has started do not receive its events.
        delegates.addAll(EventListenerRegistry.listeners)
        // If a delegate throws here or in any loop below, the loop stops and the delegates after
        // it miss that event.
        for (listener in delegates) {
            listener.callStart(call)
        }
    }

    override fun callEnd(call: Call) {
        for (listener in delegates) {
            listener.callEnd(call)
        }
    }

    /**
     * Forwarded like callEnd; each delegate decides for itself how to record the failure.
     */
    override fun callFailed(call: Call, ioe: IOException) {
        for (listener in delegates) {
            listener.callFailed(call, ioe)
        }
    }

    override fun dnsStart(call: Call, domainName: String) {
        for (listener in delegates) {
            listener.dnsStart(call, domainName)
        }
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        for (listener in delegates) {
            listener.dnsEnd(call, domainName, inetAddressList)
        }
    }

    override fun secureConnectStart(call: Call) {
        for (listener in delegates) {
            listener.secureConnectStart(call)
        }
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        for (listener in delegates) {
            listener.secureConnectEnd(call, handshake)
        }
    }

    /**
     * Connection events can repeat within one call when more than one route is tried, and each
     * repetition is forwarded unchanged.
     */
    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        for (listener in delegates) {
            listener.connectStart(call, inetSocketAddress, proxy)
        }
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        for (listener in delegates) {
            listener.connectionAcquired(call, connection)
        }
    }

    override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
    ) {
        for (listener in delegates) {
            listener.connectEnd(call, inetSocketAddress, proxy, protocol)
        }
    }

    /**
     * Forwarded with the exception, so delegates can account for a failed route before another
     * connect attempt.
     */
    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException,
    ) {
        for (listener in delegates) {
            listener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        }
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        for (listener in delegates) {
            listener.connectionReleased(call, connection)
        }
    }

    override fun requestHeadersStart(call: Call) {
        for (listener in delegates) {
            listener.requestHeadersStart(call)
        }
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        for (listener in delegates) {
            listener.requestHeadersEnd(call, request)
        }
    }

    override fun requestBodyStart(call: Call) {
        for (listener in delegates) {
            listener.requestBodyStart(call)
        }
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        for (listener in delegates) {
            listener.requestBodyEnd(call, byteCount)
        }
    }

    override fun requestFailed(call: Call, ioe: IOException) {
        for (listener in delegates) {
            listener.requestFailed(call, ioe)
        }
    }

    override fun responseFailed(call: Call, ioe: IOException) {
        for (listener in delegates) {
            listener.responseFailed(call, ioe)
        }
    }

    override fun responseHeadersStart(call: Call) {
        for (listener in delegates) {
            listener.responseHeadersStart(call)
        }
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        for (listener in delegates) {
            listener.responseHeadersEnd(call, response)
        }
    }

    override fun responseBodyStart(call: Call) {
        for (listener in delegates) {
            listener.responseBodyStart(call)
        }
    }

    /**
     * Last body event of a successful call; OkHttp follows it with callEnd, which delegates can
     * use to finish their records.
     */
    override fun responseBodyEnd(call: Call, byteCount: Long) {
        for (listener in delegates) {
            listener.responseBodyEnd(call, byteCount)
        }
    }
}
