package com.ixbevo.network.gateway.interceptor.impl

import com.google.gson.JsonParser
import com.ixbevo.network.gateway.api.GatewayManager
import com.ixbevo.network.gateway.util.GatewayLogger

/**
 * Decides whether a url belongs to a privacy API whose details are kept out of the network logs.
 * The global config supplies a log toggle and a JSON list of path prefixes, each read lazily once.
 * These prefixes are merged with a fixed list and matched against the start of the url.
 */
object PrivacyApiChecker {

    // 写死数据
    private val privacyPathPrefixes: List<String> = listOf("/card/v1/")

    // ccms enable log toggle, default to enable
    private val logToggle: Boolean by lazy {
        // The value is read once on first use; later config changes in the same process are not
        // picked up.
        val ret = GatewayManager.getGlobalConfig().getBoolean("api_log_enabled", true)
        GatewayLogger.info(
            "RequestLogCCMS",
            "enableLogToggle, ret:"+ret.toString()
        )
        ret
    }

    // ccms 配置的隐私接口
    private val privacyApis: List<String> by lazy {
        // The config value is expected to be a JSON array of strings. A missing value gives an
        // empty list, and on a parse error the entries added before the error are kept.
        val ret: MutableList<String> = ArrayList()
        try {
            val retStr =
                GatewayManager.getGlobalConfig().getString("log_blacklist_req_paths", null)
            if (retStr != null) {
                val parsed = JsonParser.parseString(retStr)
                for (item in parsed.asJsonArray) {
                    ret.add(item.asString)
                }
            }
        } catch (e: Exception) {
            GatewayLogger.error(
                "RequestLogCCMS",
                "privacyApis, parse ccms err:${e.message}"
            )
        }
        GatewayLogger.info(
            "RequestLogCCMS",
            "privacyApis, ret:" + ret
        )
        ret
    }

    fun isPrivacyApi(url: String?): Boolean {
        if (url==null || url.isEmpty()) {
            // url 为空，不视为隐私接口
            return false
        }
        // With the toggle off, every non-empty url counts as private, which reduces all logging to
        // the minimal form.
        if (!logToggle) {
            // 任意接口 命中  log toggle 关闭状态
            GatewayLogger.info(
                "RequestLogCCMS",
                "isPrivacyApi, enableLogToggle false"
            )
            return true
        }
        val privacyMergePaths: MutableList<String> = ArrayList(privacyApis)
        privacyMergePaths.addAll(privacyPathPrefixes)
        // This is a plain prefix match: "/card/v1/info" matches the built-in "/card/v1/", but
        // "/card/v2/info" matches only if the config lists it.
        val ret = privacyMergePaths.any { path -> url.startsWith(path) }
        GatewayLogger.info(
            "RequestLogCCMS",
            "isPrivacyApi, ret:" + ret.toString()
        )
        return ret
    }

}
