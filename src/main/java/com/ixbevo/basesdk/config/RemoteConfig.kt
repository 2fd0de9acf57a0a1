package com.ixbevo.basesdk.config

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixbevo.basesdk.DalneZo
import com.ixbevo.basesdk.constant.AppEdition

object RemoteConfig {
    /**
     * Computed once on first use, so set DalneZo.environment before any config read. An
     * unlisted edition gives an empty prefix.
     */
    val moduleNamePrefix by lazy {
        val prefixLazy = when (DalneZo.environment) {
            AppEdition.SHOPEE -> "sppsdkshopee_"
            AppEdition.PARTNER -> "sppsdkpartner_"
            AppEdition.SHOPEE_PAY -> "sppsdkshopeepay_"
            AppEdition.SHOPEE_SELLER -> "sppsdkshopeeseller_"
            else -> ""
        }
        prefixLazy
    }

    /**
     * 获取远程配置布尔值，如果远程配置中不存在该key，则使用默认值
     */
    @JvmStatic
    fun getBooleanConfig(
        module: String,
        key: String,
        defaultValue: Boolean
    ): Boolean {
        val sdkDependency = when (DalneZo.environment) {
            else -> DalneZo.configProvider
        }
        // The module name is the edition prefix plus module, e.g. SHOPEE with
        // "blur_config_android" gives "sppsdkshopee_blur_config_android".
        return sdkDependency.getBooleanConfig(
            StringBuilder(moduleNamePrefix).append(module).toString(), key, defaultValue
        )
    }

    /**
     * Like getBooleanConfig, but the module name is read as given, without the edition prefix.
     */
    @JvmStatic
    fun getBooleanConfig2(
        module: String,
        key: String,
        defaultValue: Boolean
    ): Boolean {
        return DalneZo.configProvider.getBooleanConfig(module, key, defaultValue)
    }

    /**
     * Like getIntConfig, but the module name is read as given, without the edition prefix.
     */
    @JvmStatic
    fun getIntConfig2(
        module: String,
        key: String,
        defaultValue: Int
    ): Int {
        return DalneZo.configProvider.getIntConfig(module, key, defaultValue)
    }

    /**
     * Like getStringConfig, but the module name is read as given, without the edition prefix.
     */
    @JvmStatic
    fun getStringConfig2(
        module: String,
        key: String,
        defaultValue: String?
    ): String? {
        return DalneZo.configProvider.getStringConfig(module, key, defaultValue)
    }

    /**
     * 获取远程配置整型值，如果远程配置中不存在该key，则使用默认值
     */
    @JvmStatic
    fun getIntConfig(
        module: String,
        key: String,
        defaultValue: Int
    ): Int {
        val sdkDependency = when (DalneZo.environment) {
            else -> DalneZo.configProvider
        }
        return sdkDependency.getIntConfig(
            StringBuilder(moduleNamePrefix).append(module).toString(), key, defaultValue
        )
    }

    /**
     * 获取远程配置字符串值，如果远程配置中不存在该key，则使用默认值
     */
    @JvmStatic
    fun getStringConfig(
        module: String,
        key: String,
        defaultValue: String?
    ): String? {
        val sdkDependency = when (DalneZo.environment) {
            else -> DalneZo.configProvider
        }
        return sdkDependency.getStringConfig(
            StringBuilder(moduleNamePrefix).append(module).toString(), key, defaultValue
        )
    }

    /**
     * 读取 blur_config_android 模块中的字符串列表配置，不存在或解析失败时返回默认值
     * @param key String
     * @param defVal List<String>
     * @return List<String>
     */
    @JvmStatic
    fun getStringList(key: String, defVal: List<String>): List<String> {
        // A null default means a missing key skips parsing and returns defVal.
        getStringConfig("blur_config_android", key, null)
            ?.let { json ->
                try {
                    val type = object : TypeToken<List<String>>() {}.type
                    // Gson returns null for empty JSON, hence ?: defVal. Malformed JSON throws and
                    // also falls back to defVal.
                    return Gson().fromJson<List<String>>(json, type) ?: defVal
                } catch (e: java.lang.Exception) {
                }
            }
        return defVal
    }
}
