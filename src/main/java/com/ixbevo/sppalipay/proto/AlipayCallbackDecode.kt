/*
 * Decoded callback data: action type, SDK action payload, error code and message, all nullable.
 */
package com.ixbevo.sppalipay.proto

data class AlipayCallbackDecode(
    val actionType: String?,
    val sdkActionPayload: String?,
    val errorCode: Int?,
    val errorMsg: String?,
)
