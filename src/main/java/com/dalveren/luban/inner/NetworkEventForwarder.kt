/*
 * Fans each OkHttp call event out to two receivers: the wrapped delegate, then
 * CompositeEventListener, which is called statically as a shared sink. Every override passes its
 * arguments through unchanged and in that order, so the delegate sees each event before the
 * composite does. Neither call is guarded. If the delegate throws, the composite misses that event
 * and the exception leaves this method. The forwarder holds no per-call state, so one instance can
 * serve many calls, as long as the delegate can.
 */
package com.dalveren.luban.inner

import com.dalveren.luban.common.network.CompositeEventListener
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
 * The delegate is fixed at construction. If one forwarder is nested inside another,
 * CompositeEventListener receives every event twice.
 */
internal class NetworkEventForwarder(private val delegate: EventListener) : EventListener() {
  override fun callEnd(call: Call) {
    delegate.callEnd(call)
    CompositeEventListener.callEnd(call)
  }

  /**
   * An OkHttp call finishes with either callEnd or callFailed, so per-call cleanup in either
   * receiver has to handle both paths.
   */
  override fun callFailed(call: Call, ioe: IOException) {
    delegate.callFailed(call, ioe)
    CompositeEventListener.callFailed(call, ioe)
  }

  override fun callStart(call: Call) {
    delegate.callStart(call)
    CompositeEventListener.callStart(call)
  }

  /**
   * The nullable protocol is forwarded as is; neither receiver gets a substitute value when it is
   * null.
   */
  override fun connectEnd(
      call: Call,
      inetSocketAddress: InetSocketAddress,
      proxy: Proxy,
      protocol: Protocol?) {
    delegate.connectEnd(call, inetSocketAddress, proxy, protocol)
    CompositeEventListener.connectEnd(call, inetSocketAddress, proxy, protocol)
  }

  /**
   * A failed connect can be followed by another connectStart on the next route. Both receivers may
   * therefore see several connect attempts within one call.
   */
  override fun connectFailed(
      call: Call,
      inetSocketAddress: InetSocketAddress,
      proxy: Proxy,
      protocol: Protocol?,
      ioe: IOException) {
    delegate.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
    CompositeEventListener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
  }

  override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
    delegate.connectStart(call, inetSocketAddress, proxy)
    CompositeEventListener.connectStart(call, inetSocketAddress, proxy)
  }

  override fun connectionAcquired(call: Call, connection: Connection) {
    delegate.connectionAcquired(call, connection)
    CompositeEventListener.connectionAcquired(call, connection)
  }

  override fun connectionReleased(call: Call, connection: Connection) {
    delegate.connectionReleased(call, connection)
    CompositeEventListener.connectionReleased(call, connection)
  }

  override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
    delegate.dnsEnd(call, domainName, inetAddressList)
    CompositeEventListener.dnsEnd(call, domainName, inetAddressList)
  }

  override fun dnsStart(call: Call, domainName: String) {
    delegate.dnsStart(call, domainName)
    CompositeEventListener.dnsStart(call, domainName)
  }

  /**
   * The byte count comes straight from OkHttp. Both receivers get the same number, so totals they
   * compute for one call should match.
   */
  override fun requestBodyEnd(call: Call, byteCount: Long) {
    delegate.requestBodyEnd(call, byteCount)
    CompositeEventListener.requestBodyEnd(call, byteCount)
  }

  override fun requestBodyStart(call: Call) {
    delegate.requestBodyStart(call)
    CompositeEventListener.requestBodyStart(call)
  }

  override fun requestHeadersEnd(call: Call, request: Request) {
    delegate.requestHeadersEnd(call, request)
    CompositeEventListener.requestHeadersEnd(call, request)
  }

  override fun requestHeadersStart(call: Call) {
    delegate.requestHeadersStart(call)
    CompositeEventListener.requestHeadersStart(call)
  }

  override fun responseBodyEnd(call: Call, byteCount: Long) {
    delegate.responseBodyEnd(call, byteCount)
    CompositeEventListener.responseBodyEnd(call, byteCount)
  }

  override fun responseBodyStart(call: Call) {
    delegate.responseBodyStart(call)
    CompositeEventListener.responseBodyStart(call)
  }

  override fun responseHeadersEnd(call: Call, response: Response) {
    delegate.responseHeadersEnd(call, response)
    CompositeEventListener.responseHeadersEnd(call, response)
  }

  override fun responseHeadersStart(call: Call) {
    delegate.responseHeadersStart(call)
    CompositeEventListener.responseHeadersStart(call)
  }

  /**
   * The nullable handshake reaches both receivers unchanged, so each must handle a null itself.
   */
  override fun secureConnectEnd(call: Call, handshake: Handshake?) {
    delegate.secureConnectEnd(call, handshake)
    CompositeEventListener.secureConnectEnd(call, handshake)
  }

  override fun secureConnectStart(call: Call) {
    delegate.secureConnectStart(call)
    CompositeEventListener.secureConnectStart(call)
  }
}
