package com.dalveren.app.network.http.data.datapoint.p1

/** The proxy the device is set to use (port and host), in the high-frequency section. */
class ProxyInfo(
    @JvmField val port: Int,
    @JvmField val host: String?,
)
