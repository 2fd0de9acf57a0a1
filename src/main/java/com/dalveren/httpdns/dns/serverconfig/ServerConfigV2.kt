/*
 * Manages the DNS server configuration in the remote-config format, where the DNS settings sit
 * under result.dnsHttpdns and are mapped into the shared DnsConfigData. setEnabled fetches when
 * forced, or when the cached dnsHttpdns.lastUpdateTime is older than configQueryIntervalSecond.
 * requestConfig asks for the dns_httpdns key and hands a non-empty 200 body to applyConfig.
 * applyConfig installs the config, restores config3 and dnsConfig if the check fails, and saves it
 * unless initLoad is set. isHostValid combines exact exclusions with suffix matching.
 */
package com.dalveren.httpdns.dns.serverconfig

import android.text.TextUtils
import com.dalveren.httpdns.DnsManager
import com.dalveren.httpdns.entity.DnsConfigData
import com.dalveren.httpdns.entity.ServerConfigV2Response
import com.dalveren.httpdns.network.HttpDnsHeaders
import com.dalveren.httpdns.utils.GsonUtils2
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import text.LogHelper

class ServerConfigV2: ServerConfigBase(), ServerConfigStore2 {

    companion object {
        private const val TAG = "ServerConfigV2"
    }

    @Volatile
    var config3: ServerConfigV2Response? = null

    override fun getConfig(): DnsConfigData? {
        return dnsConfig
    }

    override fun onConfigParsed(o: Any) {
        (o as? ServerConfigV2Response)?.let {
            config3 = it
            config3?.result?.dnsHttpdns?.let { config ->
                this@ServerConfigV2.dnsConfig = DnsConfigData(config.serverIPs, config.degradePeriodSecond, config.supportRootDomains,
                    config.notSupportDomains, config.freqLimit, config.configQueryIntervalSecond, config.lastUpdateTime)
                DnsManager.settings.onServerConfigLoadListener
            }
        }
    }

    override fun refresh() {
        loadServerConfig(ServerConfigV2Response::class.java)
    }

    fun requestConfig() {
        val time: Long = System.currentTimeMillis()
        val timestamp = time / 1000
        // testMode picks the test or production remote-config host, and the URL asks only for the
        // dns_httpdns key with a seconds timestamp.
        val host = if(DnsManager.settings.testMode) "remote-config.${"gslb."}${"sgw.test." + "corp-mobile.example"}" else "remote-config.${"gslb."}${"sgw." + "corp-mobile.example"}"
        val url = String.format("https://%s/apis/remote-config/v1/%s/getRemoteConfig?keys=dns_httpdns&timestamp=", host, DnsManager.settings.appName) + timestamp
        LogHelper.startDnsSync(TAG, "start request config ")
        // state is 1 while the call is in flight, and each callback resets it to 0 first.
        state = 1

        val request = Request.Builder().url(url).apply {
            val headers = HttpDnsHeaders.buildHeaders(url, null)
            headers.forEach {
                val value = it.value ?: return@forEach
                this.addHeader(it.key, value)
            }
        }.build()

        val client = HttpDnsHeaders.sharedClient ?: return
        client.newCall(request)?.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                state = 0
                LogHelper.stopDnsSync(TAG, "request config exception message:" + e.message)
            }

