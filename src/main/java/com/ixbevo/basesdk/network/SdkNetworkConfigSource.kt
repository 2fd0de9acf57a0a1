/*
 * Supplies the network library with host and server-certificate settings, read as JSON strings
 * from ConfigProvider under an environment-specific namespace and parsed with JsonUtil2. Each
 * getter reads the config afresh and returns null when the key is absent or yields nothing usable;
 * refresh does nothing.
 */
package com.ixbevo.basesdk.network

import android.content.Context
import text.LogHelper
import com.google.gson.reflect.TypeToken
import com.ixbevo.basesdk.DalneZo
import com.ixbevo.basesdk.constant.AppEdition
import com.ixbevo.basesdk.module.ConfigProvider
import com.ixbevo.basesdk.proxy.SppProxy
import com.ixbevo.basesdk.util.JsonUtil2
import com.ixbevo.network.config.InterceptHostConfig
import com.ixbevo.network.config.ConfigProvider as NetworkConfigSource
import com.ixbevo.network.config.ServerCertConfig

/**
 * Configuration
 */
class SdkNetworkConfigSource(context: Context) : NetworkConfigSource {
    companion object {
        @JvmStatic
        fun getNetworkConfigName(): String {
            val environment: AppEdition = DalneZo.environment
            var configName = ""
            // Same mapping as in GatewayNetworkConfig: SHOPEE and SHOPEE_LITE share a name and
            // unlisted editions keep the empty initial value.
            configName = when (environment) {
                AppEdition.PARTNER -> "sppsdkpartner_network_config"
                AppEdition.SHOPEE, AppEdition.SHOPEE_LITE -> "sppsdkshopee_network_config"
                AppEdition.SHOPEE_PAY -> "sppsdkshopeepay_network_config"
                AppEdition.MITRA ->
                    "sppsdkmitra_network_config"
                AppEdition.SHOPEE_SELLER -> "shopeeseller_sppsdkshopee_network_config"
                else -> configName
            }
            return configName
        }
    }

    /**
     * Fetched lazily on the first getter call.
     */
    private val moduleProvider by lazy {
        SppProxy.getProxy(ConfigProvider::class.java)
    }

    override fun refresh() {}

    override fun getAppCert(): InterceptHostConfig? {
        val hostString = moduleProvider.getStringConfig(getNetworkConfigName(), "security_hosts", null)
        LogHelper.logInfo("SpwNetworkConfigSource", "[getInterceptorHosts] config --> $hostString")
        if (hostString == null) return null
        val hosts = ArrayList<String>()
        // The anonymous TypeToken subclass captures the List<String> type, which a plain class
        // literal cannot carry.
        val typeToken = object : TypeToken<List<String>>() {}.type
        val list = JsonUtil2.fromJson<List<String>>(hostString, typeToken)
        if (list != null) {
            hosts.addAll(list)
        }
        // E.g. "["a.com","b.com"]" gives a config with both hosts, while "[]" or a null parse
        // result gives null.
        return if (hosts.isEmpty()) null else InterceptHostConfig(hosts)
    }

    override fun getServerCert(): ServerCertConfig? {
        val configString = moduleProvider.getStringConfig(getNetworkConfigName(), "server_cert_config", null)
        LogHelper.logInfo("SpwNetworkConfigSource", "[getServerCertConfig] configString --> $configString")
        if (configString == null) return null
        // An Error thrown while parsing is logged and turned into null.
        return  try {
            JsonUtil2.fromJson(configString, ServerCertConfig::class.java)
        } catch (e: Error) {
            LogHelper.logErrorWithCause("SpwNetworkConfigSource", "getServerCertConfig, error", e)
            null
        }
    }

}
