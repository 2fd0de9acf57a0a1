/*
 * Fetches the Alipay+ acceptance-mark logos for a region when invoked, maps each one to the proto
 * logo type, and returns them with the region and the notification flag, logging the result.
 */
package com.ixbevo.sppalipay

import com.iap.android.mppclient.basic.AlipayPlusClient
import com.ixbevo.sppalipay.proto.CurrentRegionAcceptanceMarkLogosData
import com.ixbevo.sppalipay.proto.MPPAcceptanceMarkLogoData

class GetRegionAcceptanceMarkLogos(
    private val region: String,
    private val userRegion: String?,
    private val showNoti: Boolean
) : Function0<CurrentRegionAcceptanceMarkLogosData?> {

    override fun invoke(): CurrentRegionAcceptanceMarkLogosData? {
        val logos = AlipayPlusClient.getInstance()
            .getAcceptanceMarkLogos(SppAlipaySdk.application, userRegion, region)
        val ret = CurrentRegionAcceptanceMarkLogosData(
            region = region,
            logos = logos?.map {
                MPPAcceptanceMarkLogoData(
                    logoUrl = it.logoUrl,
                    logoName = it.logoName
                )
            },
            isSupport = showNoti
        )
        SppAlipaySdk.logger?.info("SppAlipaySDK", "getCurrentRegionAcceptanceMarkLogos, ret:$ret")
        return ret
    }
}
