package com.dalveren.shopeenetwork.okhttp.dnsmode

import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap

/**
 * The DNS mode's resolved addresses by host name, each with the time it expires at. Both maps are
 * keyed alike, so an expired host is removed from both together.
 */
class DnsCache {
    val addresses = ConcurrentHashMap<String, List<InetAddress>>()

    val expireTimes = ConcurrentHashMap<String, Long>()
}
