/*
 * Manages the DNS server configuration in its first response format: fetching it over HTTP,
 * checking it, saving it locally and mapping it into the shared DnsConfigData. setEnabled fetches
 * when forced, or once the cached copy is older than its configQueryIntervalSecond. requestConfig
 * passes a non-empty 200 body to applyConfig, which also handles the initial load. onConfigParsed
 * sets both config2 and dnsConfig, and applyConfig restores both if the check fails.
 */
package com.dalveren.httpdns.dns.serverconfig

import android.text.TextUtils
import com.dalveren.httpdns.DnsManager
import com.dalveren.httpdns.entity.DnsConfigData
import com.dalveren.httpdns.entity.ServerConfigV1Response
import com.dalveren.httpdns.network.HttpDnsHeaders
import com.dalveren.httpdns.utils.GsonUtils2
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import text.LogHelper

class ServerConfigV1: ServerConfigBase(), ServerConfigStore2 {

    companion object {
        private const val TAG = "ServerConfigV1"
    }

    @Volatile
    var config2: ServerConfigV1Response? = null

    override fun getConfig(): DnsConfigData? {
        return dnsConfig
    }

    override fun onConfigParsed(o: Any) {
        (o as ServerConfigV1Response).let {
            config2 = it
            dnsConfig = DnsConfigData(it.serverIPs, it.degradePeriodSecond, it.supportDomains, null, it.freqLimit, it.configQueryIntervalSecond, it.lastUpdateTime)
            DnsManager.settings.onServerConfigLoadListener
        }
    }

    override fun refresh() {
        loadServerConfig(ServerConfigV1Response::class.java)
    }

    /**
     * Sends a GET for the configs endpoint on a host chosen by testMode, with a seconds timestamp.
     * state is 1 while the call is in flight, and each callback sets it back to 0.
     */
    fun requestConfig() {
        val time: Long = System.currentTimeMillis()
        val timestamp = time / 1000
        val host = if (DnsManager.settings.testMode) { "gslb." + "sgw.test.corp.example" } else { "gslb." + "sgw.corp-mobile.example" }
        val url = String.format("https://%s/%s/configs?timestamp=", host, DnsManager.settings.appName) + timestamp
        LogHelper.startDnsSync(TAG, "start request config ")
        state = 1
        val request  = Request.Builder().url(url).apply {
            val headers = HttpDnsHeaders.buildHeaders(url, null)
            headers.forEach {
                val value = it.value ?: return@forEach
                this.addHeader(it.key, value)
            }
        }.build()
        val client = HttpDnsHeaders.sharedClient ?: return
        client.newCall(request)?.enqueue(object : Callback{
            override fun onFailure(call: Call, e: IOException) {
                state = 0
                LogHelper.stopDnsSync(TAG, "request config exception message:" + e.message)
            }

            override fun onResponse(call: Call, resp: Response) {
                state = 0
                // Only a 200 response with a non-empty body is applied, with initLoad false so
                // that it is saved. The response is closed either way.
                if (resp.code == 200) {
                    resp.body?.string()?.let {
                        LogHelper.startDnsSync(ServerConfigV1.TAG, "[response] config data: \n$url\n$it")
                        if (!TextUtils.isEmpty(it)) {
                            applyConfig(it, false)
                        }
                    }
                }
                resp.close()
            }
        })
    }

    override fun applyConfig(json: String, initLoad: Boolean) {
        // A null parse is ignored. With initLoad true, a config that passes the check is installed
        // but not saved, and its lastUpdateTime is left as parsed.
        val config: ServerConfigV1Response? = GsonUtils2.fromJson(ServerConfigV1Response::class.java, json)
        if (null != config) {
            // Order matters: the config is installed before verification. One failing the check
            // is rolled back and never saved.
            val prevConfig2 = config2
            val prevDnsConfig = dnsConfig
            onConfigParsed(config)
            if (!androidx.appcompat.resources.DnsDataVerify.j(this.dnsConfig)) {
                LogHelper.stopDnsSync(TAG, "load config verify failure")
                config2 = prevConfig2
                dnsConfig = prevDnsConfig
                return
            }
            if (initLoad) {
                return
            }
            // Stamping now before saving sets the time that setEnabled later measures the fetch
            // interval from.
            config2?.lastUpdateTime = System.currentTimeMillis()
            // A serialization failure skips the save but leaves the new config installed.
            var result: String? = try {
                config2?.let { GsonUtils2.GSON.toJson(it) }
            } catch (e: Exception) {
                null
            }
            if (result != null) {
                saveLocalServerConfig(result)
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
            requestConfig()
            LogHelper.startDnsSync(TAG, "force update config")
            return
        }
        // startTime only feeds the elapsed time shown in the skip log.
        val startTime = System.currentTimeMillis()
        var json = ""
        val cacheJson = getLocalServerConfig()
        if (cacheJson != null) {
            //读缓存
            json = cacheJson
            val config = GsonUtils2.fromJson(ServerConfigV1Response::class.java, json)
            if (null != config) {
                // Age of the cached copy in whole seconds. With configQueryIntervalSecond 3600, a
                // copy saved 1800 s ago skips the fetch and one saved 4000 s ago fetches. A
                // missing or unparsable cache always fetches.
                val duration = (System.currentTimeMillis() - config.lastUpdateTime) / 1000
                LogHelper.startDnsSync("ServerConfigBase", " interval[" + duration + "] server config last update time::" + config.lastUpdateTime)
                if (duration < config.configQueryIntervalSecond) {
                    LogHelper.startDnsSync("ServerConfigBase", "time interval[$duration] < configFetchIntervalLimit [${config.configQueryIntervalSecond}], not request config, time:[" + (System.currentTimeMillis() - startTime) + "]")
                    return
                }
            }
        }
        requestConfig()
    }

    override fun getCacheKey(): String = "server_config_v1"

    override fun isHostValid(host: String): Boolean {
        try {
            // Only exact membership counts: with "example.com" listed, "api.example.com" is
            // rejected. No config or no list gives false.
            dnsConfig?.supportDomains?.let {
                return it.contains(host)
            }
        } catch (e: Exception) {}
        return false
    }

}
