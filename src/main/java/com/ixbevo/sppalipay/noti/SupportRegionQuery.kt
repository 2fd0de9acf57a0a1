/*
 * Asks SppAlipaySdk whether the given region is supported.
 */
package com.ixbevo.sppalipay.noti

import com.ixbevo.sppalipay.SppAlipaySdk

class SupportRegionQuery(private val region: String) : () -> Boolean {
    override fun invoke(): Boolean = SppAlipaySdk.isSupportedRegion(region)
}
