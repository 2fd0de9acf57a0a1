/*
 * Reads the ignore_limit flag from the sp_spp_alipay preferences and inverts it. A stored true
 * returns false; a false or missing flag, or no application, returns null.
 */
package com.ixbevo.sppalipay.noti

import android.content.Context
import com.ixbevo.sppalipay.SppAlipaySdk

object IgnoreLimitProvider : () -> Boolean? {
    override fun invoke(): Boolean? {
        val context = SppAlipaySdk.getApplication()
        val name = "sp_spp_alipay"
        val sharedPreferences = if (context == null) null else context.getSharedPreferences(name, Context.MODE_PRIVATE)
        val ifTrue = if (sharedPreferences?.getBoolean("ignore_limit", false) == true) true else null
        // The log shows the flag before it is inverted, not the value returned.
        SppAlipaySdk.logger?.info("SppAlipayFZUtil", "getIgnoreLimit, ret:$ifTrue")
        return if (ifTrue != null) !ifTrue else null
    }
}
