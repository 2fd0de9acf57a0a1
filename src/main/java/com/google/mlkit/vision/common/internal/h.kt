package com.google.mlkit.vision.common.internal

import com.beeasy.toppay.R
import okhttp3.utils.AddressHelper
import okhttp3.utils.ShpOKHttpContext

/**
 * The httpdns IP filter, under the short name the shrinker gave it: which of a host's resolved
 * IPs the OkHttp address blacklist (ShpOKHttpConfig) holds. The shrinker gave the same name to
 * the log uploader's log file finder (LogUploader.logFileFinder), which holds no state: h() gives
 * this one instance. h and e are the attribute arrays (R.styleable) of PVerificationInput and
 * BaseButton, which the shrinker also placed here.
 */
object h {

    @JvmField
    val h: IntArray = R.styleable.PVerificationInput

    @JvmField
    val e: IntArray = R.styleable.BaseButton

    operator fun invoke(): h = this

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
