/*
 * Uses the geocoded country code when it is non-empty, and otherwise SppAlipaySdk's current
 * region. For example, a null CountryInfo falls back to the SDK region.
 */
package com.ixbevo.sppalipay.noti

import com.ixbevo.sppalipay.SppAlipaySdk

class RegionResolver(private val countryInfo: CountryInfo?) : () -> String? {
    override fun invoke(): String? =
        if (countryInfo?.countryCode.isNullOrEmpty()) {
            SppAlipaySdk.getCurrentRegion()
        } else {
            countryInfo?.countryCode
        }
}
