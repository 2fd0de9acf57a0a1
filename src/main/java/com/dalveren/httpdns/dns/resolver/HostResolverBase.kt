/*
 * Keeps a per-host cache of HTTP DNS results and decides, for each lookup, whether to serve the
 * cache, start a refresh or treat the host as downgraded. getIpByHost reads the in-memory
 * domainCache, falls back to the disk copy written by saveDomainCache, and starts lookups through
 * resolveHost, which hands a one-host list to the subclass's sendRequest. Answers return through
 * handleResponse, which updates memory and disk. Failed requests go through retryResolve, and
 * repeated failures end in downgradeHost. A CacheEntry's ttl field also serves as a request
 * status, 1 while a request is in flight and 0 otherwise: HostResolverV1.sendRequest sets it and
 * clearInProgress resets it. requestTimes feeds the rate limit in canRequest.
 */
package com.dalveren.httpdns.dns.resolver

import android.text.TextUtils
import com.google.gson.JsonParser
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.httpdns.DnsManager
import com.dalveren.httpdns.entity.CacheEntry
import com.dalveren.httpdns.entity.DomainResponse
import com.dalveren.httpdns.network.HttpDnsHeaders
import com.dalveren.httpdns.storage.StorageHolder
import com.dalveren.httpdns.utils.GsonUtils2
import com.dalveren.httpdns.utils.XorCodec
import com.dalveren.szconfigurationcenter.ConfigUtils
import java.net.InetAddress
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedList
import text.LogHelper

/**
 * Subclasses supply the storage key, the network call and the reaction to changed IPs, while this
 * base class holds all cache and rate-limit state.
 */
abstract class HostResolverBase : DnsResolver2 {

  /**
   * Millisecond times of recent requests, oldest first, trimmed by recordRequest and read by
   * canRequest.
   */
  @Volatile
  var requestTimes = LinkedList<Long>()

  /**
   * Keyed by host name. An entry can exist with null data when it was created only as an
   * in-progress marker, until a response or the disk copy fills it.
   */
  @Volatile
  var domainCache: MutableMap<String, CacheEntry> = Collections.synchronizedMap(
    HashMap())

  /**
   * Does nothing while no server config is loaded. It drops at most one head entry per call, so
   * with freqLimit 3 the queue [a,b,c] becomes [b,c,d] when d is added.
   */
  fun recordRequest(curTime: Long) {
    val config = DnsManager.serverConfig.getConfig() ?: return
    if (requestTimes.size >= config.freqLimit) {
      requestTimes.poll()
    }
    requestTimes.offer(curTime)
  }

  fun canRequest(hostList: List<String>): Boolean {
    if (!DnsManager.settings.enabled) {
      return false
    }
    if (hostList.isNullOrEmpty()) {
      return false
    }
    if (HttpDnsHeaders.sharedClient == null) {
      return false
    }
    if (!ConfigUtils.isNetworkAvailable()) {
      return false
    }
    // Only a single-host list is checked for an in-flight request, and lists of several hosts skip
    // this check.
    val cacheEntry = if (hostList.size == 1) {
      domainCache[hostList[0]]
    } else {
      null
    }
    // status 1: request in progress
    if (cacheEntry != null && cacheEntry.ttl == 1) {
      LogHelper.startDnsSync("HostResolverBase", "host [" + hostList[0] + "] status REQUEST_STATUS_IN_PROGRESS")
      return false
    }

    // The limit applies once the queue holds freqLimit entries, or whenever no config is loaded.
    // The request is then refused if the oldest time is at most 60 whole seconds old: 60999 ms
    // gives 60 and is refused, while 61000 ms gives 61 and is allowed.
    if(!requestTimes.isNullOrEmpty()) {
      val curTime = System.currentTimeMillis()
      val freqConfig = DnsManager.serverConfig.getConfig()
      if (freqConfig == null || requestTimes.size >= freqConfig.freqLimit) {
        val interval = curTime.minus(requestTimes[0]) / 1000
        LogHelper.startDnsSync("HostResolverBase", "curtime - timeOfRequestQueue[0] ==> $interval")
        if (requestTimes.size <= 0 || interval <= 60) {
          if (DnsManager.settings.apmListener != null) {
            LuBanMgr.get().getCustomTracker().newEvent(9014)
              ?.recordText("2")?.start()
          }
          LogHelper.startDnsSync("HostResolverBase",
            "freqLimit more than " + DnsManager.serverConfig.getConfig()?.freqLimit + " times ")
          return false
        }
      }
    }

    return true
  }

