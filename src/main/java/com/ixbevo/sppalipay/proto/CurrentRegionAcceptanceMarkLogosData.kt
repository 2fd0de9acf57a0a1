/*
 * Marks whether a non-null region is supported, with an optional list of logos.
 */
package com.ixbevo.sppalipay.proto

data class CurrentRegionAcceptanceMarkLogosData(
    val region: String,
    val isSupport: Boolean,
    val logos: List<MPPAcceptanceMarkLogoData>?,
)
