/*
 * Sends resolve requests for up to five hosts at a time to one of the configured server IPs,
 * building the request headers from the configured server name. sendRequest passes canRequest,
 * marks the accepted hosts in progress, picks a server IP by retry index, records the request time
 * and queues a ResolveRequestTask on a worker thread. Results come back to the base class through
 * handleResponse or retryResolve.
 */
package com.dalveren.httpdns.dns.resolver

import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner
import com.dalveren.httpdns.DnsManager
import com.dalveren.httpdns.entity.CacheEntry
import com.dalveren.httpdns.entity.DomainResponse
import com.dalveren.httpdns.network.HttpDnsHeaders
import text.LogHelper
import java.util.ArrayList

class HostResolverV1 : HostResolverBase() {

  @Synchronized
  override fun sendRequest(retryTimes: Int, hostList: List<String>) {
    if(!canRequest(hostList)){
      return
    }

    // compose domains
    var domains = ""
    // Only the first five hosts go into the query, but the whole list is passed to the task and
    // later cleared or downgraded as one batch.
    val len = if (hostList.size < 5) {
      hostList.size
    }
    else {
      5
    }
    for (j in 0 until len) {
      // Hosts for which d.l returns false are left out of the query and are not marked in
      // progress.
      if (androidx.appcompat.d.l(hostList[j])){
        domains += hostList[j]
        // mark the host as request in progress (status 1)
        val e = domainCache[hostList[j]]
        if (e == null) {
          domainCache[hostList[j]] = CacheEntry(1)
        }
        else {
          e.ttl = 1
        }
        if (j < len - 1) {
          domains += ","
        }
      }
    }

    domains = domains.removeSuffix(",")

    // request timestamp in seconds
    val curTime = System.currentTimeMillis()
    val timestamp = curTime / 1000

    // select ip by retry times.
    var ip: String = ""
    val config = DnsManager.serverConfig.getConfig()
    if (config != null) {
      val ips = config.serverIPs
      if (ips != null && ips.size > 0) {
        // The retry index rotates through the server IPs: with three IPs, indexes 0, 1 and 2 pick
        // each one in turn, and with two IPs, index 2 wraps back to the first.
        ip = ips[retryTimes % ips.size]
      }
    }

    // If no IP was chosen or d.m returns false, the hosts just marked are released so that later
    // calls are not blocked.
    if (!androidx.appcompat.d.m(ip)) {
      LogHelper.startDnsSync("HostResolverV1",
        "server ip[" + ip + "]" + "  retry times[" + retryTimes + "] format error ")
      clearInProgress(hostList)
      return
    }

    val requestUrl =
      String.format(String.format("https://%s/%s/resolve?timestamp=",
        ip,
        DnsManager.settings.appName) + timestamp + "&hosts=%s", domains)

    // Same path and query as requestUrl, but with the host from DnsManager.settings.serverUrl. The
    // headers are built from this URL, not from the IP URL.
    val originUrl =
      String.format(String.format("https://%s/%s/resolve?timestamp=",
        DnsManager.settings.serverUrl,
        DnsManager.settings.appName) + timestamp + "&hosts=%s", domains)

    // build the request headers from the origin url
    var headers = HttpDnsHeaders.buildHeaders(originUrl, null)
    // send the real host name in the Host header
    headers["Host"] = DnsManager.settings.serverUrl

    // The time is recorded before the task is queued, so requests still in flight count toward the
    // rate limit.
    recordRequest(curTime)
    LogHelper.startDnsSync("HostResolverV1",
      "request with serverIP retryTimes[" + retryTimes + "] [Thread:" + Thread.currentThread().id + "] [" + ip + "] :" + domains + " ")
    ThreadPoolRunner.runOnWorker(ResolveRequestTask(this, requestUrl, headers,hostList,retryTimes))
  }

  /**
   * Sends the whole list as a first attempt.
   */
  override fun updateServers(servers: ArrayList<String>) {
    sendRequest(0, servers)
  }

  @Synchronized
  override fun removeHost(host: String) {
    downgradeHost(host)
  }

  @Synchronized
  override fun resolveHost(host: String, isPreSolve: Boolean): ArrayList<String>? {
    return getIpByHost(host, isPreSolve)
  }

  override fun getStorageKey(): String {
    return "host_resolver_v1"
  }

  /**
   * IP changes are ignored, though handleResponse has already stored the new data.
   */
  override fun checkIpChanged(prev: DomainResponse?, current: DomainResponse) {
    LogHelper.startDnsSync("HostResolverV1","ignore compare with last response")
  }



}
