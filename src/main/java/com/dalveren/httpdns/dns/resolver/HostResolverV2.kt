/*
 * Batches hostnames into one HTTP DNS resolve request and runs it on a worker thread, using the
 * cache and request bookkeeping inherited from HostResolverBase. sendRequest resets the cache ttl
 * of up to five hosts, picks a server IP from the config by retry count, builds the JSON body with
 * buildRequestBody and queues a ResolveHostListTask. That task reports back through
 * handleResponse, clearInProgress and retryResolve. Lookups and removals delegate to getIpByHost
 * and downgradeHost under this object's lock.
 */
package com.dalveren.httpdns.dns.resolver

import com.google.mlkit.vision.common.internal.h
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner
import com.dalveren.httpdns.DnsManager
import com.dalveren.httpdns.entity.CacheEntry
import com.dalveren.httpdns.entity.DomainResponse
import com.dalveren.httpdns.entity.Geo
import com.dalveren.httpdns.entity.HostBody
import com.dalveren.httpdns.entity.HostInfo
import com.dalveren.httpdns.network.HttpDnsHeaders
import com.dalveren.httpdns.utils.GsonUtils2
import text.LogHelper

internal class HostResolverV2: HostResolverBase() {

    companion object {
        const val TAG = "HostResolverV2"
    }

    /**
     * Both responses must have come from "response". The first-IP comparison applies only when the
     * old entry's age in whole seconds is past ttl but below ttlMax: with ttl 60 and ttlMax 300,
     * an age of 120 s qualifies, while 30 s or 400 s do not. The version comparison below runs
     * outside the try.
     */
    override fun checkIpChanged(oldResponse: DomainResponse?, newResponse: DomainResponse) {
        try {
            if (oldResponse != null && oldResponse.from == "response" && newResponse.from == "response") {
                val duration = (System.currentTimeMillis() - oldResponse.domainResolveTime) / 1000
                if (duration > oldResponse.ttl && duration < oldResponse.ttlMax && oldResponse.ips.size > 0 && newResponse.ips.size > 0) {
                    //IP有变化
                    if (oldResponse.ips[0] != newResponse.ips[0]) {
                        LogHelper.startDnsSync(TAG, "call onIPAddressChanged(${newResponse.host})")
                        DnsManager.settings.onIpChangedListener
                    }
                }
            }
        } catch (e: Exception) {
        }
        if (oldResponse != null && oldResponse.version != newResponse.version) {
            DnsManager.settings.onIpChangedListener
        }
    }

    @Synchronized
    override fun sendRequest(retryTimes: Int, hostList: List<String>) {
        if (!canRequest(hostList)) {
            return
        }
        // Only the first five hosts have their cache ttl set to 1, although the body built below
        // covers the whole list; with eight hosts, indexes 0 to 4 are marked. Hosts for which
        // androidx.appcompat.d.l returns false are skipped.
        val maxSize: Int = if (hostList.size < 5) hostList.size else 5
        var i = 0
        while (i < maxSize) {
            if (!androidx.appcompat.d.l(hostList[i])) {
                i++
                continue
            }
            val cache = domainCache[hostList[i]]
            // A missing entry is created as CacheEntry(1); an existing entry only has its ttl
            // changed.
            if (cache == null) {
                domainCache[hostList[i]] = CacheEntry(1)
            } else {
                cache.ttl = 1
            }
            i++
        }
        val time = System.currentTimeMillis()
        val timestamp = time / 1000
        //切换服务器ip地址
        var serverIP = ""
        // Server IPs rotate with the retry count: with three IPs, retries 0, 1, 2 and 3 use
        // indexes 0, 1, 2 and 0. With no config or an empty list, serverIP stays empty and goes to
        // the check below.
        val dnsConfigData = DnsManager.serverConfig.config
        if (dnsConfigData != null) {
            val serverIPs = dnsConfigData.serverIPs
            val arraySize = serverIPs?.size ?: 0
            if (arraySize > 0) {
                serverIP = serverIPs?.get(retryTimes % arraySize) ?: return
            }
        }
        // If androidx.appcompat.d.m rejects the server IP, the attempt ends: the hosts go to
        // clearInProgress and no retry is scheduled here.
        if (!androidx.appcompat.d.m(serverIP)) {
            LogHelper.startDnsSync(TAG, "server ip[${serverIP}]  retry times[${retryTimes}] format error ")
            clearInProgress(hostList)
            return
        }

        // The request goes straight to the server IP. The headers are computed over the same path
        // and seconds timestamp built with serverUrl, and the Host header is set to that
        // serverUrl.
        val requestUrl = String.format("https://%s/%s/batch_resolve_with_info?timestamp=", serverIP, DnsManager.settings.appName) + timestamp
        val postBody = buildRequestBody(hostList)
        val headerUrl = String.format(String.format("https://%s/%s/batch_resolve_with_info?timestamp=", DnsManager.settings.serverUrl, DnsManager.settings.appName) + timestamp)
        val headers = HttpDnsHeaders.buildHeaders(headerUrl, postBody)
        headers["Host"] = DnsManager.settings.serverUrl
        recordRequest(time)
        LogHelper.startDnsSync(TAG, "hostresolver retryTimes[${retryTimes}] $hostList")

        ThreadPoolRunner.runOnWorker(
            ResolveHostListTask(
                this,
                requestUrl,
                headers,
                postBody,
                hostList,
                retryTimes
            )
        )
    }

    /**
     * Returns a JSON array with one HostBody per host, in list order. Hosts without cached data
     * get null info. Cached hosts send their version, their IPs, h.a(ips), an expiry flag and a
     * new Geo(). isExpired is true only when the age in whole seconds exceeds ttlMax; with ttlMax
     * 300, an age of 301 s is expired and 300 s is not. Any exception returns "[]".
     */
    fun buildRequestBody(hostList: List<String>): String {
        try {
            val hosts: ArrayList<Any> = ArrayList()
            for (host in hostList) {
                val cache = this.domainCache[host]
                val domainResponse = cache?.data
                if (domainResponse == null) {
                    hosts.add(HostBody(host, null))
                    continue
                }
                val ips = domainResponse.ips
                val duration = (System.currentTimeMillis() - domainResponse.domainResolveTime) / 1000
                val clientIpVersion = domainResponse.version
                val convertedIps = h.a(ips)
                val isExpired = duration > domainResponse.ttlMax
                val geo = Geo()
                val hostInfo = HostInfo(clientIpVersion, ips, convertedIps, isExpired, geo = geo)
                val hostBody = HostBody(host, hostInfo)
                hosts.add(hostBody)
            }
            return GsonUtils2.GSON.toJson(hosts)
        } catch (e: Exception) {
            return "[]"
        }
    }

    override fun updateServers(changedHostList: ArrayList<String>) {
        // Changed hosts are requested as retry 0, which starts at the first server IP.
        sendRequest(0, changedHostList)
    }

    @Synchronized
    override fun removeHost(host: String) {
        downgradeHost(host)
    }

    //解析域名
    @Synchronized
    override fun resolveHost(host: String, checkIPv6: Boolean): ArrayList<String>? {
        // Holding the lock keeps this lookup from interleaving with sendRequest or removeHost.
        return getIpByHost(host, checkIPv6)
    }

    override fun getStorageKey(): String {
        return "host_resolver_v2"
    }

}
