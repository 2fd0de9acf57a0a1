/*
 * Fans each TCP monitoring callback out to every ApmCallback held in a shared synchronized set, so
 * interceptors need to report to only one object. Each method copies the set while holding its
 * lock and then calls listeners on that copy. Listeners can therefore be added or removed during a
 * broadcast without a ConcurrentModificationException. An exception from one listener stops
 * delivery to the remaining listeners for that event and is caught here, so it never reaches the
 * networking caller.
 */
package com.dalveren.app.apm

import com.dalveren.shopeenetwork.common.tcp.RequestInterceptor.InterceptedRequest
import com.dalveren.shopeenetwork.common.tcp.RequestInterceptor.InterceptedResponse
import com.dalveren.shopeenetwork.common.tcp.SendStatus
import com.dalveren.shopeenetwork.common.tcp.TcpInterceptor.ResponseSource
import java.util.Collections
import java.util.HashSet

object ApmListenerBroadcaster : ApmCallback {
    /**
     * Listeners are added to and removed from this set directly; a listener added twice is still
     * called only once per event.
     */
    @JvmField
    val listenerList: MutableSet<ApmCallback> =
        Collections.synchronizedSet(HashSet())

    override fun onTcpRequest(error: SendStatus) {
        try {
            // Because the snapshot is iterated rather than the live set, a listener that registers
            // or unregisters inside its callback affects only later events.
            for (listener in synchronized(listenerList) { listenerList.toList() }) {
                listener.onTcpRequest(error)
            }
        } catch (e: Exception) {
            e.message
        }
    }

    override fun onTcpEvent(code: Int, id: String, host: String) {
        try {
            for (listener in synchronized(listenerList) { listenerList.toList() }) {
                listener.onTcpEvent(code, id, host)
            }
        } catch (e: Exception) {
            e.message
        }
    }

    override fun onTcpHandshake(request: InterceptedRequest?) {
        try {
            for (listener in synchronized(listenerList) { listenerList.toList() }) {
                listener.onTcpHandshake(request)
            }
        } catch (e: Exception) {
            e.message
        }
    }

    override fun onTcpResponse(response: ResponseSource?) {
        try {
            for (listener in synchronized(listenerList) { listenerList.toList() }) {
                listener.onTcpResponse(response)
            }
        } catch (e: Exception) {
            e.message
        }
    }

    override fun onTcpError(response: InterceptedResponse?) {
        try {
            for (listener in synchronized(listenerList) { listenerList.toList() }) {
                listener.onTcpError(response)
            }
        } catch (e: Exception) {
            e.message
        }
    }

    override fun onConnected() {
        try {
            for (listener in synchronized(listenerList) { listenerList.toList() }) {
                listener.onConnected()
            }
        } catch (e: Exception) {
            e.message
        }
    }
}
