/*
 * Fans out each OkHttp call-lifecycle callback to a shared, mutable list of EventListener
 * instances held by one process-wide object. Every override follows the same pattern. It walks the
 * list in insertion order, calls the same callback with the same arguments, and sends any
 * throwable from a listener to ExceptionHandler.handle so the next listener still runs. Nothing is
 * thrown back to the caller, so OkHttp's call goes on whatever the listeners do. With an empty
 * list, every callback does nothing.
 */
package com.dalveren.luban.common.network

import com.dalveren.luban.threads.ExceptionHandler
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

/**
 * Forwards every OkHttp event to all registered listeners. A failing listener is reported
 * and does not stop the others.
 */
object CompositeEventListener : EventListener() {

  @JvmStatic
  val listeners: CopyOnWriteArrayList<EventListener> by lazy { CopyOnWriteArrayList<EventListener>() }

  override fun callEnd(call: Call) {
    // The outer runCatching discards anything that escapes the per-listener catch, such as a
    // throwable from ExceptionHandler.handle itself. In that case the remaining listeners for this
    // event are skipped, but the exception still does not reach OkHttp.
    runCatching {
      // Order example: with listeners [A, B], A.callEnd runs first. If A throws, the handler sees
      // A's throwable and then B.callEnd is called.
      for (listener in listeners) {
        try {
          listener.callEnd(call)
        } catch (e: Throwable) {
          // Catching Throwable rather than Exception also covers errors such as an AssertionError
          // thrown inside a listener.
          ExceptionHandler.handle(e)
        }
      }
    }
  }

  override fun callFailed(call: Call, ioe: IOException) {
    runCatching {
      for (listener in listeners) {
        try {
          // The same IOException instance goes to every listener, so any change a listener makes
          // to it is visible to the listeners after it.
          listener.callFailed(call, ioe)
        } catch (e: Throwable) {
          ExceptionHandler.handle(e)
        }
      }
    }
  }

  override fun callStart(call: Call) {
    runCatching {
      for (listener in listeners) {
        try {
          listener.callStart(call)
        } catch (e: Throwable) {
          ExceptionHandler.handle(e)
        }
      }
    }
  }

  /**
   * protocol is nullable and passed on unchanged, so each listener must handle null itself.
   */
  override fun connectEnd(
    call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?
  ) {
    runCatching {
      for (listener in listeners) {
        try {
          listener.connectEnd(call, inetSocketAddress, proxy, protocol)
        } catch (e: Throwable) {
          ExceptionHandler.handle(e)
        }
      }
    }
  }

  override fun connectFailed(
    call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?,
    ioe: IOException
  ) {
    runCatching {
      for (listener in listeners) {
        try {
          listener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        } catch (e: Throwable) {
          ExceptionHandler.handle(e)
        }
      }
    }
  }

  override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
    runCatching {
      for (listener in listeners) {
        try {
          listener.connectStart(call, inetSocketAddress, proxy)
        } catch (e: Throwable) {
          ExceptionHandler.handle(e)
        }
      }
    }
  }

  override fun connectionAcquired(call: Call, connection: Connection) {
    runCatching {
      for (listener in listeners) {
        try {
          listener.connectionAcquired(call, connection)
        } catch (e: Throwable) {
          ExceptionHandler.handle(e)
        }
      }
    }
  }

  override fun connectionReleased(call: Call, connection: Connection) {
    runCatching {
      for (listener in listeners) {
        try {
          listener.connectionReleased(call, connection)
        } catch (e: Throwable) {
          ExceptionHandler.handle(e)
        }
      }
    }
  }

  /**
   * Every listener receives the same inetAddressList object, not a separate copy.
   */
  override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
    runCatching {
      for (listener in listeners) {
        try {
          listener.dnsEnd(call, domainName, inetAddressList)
        } catch (e: Throwable) {
          ExceptionHandler.handle(e)
        }
      }
    }
  }

  override fun dnsStart(call: Call, domainName: String) {
    runCatching {
      for (listener in listeners) {
        try {
          listener.dnsStart(call, domainName)
        } catch (e: Throwable) {
          ExceptionHandler.handle(e)
        }
      }
    }
  }

  /**
   * byteCount is forwarded exactly as received; the composite neither sums nor checks it.
   */
  override fun requestBodyEnd(call: Call, byteCount: Long) {
    runCatching {
      for (listener in listeners) {
        try {
          listener.requestBodyEnd(call, byteCount)
        } catch (e: Throwable) {
          ExceptionHandler.handle(e)
        }
      }
    }
  }

  override fun requestBodyStart(call: Call) {
    runCatching {
      for (listener in listeners) {
        try {
          listener.requestBodyStart(call)
        } catch (e: Throwable) {
          ExceptionHandler.handle(e)
        }
      }
    }
  }

  override fun requestHeadersEnd(call: Call, request: Request) {
    runCatching {
      for (listener in listeners) {
        try {
          listener.requestHeadersEnd(call, request)
        } catch (e: Throwable) {
          ExceptionHandler.handle(e)
        }
      }
    }
  }

  override fun requestHeadersStart(call: Call) {
    runCatching {
      for (listener in listeners) {
        try {
          listener.requestHeadersStart(call)
        } catch (e: Throwable) {
          ExceptionHandler.handle(e)
        }
      }
    }
  }

  override fun responseBodyEnd(call: Call, byteCount: Long) {
    runCatching {
      for (listener in listeners) {
        try {
          listener.responseBodyEnd(call, byteCount)
        } catch (e: Throwable) {
          ExceptionHandler.handle(e)
        }
      }
    }
  }

  override fun responseBodyStart(call: Call) {
    runCatching {
      for (listener in listeners) {
        try {
          listener.responseBodyStart(call)
        } catch (e: Throwable) {
          ExceptionHandler.handle(e)
        }
      }
    }
  }

  override fun responseHeadersEnd(call: Call, response: Response) {
    runCatching {
      for (listener in listeners) {
        try {
          listener.responseHeadersEnd(call, response)
        } catch (e: Throwable) {
          ExceptionHandler.handle(e)
        }
      }
    }
  }

  override fun responseHeadersStart(call: Call) {
    runCatching {
      for (listener in listeners) {
        try {
          listener.responseHeadersStart(call)
        } catch (e: Throwable) {
          ExceptionHandler.handle(e)
        }
      }
    }
  }

  /**
   * handshake may be null and reaches listeners unchanged.
   */
  override fun secureConnectEnd(call: Call, handshake: Handshake?) {
    runCatching {
      for (listener in listeners) {
        try {
          listener.secureConnectEnd(call, handshake)
        } catch (e: Throwable) {
          ExceptionHandler.handle(e)
        }
      }
    }
  }

  /**
   * EventListener callbacks that are not overridden in this object keep the base class's empty
   * body, so those events are not forwarded to the registered listeners.
   */
  override fun secureConnectStart(call: Call) {
    runCatching {
      for (listener in listeners) {
        try {
          listener.secureConnectStart(call)
        } catch (e: Throwable) {
          ExceptionHandler.handle(e)
        }
      }
    }
  }
}
