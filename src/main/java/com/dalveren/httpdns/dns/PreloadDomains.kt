/*
 * Warms the resolver with configured domains: it keeps those passing d.l and the current server
 * config's host check, then sends them in one updateServers call.
 */
package com.dalveren.httpdns.dns

import androidx.appcompat.d
import com.dalveren.httpdns.DnsManager
import text.LogHelper

object PreloadDomains : Runnable {
    /** This object, as the Java callers read it. */
    @JvmField
    val instance: PreloadDomains = this


    override fun run() {
        // With no domain list nothing happens, and a list where every domain is rejected also
        // skips the update.
        val domains = DnsManager.settings.domains ?: return
        val thread = Thread.currentThread()
        LogHelper.startDnsSync("PreloadDomains", "preload domains $domains in Thread:${thread.id} ")
        val validDomains = ArrayList<String>()
        for (i in domains.indices) {
            if (d.l(domains[i]) && DnsManager.serverConfig.isHostValid(domains[i])) {
                validDomains.add(domains[i])
            }
        }
        if (validDomains.size != 0) {
            DnsManager.resolver.updateServers(validDomains)
        }
    }
}