            override fun onResponse(call: Call, resp: Response) {
                state = 0
                if (resp.code == 200) {
                    resp.body?.string()?.let {
                        LogHelper.startDnsSync(ServerConfigV2.TAG, "[response] config data: \n$url\n$it")
                        // An empty body is ignored; any other body is applied as a fresh fetch, so
                        // it is saved if it passes the check.
                        if (!TextUtils.isEmpty(it)) {
                            applyConfig(it, false)
                        }
                    }
                } else {
                    resp.close()
                }
            }
        })
    }

    override fun applyConfig(json: String, initLoad: Boolean) {
        // Responses that parse to null, report success false or have no result are dropped, and
        // the current config is left untouched.
        val configV2 = GsonUtils2.fromJson(ServerConfigV2Response::class.java, json) as ServerConfigV2Response?
        if (configV2 != null && configV2.success && configV2.result != null) {
            // The config is installed before verification; one failing the check is rolled back
            // and not saved.
            val prevConfig3 = config3
            val prevDnsConfig = dnsConfig
            onConfigParsed(configV2)
            if (!androidx.appcompat.resources.DnsDataVerify.j(this.dnsConfig)) {
                LogHelper.stopDnsSync(TAG, "load config verify failure")
                config3 = prevConfig3
                dnsConfig = prevDnsConfig
                return
            }
            // Initial loads stop here: the config is installed and checked but not saved, and
            // lastUpdateTime is unchanged.
            if (initLoad) {
                return
            }
            // This stamp is what setEnabled later compares against configQueryIntervalSecond.
            config3?.result?.dnsHttpdns?.lastUpdateTime = System.currentTimeMillis()
            // A serialization failure skips the save but keeps the new config installed.
            val newConfigJson: String? = try {
                config3?.let { GsonUtils2.GSON.toJson(it) }
            } catch (e: Exception) {
                null
            }
            if (newConfigJson != null) {
                saveLocalServerConfig(newConfigJson)
            }
        }
    }

    //强制更新或者会根据时间间隔来请求配置
    @Synchronized
    override fun setEnabled(forceUpdate: Boolean) {
        // canRequest gates forced and timed fetches alike.
        if (!canRequest()) {
            return
        }
        if (forceUpdate) {
            LogHelper.startDnsSync(TAG, "force update config")
            requestConfig()
            return
        }
        // A missing or unparsable cache, or one without dnsHttpdns, falls through to a fetch.
        val json = getLocalServerConfig()
        if (json != null) {
            GsonUtils2.fromJson(ServerConfigV2Response::class.java, json)?.let { configV2 ->
                configV2.result?.dnsHttpdns?.let { dnsHttpdns ->
                    val lastUpdateTime: Long = dnsHttpdns.lastUpdateTime
                    // Whole seconds since the cached stamp. With an interval of 600, a copy
                    // stamped 300 s ago returns without fetching; at 600 s or more it fetches,
                    // because the check is strictly less-than.
                    val timeInterval: Long = (System.currentTimeMillis() - lastUpdateTime) / 1000
                    LogHelper.startDnsSync(TAG, "interval[" + timeInterval + "] server config last update time::" + dnsHttpdns.lastUpdateTime)
                    if (timeInterval < dnsHttpdns.configQueryIntervalSecond) {
                        LogHelper.startDnsSync(TAG, "time interval[" + timeInterval + "] < configFetchIntervalLimit [" + dnsHttpdns.configQueryIntervalSecond + "], don't request config ")
                        return
                    }
                }
            }
        }
        requestConfig()
    }

    override fun getCacheKey(): String = "server_config_v2"


    override fun isHostValid(host: String): Boolean {
        // Exclusions are checked first by exact match. Then the first support entry that the host
        // equals or ends with at a dot boundary accepts the host. No config gives false.
        dnsConfig?.let {
            it.notSupportDomains?.let {
                // Exclusion is exact: excluding "a.example.com" does not exclude
                // "b.a.example.com".
                if (it.contains(host)) {
                    LogHelper.startDnsSync(TAG, "host:$host in not support domains, use local dns")
                    return false
                }
            }
            it.supportDomains?.forEach {
                // An entry without a leading dot gets one, so "example.com" matches
                // "api.example.com" but not "myexample.com". An entry ".example.com" matches
                // subdomains and the exact string ".example.com", but not "example.com". Matching
                // is case-sensitive.
                if (host == it || host.endsWith(if (it.startsWith(".")) it else ".$it", false)) {
                    LogHelper.startDnsSync(TAG, "host:$host in support domains")
                    return true
                }
            }
        }
        return false
    }
}
