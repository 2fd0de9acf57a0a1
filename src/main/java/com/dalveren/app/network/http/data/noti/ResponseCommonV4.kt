/*
 * Converts a V4 common reply into the legacy ResponseCommon by seeding a builder with data and
 * overlaying the V4 error message and code.
 */
package com.dalveren.app.network.http.data.noti

import com.dalveren.app.network.http.data.BaseResponseV4
import com.dalveren.protocol.action.ResponseCommon

data class ResponseCommonV4(
    private val data: ResponseCommon
) : BaseResponseV4<ResponseCommon>() {
    override fun getLegacyResponse(): ResponseCommon {
        val builder = ResponseCommon.Builder(data)
        builder.err_message(errorMsg)
        // A missing errorCode becomes 0.
        builder.errcode(errorCode?.toInt() ?: 0)
        return builder.build()
    }
}
