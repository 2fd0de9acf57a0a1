/*
 * Pairs an SDK action payload with an AlipayCallback; both may be null.
 */
package com.ixbevo.sppalipay.proto

data class AlipayHandleActionMPMFlowData(
    val sdkActionPayload: String?,
    val callback: AlipayCallback?,
)
