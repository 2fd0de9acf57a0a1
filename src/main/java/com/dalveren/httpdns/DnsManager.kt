/*
 * Central shared state for HTTP DNS: a mutable settings object, a single-thread executor, and two
 * server configs plus two resolvers, each created once. The getters read appName and debug from
 * settings on every access. Replacing settings switches implementations without recreating any of
 * them.
 */
package com.dalveren.httpdns

import com.dalveren.httpdns.dns.DnsConfig
import com.dalveren.httpdns.dns.resolver.HostResolverBase
import com.dalveren.httpdns.dns.resolver.HostResolverV1
import com.dalveren.httpdns.dns.resolver.HostResolverV2
import com.dalveren.httpdns.dns.serverconfig.ServerConfigStore2
import com.dalveren.httpdns.dns.serverconfig.ServerConfigV1
import com.dalveren.httpdns.dns.serverconfig.ServerConfigV2
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object DnsManager {
    @JvmField
    var settings = DnsConfig()

    /**
     * One worker thread, so tasks submitted here run one at a time in submission order.
     */
    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val ShopeeServerConfig: ServerConfigV1 = ServerConfigV1()
    private val DefaultServerConfig: ServerConfigV2 = ServerConfigV2()
    private val ShopeeDnsResolver: HostResolverV1 = HostResolverV1()
    private val DefaultDnsResolver: HostResolverV2 = HostResolverV2()

    /**
     * Any appName except the literal checked here gets the V2 config, and so does debug mode; V1
     * is returned only for that appName with debug off.
     */
    val serverConfig: ServerConfigStore2
        @JvmStatic get() {
            if (settings.appName != "shopee") {
                return DefaultServerConfig
            }
            return if (settings.debug) {
                // debug 始终走新版
                DefaultServerConfig
            } else {
                ShopeeServerConfig
            }
        }
    /**
     * The choice rests on appName alone, so in debug mode the matching appName pairs the V2 config
     * with the V1 resolver.
     */
    val resolver: HostResolverBase
        @JvmStatic get() = if (settings.appName != "shopee") {
            DefaultDnsResolver
        } else {
            settings.checkExpiresOnDns
            ShopeeDnsResolver
        }
}
