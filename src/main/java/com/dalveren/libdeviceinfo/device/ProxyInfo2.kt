package com.dalveren.libdeviceinfo.device

/**
 * The JVM's HTTP proxy setting as read by RealtimeDeviceInfo: host "" and port -1 when none is set.
 */
data class ProxyInfo2(val host: String, val port: Int)
