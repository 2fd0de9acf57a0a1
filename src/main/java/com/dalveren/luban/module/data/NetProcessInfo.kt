/*
 * Tracks mutable per-request progress around a NetInfo: headers, flags, phase times, and a start
 * uptime taken from SystemClock.uptimeMillis at construction. Equality, hashing and toString use
 * only netInfo, so two trackers for one NetInfo count as equal.
 */
package com.dalveren.luban.module.data

import android.os.SystemClock
import com.dalveren.luban.api.network.okhttp.data.NetInfo

class NetProcessInfo(val netInfo: NetInfo) {
  var requestHeaders: Map<String, List<String>>? = null
  var responseHeaders: Map<String, List<String>>? = null
  /**
   * Volatile so that a flag set on one thread is seen by readers on other threads.
   */
  @Volatile var requestSent = false
  @Volatile var responseReceived = false
  var queueTime = 0L
  var connectTime = 0L
  var requestTime = 0L
  var reused = false
  var fromCache = false
  var failed = false
  var canceled = false

  var startUptime: Long=SystemClock.uptimeMillis()

  override fun toString(): String {
    return "NetProcessInfo(netInfo=$netInfo)"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is NetProcessInfo) return false

    if (netInfo != other.netInfo) return false

    return true
  }

  override fun hashCode(): Int {
    return netInfo.hashCode()
  }
}