  /**
   * Marks the entry expired and stamps the start of the downgrade, which getIpByHost compares with
   * degradePeriodSecond. A host with no entry is left as it is.
   */
  @Synchronized
  fun downgradeHost(host: String) {
    LogHelper.startDnsSync("HostResolverBase", "downgrade host :$host")
    domainCache[host]?.run {
      expired = true
      timestamp = System.currentTimeMillis()
      if (DnsManager.settings.apmListener != null) {
        LuBanMgr.get().getCustomTracker().newEvent(9014)?.recordText("1")?.start()
      }
    }
  }

  /**
   * Returns null when lookups are off, the host is not configured or downgraded, nothing is
   * cached, or the data is older than ttlMax. In most of these cases a background resolve is also
   * started.
   */
  fun getIpByHost(host: String, isPreSolve: Boolean): ArrayList<String>? {
    if (HttpDnsHeaders.sharedClient == null) {
      return null
    }
    val startTime = System.currentTimeMillis()
    if (!DnsManager.settings.enabled) {
      // enabled false 不做任何dns 请求解析 并且返回空
      return null
    }

    if (!DnsManager.serverConfig.isHostValid(host)) {
      LogHelper.startDnsSync("HostResolverBase", "unsupport domain " + host)
      // do not intercept unsupport domain.
      return null
    }
    // 判断是否降级 是否超过了降级时间间隔 如果超过则恢复请求，降级时直接返回null
    val isDowngrade = run {

        // Once the degrade period has passed, the entry is replaced by a fresh status-0 entry and
        // a resolve starts, but this call still returns null. For example, with
        // degradePeriodSecond 300, a host downgraded 301 s ago is reset.
        val entry = domainCache[host]
        if (entry != null && entry.expired) {
          // With no server config loaded, an expired entry is not treated as downgraded.
          val dnsConfig = DnsManager.serverConfig.getConfig() ?: return@run false
          val downgradeInterval = (System.currentTimeMillis() - entry.timestamp) / 1000
          LogHelper.startDnsSync("HostResolverBase",
            " host[" + host + "] downgradeInterval[" + downgradeInterval + "]  serverconfig.degrade_period_second[" + dnsConfig.degradePeriodSecond + "]"
          )
          if (downgradeInterval > dnsConfig.degradePeriodSecond) {
            LogHelper.startDnsSync("HostResolverBase",
              " host[" + host + "] downgradeInterval[" + downgradeInterval + "] >  serverconfig.degrade_period_second[" + dnsConfig.degradePeriodSecond + "], will request resolve host[" + host + "]"
            )
            domainCache[host] = CacheEntry(0)
            resolveHost(host)
          }

          return@run true
        }

        return@run false
      }
    if (isDowngrade) {
      LogHelper.startDnsSync("HostResolverBase", "host:$host status is downgrade")
      return null
    }
    // 强制解析
    if (isPreSolve) {
      // request with preSolve, then check ttl and return cache value.
      resolveHost(host)
    }
    // An entry that only marks a request in progress has null data, so the disk copy is decoded
    // into it.
    var cvalue = domainCache[host]
    if (cvalue != null) {
      if (cvalue.data == null) {
        // data is null, read from local disk and set data.
        val localDataJson = readDomainCache(host)
        cvalue.data = if (localDataJson == null) null else GsonUtils2.fromJson(
          DomainResponse::class.java, localDataJson)
      }
    }
    else {
      // cvalue is null, read from local disk.
      val localDataJson = readDomainCache(host)
      if (localDataJson != null) {
        val serverDomain = GsonUtils2.fromJson(DomainResponse::class.java, localDataJson)
        if (serverDomain != null) {
          cvalue = CacheEntry(0)
          cvalue.data = serverDomain
          domainCache[host] = cvalue
          cvalue = domainCache[host]
        }
      }
      else {
        cvalue = null
      }
    }

    // With no data in memory or on disk, a request is started and the caller gets null this time.
    if (cvalue?.data == null) {
      LogHelper.startDnsSync("HostResolverBase",
        "resolve cache == null, will request and update domain cache Thread:" + Thread.currentThread().id + " FuncStub >>> getIpByHost stub3 :" + (System.currentTimeMillis() - startTime))
      resolveHost(host)
      return null
    }

    // Age counts whole seconds since domainResolveTime, which handleResponse sets. With ttl 60 and
    // ttlMax 600, age 30 serves the cache, age 100 serves it and refreshes, and age 700 refreshes
    // and returns null. An age exactly equal to ttlMax falls through and serves the cache.
    val checkTTL = synchronized(this@HostResolverBase) {
          val domainResponse = cvalue?.data ?: return@synchronized true
          val domainTime = domainResponse.domainResolveTime
          val interval = (System.currentTimeMillis() - domainTime) / 1000

          if (interval <= domainResponse.ttl) {
            LogHelper.startDnsSync("HostResolverBase",
              "checkTTL:( interval[" + interval + "] <= domainTTL[" + domainResponse.ttl + "]) == true | domainTime save [" + domainResponse.domainResolveTime + "] ")
            return@synchronized true
          }
          else if (interval > domainResponse.ttl && interval < domainResponse.ttlMax) {
            LogHelper.startDnsSync("HostResolverBase",
              "checkTTL: (interval[" + interval + "] > domainTTL[" + domainResponse.ttl + "] &&" + " interval[" + interval + "] < domainMaxTTL[" + domainResponse.ttlMax + "]) == true | will resolve [" + domainResponse.host + "]")
            resolveHost(domainResponse.host)
            return@synchronized true
          }
          else if (interval > domainResponse.ttlMax) {
            LogHelper.startDnsSync("HostResolverBase",
              "checkTTL: (interval[" + interval + "] > domainMaxTTL[" + domainResponse.ttlMax + "]) == true | will resolve [" + domainResponse.host + "]")
            resolveHost(domainResponse.host)
            return@synchronized false
          }
          return@synchronized true
        }

    if (!checkTTL) {
      return null
    }

    val ips = cvalue?.data?.ips
    if (ips != null && !ips.isEmpty()) {
      for (ip in ips) {
        if (TextUtils.isEmpty(ip)) {
          continue
        }
        // the parsed address is not used further
        val byName: InetAddress? = if (TextUtils.isEmpty(ip)) {
          null
        }
        else {
          try {
            InetAddress.getByName(ip)
          }
          catch (ignored: Exception) {
            null
          }
        }
      }
    }

    return ips
  }

