/*
 * Reads the ignore_is_support_region flag from the sp_spp_alipay preferences. It returns true when
 * the flag is stored as true and null otherwise, also when no application is available, so it
 * never returns false.
 */
package com.ixbevo.sppalipay.noti

import android.content.Context
import com.ixbevo.sppalipay.SppAlipaySdk

object IgnoreSupportRegionProvider : () -> Boolean? {
    override fun invoke(): Boolean? {
        val context = SppAlipaySdk.getApplication()
        val name = "sp_spp_alipay"
        val sharedPreferences = if (context == null) null else context.getSharedPreferences(name, Context.MODE_PRIVATE)
        val ifTrue = if (sharedPreferences?.getBoolean("ignore_is_support_region", false) == true) true else null
        SppAlipaySdk.logger?.info("SppAlipayFZUtil", "getIgnoreIsSupportRegion, ret:$ifTrue")
        return ifTrue
    }
}
