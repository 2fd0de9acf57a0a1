/*
 * Response wrapper: nullable error code, message and data, plus nullable success payload.
 */
package com.ixbevo.sppalipay.api.network

data class RspData<Rsp>(
    val errorCode: Int? = null,
    val errorMsg: String? = null,
    val errorData: String? = null,

    val successData: Rsp? = null
)
