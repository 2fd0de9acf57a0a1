/*
 * Serves gateway key-value settings from ConfigProvider under a namespace picked from the current
 * DalneZo environment on each call, so a changed environment applies to the next read.
 */
package com.ixbevo.basesdk.network

import com.ixbevo.basesdk.DalneZo
import com.ixbevo.basesdk.config.RemoteConfig
import com.ixbevo.basesdk.constant.AppEdition
import com.ixbevo.basesdk.module.ConfigProvider
import com.ixbevo.basesdk.proxy.SppProxy

/**
 * 配置封装类
 *
 */
class GatewayNetworkConfig : com.ixbevo.network.gateway.api.KeyValueStore {
    //配置管理类
    private val moduleProvider by lazy {
        // The proxy is fetched on first use, not at construction.
        SppProxy.getProxy(ConfigProvider::class.java)
    }

    override fun getInt(): Int {
        val networkConfigName = getNetworkConfigName()
        // No key is taken: this always reads the exchange retry limit, falling back to 3.
        return moduleProvider.getIntConfig(networkConfigName, "spp_gateway_encrypt_exchange_retry_limit", 3)
    }

    override fun getString(key: String, defaultValue: String?): String? {
        val networkConfigName = getNetworkConfigName()
        return moduleProvider.getStringConfig(networkConfigName, key, defaultValue)
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        val networkConfigName = getNetworkConfigName()
        return moduleProvider.getBooleanConfig(networkConfigName, key, defaultValue)
    }

    /**
     * Whether cookie rate reporting is enabled.
     *
     * @return the "enable_cookie_rate_report" switch, true by default.
     */
    override fun isEnabled(): Boolean {
        // Unlike the other reads, this one uses the fixed sppsdk_config namespace through
        // RemoteConfig rather than the environment's name.
        return RemoteConfig.getBooleanConfig2(
            "sppsdk_config",
            "enable_cookie_rate_report",
            true
        )
    }

    private fun getNetworkConfigName(): String {
        val environment: AppEdition = DalneZo.environment
        var or: String = ""
        // SHOPEE and SHOPEE_LITE share one name; any other edition, such as UNKNOWN, falls to else
        // and keeps the empty initial value.
        or = when (environment) {
            AppEdition.PARTNER -> "sppsdkpartner_network_config"
            AppEdition.SHOPEE, AppEdition.SHOPEE_LITE ->
                "sppsdkshopee_network_config"
            AppEdition.SHOPEE_PAY -> "sppsdkshopeepay_network_config"
            AppEdition.MITRA -> "sppsdkmitra_network_config"
            AppEdition.SHOPEE_SELLER -> "shopeeseller_sppsdkshopee_network_config"
            else -> or
        }
        return or
    }


}