  /**
   * Receives the retry index of the request that failed. Indexes 0 and 1 resend with 1 and 2,
   * which makes sendRequest pick the next server IP. A failure at index 2 downgrades every host in
   * the list, so one resolve chain makes at most three requests.
   */
  fun retryResolve(retryTimes: Int, hostList: List<String>) {
    if (!DnsManager.settings.enabled) {
      // enabled false 不做任何dns 请求解析 并且返回空
      LogHelper.startDnsSync("HostResolverBase", "toggle off, stop retry")
      return
    }
    // 重试

    val remoteFailureTimes = retryTimes + 1

    // check remote api retryTimes is illegal.
    if (remoteFailureTimes >= 3) {
      LogHelper.startDnsSync("HostResolverBase",
        "failure times [" + remoteFailureTimes + "] >= MAX_FAILURE_TIMES[3] " + "downgrade domain $hostList")
      hostList.forEach {
        downgradeHost(it)
      }

      return
    }
    else {
      LogHelper.startDnsSync("HostResolverBase",
        "will retry next ip retryTimes:$remoteFailureTimes ")
      hostList.forEach {
        domainCache[it]?.retryCount=remoteFailureTimes
      }
      sendRequest(remoteFailureTimes, hostList)
    }
  }

  /**
   * Expects a JSON array of DomainResponse objects. If parsing throws partway, the elements read
   * before the error are still processed, and any later exception is swallowed.
   */
  fun handleResponse(cBody: String) {
    if (TextUtils.isEmpty(cBody)) {
      return
    }
    try {
      val resp = ArrayList<DomainResponse>()
      try {
        for (element in JsonParser.parseString(cBody).asJsonArray) {
          resp.add(GsonUtils2.GSON.fromJson(element, DomainResponse::class.java))
        }
      }
      catch (ignored: Exception) {
      }
      var i = 0
      val len = resp.size
      while (i < len) {
        // Each response that fails DnsDataVerify.k adds one to its host's retryCount, and at three
        // the host is downgraded. A response for a host with no entry is ignored.
        val verifyDomainResolve = androidx.appcompat.resources.DnsDataVerify.k(resp[i])
        if (!verifyDomainResolve) {
          val host = resp[i].host
          if (host != null) {
            val cacheEntry = domainCache[host]
            if (cacheEntry != null) {
              cacheEntry.retryCount++
              LogHelper.startDnsSync("HostResolverBase",
                "host[" + host + "] DataVerify.verifyDomainResolve return false, failure times++  " + cacheEntry.retryCount + " ")
              // check local cache failure times reached MAX_RETRY_TIMES(3), will downgrade the host.
              if (cacheEntry.retryCount >= 3) {
                LogHelper.startDnsSync("HostResolverBase",
                  "host[" + host + "] check failure times [" + cacheEntry.retryCount + "] >= MAX_RETRY_TIMES[3]  downgrade domain " + host + " ")
                downgradeHost(host)
              }
            }
          }
        }
        else {
          // Arrival time is stamped for the TTL ageing in getIpByHost. The data is written to disk
          // even when no in-memory entry exists, but memory is updated only for an existing entry.
          resp[i].domainResolveTime = System.currentTimeMillis()
          resp[i].from = "response"
          val host = resp[i].host
          if (host != null) {
            // The previous data is captured before it is overwritten, so checkIpChanged receives
            // null when there was none.
            val oldBeanCache = domainCache[host]
            val oldBeanData = oldBeanCache?.data
            // resolves succeed, reset
            domainCache[host]?.run { retryCount = 0 }
            domainCache[host]?.run { data = resp[i] }
            saveDomainCache(GsonUtils2.GSON.toJson(resp[i]), host)
            checkIpChanged(oldBeanData, resp[i])
          }
        }
        i++
      }
    }
    catch (ignored: Exception) {
    }
  }

