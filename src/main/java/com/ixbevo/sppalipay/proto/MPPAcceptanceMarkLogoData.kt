/*
 * One acceptance mark logo with a required URL and an optional name.
 */
package com.ixbevo.sppalipay.proto

data class MPPAcceptanceMarkLogoData(
    val logoUrl: String,
    val logoName: String?,
)
