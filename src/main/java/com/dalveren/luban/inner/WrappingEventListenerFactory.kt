package com.dalveren.luban.inner

import okhttp3.Call
import okhttp3.EventListener

/**
 * EventListener.Factory wrapper that wraps every listener created by the given
 * factory in a NetworkEventForwarder.
 */
internal class WrappingEventListenerFactory(
  private val factory: EventListener.Factory,
) : EventListener.Factory {

  /**
   * OkHttp asks once per Call; the wrapped factory builds first, then its listener is wrapped.
   */
  override fun create(call: Call): EventListener {
      return NetworkEventForwarder(factory.create(call))
  }
}
