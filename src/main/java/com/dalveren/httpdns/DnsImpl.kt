/*
 * Resolves host names for OkHttp, trying the resolver from DnsManager before the system resolver.
 * The system resolver answers directly when the feature is disabled or either host check at the
 * top returns true. Resolver entries accepted by d.m are converted to addresses, and any non-empty
 * result is returned at once. Otherwise the system lookup runs and its timing goes to
 * reportLookup, which logs only when lastUpdate is positive, the total time exceeds it, and a
 * server config is present.
 */
package com.dalveren.httpdns

import androidx.appcompat.d
import androidx.drawerlayout.a_2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.tracking.splogger.entity.BCIData
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import java.net.InetAddress
import okhttp3.Dns
import text.LogHelper

class DnsImpl : Dns {

    override fun lookup(hostname: String): List<InetAddress> {
        val s = System.currentTimeMillis()
        // e stays 0 unless the resolver returned a list, so a report after a null result carries
        // end 0.
        var e: Long = 0
        if (!DnsManager.settings.enabled || d.m(hostname) || a_2.l(hostname)) {
            return Dns.SYSTEM.lookup(hostname)
        }
        val ips = DnsManager.resolver.resolveHost(hostname, false)
        if (null != ips) {
            LogHelper.startDnsSync("DNSImpl", "[Success] lookup:  $hostname ==========> $ips")
            val inetAddressList = mutableListOf<InetAddress>()
            for (i in ips.indices) {
                // An entry that fails to convert is skipped, so one bad entry does not discard the
                // others.
                try {
                    if (d.m(ips[i])) {
                        inetAddressList.add(InetAddress.getByName(ips[i]))
                    } else {
                        LogHelper.startDnsSync(
                            "DNSImpl",
                            "domain resolve ips data: [${ips[i]}] format error "
                        )
                    }
                } catch (ignored: Exception) {
                }
            }
            e = System.currentTimeMillis()
            // If every entry was rejected, control falls through to the system lookup below.
            if (inetAddressList.size > 0) {
                return inetAddressList
            }
        }
        try {
            return Dns.SYSTEM.lookup(hostname)
        } finally {
            // Runs even when the system lookup throws, and full is read after that lookup
            // finishes.
            reportLookup(s, e, System.currentTimeMillis())
        }
    }

    companion object {
        private fun reportLookup(start: Long, end: Long, full: Long) {
            val lastUpdate = DnsManager.settings.lastUpdate
            if (lastUpdate <= 0) {
                return
            }
            // Example: start 1000, end 1100, full 1350 and lastUpdate 200 give 350 > 200, so
            // "dns:1000#1100#1350" is logged.
            if (full - start > lastUpdate) {
                val dnsInfo = "dns:$start#$end#$full"
                if (DnsManager.settings.serverConfig != null) {
                    val appLog = android.support.v4.media.session.JsonObjects.b("lookup", dnsInfo)
                    // A logging failure is swallowed here so it cannot change the lookup result.
                    try {
                        SpLoggerHelper.getLogger()?.logWithCallback(
                            ShopeeApplication.get().coreContext,
                            "BCI",
                            BCIData("dns", appLog),
                            null
                        )
                    } catch (ignored: Throwable) {
                    }
                }
            }
        }
    }
}