  /**
   * Decodes the stored string with XorCodec, and if decoding throws, returns the stored string
   * unchanged. This pairs with saveDomainCache, which stores plain JSON when encoding fails.
   */
  fun readDomainCache(host: String): String? {
    if (TextUtils.isEmpty(host)) {
      return null
    }
    val get = StorageHolder.getStorage().get(
      getStorageKey(),
      host)
    if (get != null) {
      try {
        return XorCodec.decrypt(get)
      }
      catch (e: Exception) {
        LogHelper.stopDnsSync("HostResolverBase",
          "decrypt domain readData $host exception!!!")
      }
    }
    return get
  }

  /**
   * A null host is ignored. Any other host is sent as a first attempt with retry index 0.
   */
  @Synchronized fun resolveHost(host: String?) {
    host?.let {
      val hostList = ArrayList<String>().apply {
        add(it)
      }
      sendRequest(0, hostList)
    }
  }

  fun saveDomainCache(data: String, host: String) {
    try {
      var encryptData = XorCodec.encrypt(data)
      StorageHolder.getStorage().put(getStorageKey(), host,encryptData)
    }
    catch (e: Exception) {
      LogHelper.stopDnsSync("HostResolverBase",
        "decrypt domain saveData $host exception!!!")
      StorageHolder.getStorage().put(getStorageKey(), host, data)
    }
  }

  /**
   * Called when a request completes or fails, and when no server IP is usable, so canRequest will
   * again accept these hosts.
   */
  fun clearInProgress(hostList: List<String>) {
    var i = 0
    val len = hostList.size
    while (i < len) {
      // status 0: no request in progress
      domainCache[hostList[i]]?.run { ttl = 0 }
      i++
    }
  }

  abstract fun getStorageKey(): String

  abstract fun checkIpChanged(prev: DomainResponse?, current: DomainResponse)

  abstract fun sendRequest(retryTimes: Int, hostList: List<String>)
}
