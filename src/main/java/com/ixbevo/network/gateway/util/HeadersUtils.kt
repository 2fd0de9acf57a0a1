/*
 * Sets headers in a map owned by the caller. Existing keys are matched without regard to case, so
 * a differently cased duplicate is never added.
 */
package com.ixbevo.network.gateway.util

object HeadersUtils {

    @JvmStatic
    fun overwriteHeader(headerKey: String, headerVal: String?, headers: MutableMap<String, String?>) {
        if (headerVal.isNullOrEmpty()) {
            GatewayLogger.debug("HeadersUtils", "需要设置 header ${headerKey}, value 为空")
            return
        }
        for (key in headers.keys) {
            if (key.equals(headerKey, true)) {
                GatewayLogger.debug("HeadersUtils", "需要设置 header ${headerKey}, key = ${key} 开始覆盖")
                headers[key] = headerVal
                return
            }
        }
        GatewayLogger.debug("HeadersUtils", "需要设置 header ${headerKey}, 原本的header里没有 直接设置")
        headers[headerKey] = headerVal
    }

    @JvmStatic
    fun putHeaderIfAbsent(headerKey: String, headerVal: String?, headers: MutableMap<String, String?>) {
        if (headerVal.isNullOrEmpty()) {
            GatewayLogger.debug("HeadersUtils", "需要设置 header ${headerKey}, value 为空")
            return
        }
        for (key in headers.keys) {
            if (key.equals(headerKey, true)) {
                GatewayLogger.debug("HeadersUtils", "需要设置 header ${headerKey}, key = ${key} 已存在, return")
                return
            }
        }
        headers[headerKey] = headerVal
    }
}
