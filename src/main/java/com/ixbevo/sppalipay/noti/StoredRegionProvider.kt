/*
 * Reads the saved region string from the sp_spp_alipay preferences and logs each lookup. It
 * returns null when no application is available or no region is stored.
 */
package com.ixbevo.sppalipay.noti

import android.content.Context
import com.ixbevo.sppalipay.SppAlipaySdk

object StoredRegionProvider : () -> String? {
    override fun invoke(): String? {
        val context = SppAlipaySdk.getApplication()
        val name = "sp_spp_alipay"
        val sharedPreferences = if (context == null) null else context.getSharedPreferences(name, Context.MODE_PRIVATE)
        val string = sharedPreferences?.getString("region", null)
        SppAlipaySdk.logger?.info("SppAlipayFZUtil", "getRegion, ret:$string")
        return string
    }
}
