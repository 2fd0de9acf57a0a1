package com.google.mlkit.vision.common.internal

import okhttp3.utils.AddressHelper
import okhttp3.utils.ShpOKHttpContext

/**
 * The httpdns IP filter, under the short name the shrinker gave it: which of a host's resolved
 * IPs the OkHttp address blacklist (ShpOKHttpConfig) holds.
 */
object h {

    /** The IPs of ips that are blacklisted, in their order; empty for a null list. */
    @JvmStatic
    fun a(ips: List<String>?): List<String> {
        val filtered = ArrayList<String>()
        if (ips == null) {
            return filtered
        }
        val blacklist = ShpOKHttpContext.get().config.addressBlackList
        for (ip in ips) {
            if (AddressHelper.ipExistsInBlacklist(ip, blacklist)) {
                filtered.add(ip)
            }
        }
        return filtered
    }
}
