/*
 * Launch inputs: URL, user agent, decode config string and optional callback.
 */
package com.ixbevo.sppalipay.proto

data class AlipayLaunchMPMFlowData(
    val url: String?,
    val userAgent: String?,
    val acDecodeConfig: String?,
    val callback: AlipayCallback?,
)
