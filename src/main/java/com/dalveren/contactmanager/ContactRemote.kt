package com.dalveren.contactmanager

import com.dalveren.contactmanager.bean.GetUserInfoByPhonesRequest
import com.dalveren.contactmanager.bean.GetUserInfoByPhonesResponse
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.network.gateway.api.GatewayRequest
import text.LogHelper

/**
 * The gateway call of the contact manager: asks the server which accounts the device's phone
 * numbers belong to.
 */
internal object ContactRemote {

    private const val PATH_GET_USER_INFO_BY_PHONES = "/contact/get_user_info_by_phones"

    /**
     * Sends one batch synchronously (callers run it on an IO dispatcher). Returns null when the
     * request fails or the server answers with an error, so callers fall back to local data.
     */
    fun getUserInfoByPhones(request: GetUserInfoByPhonesRequest, queryType: Int): GetUserInfoByPhonesResponse? {
        val gatewayRequest = GatewayRequest.Builder<GetUserInfoByPhonesResponse>().apply {
            path = PATH_GET_USER_INFO_BY_PHONES
            body = request
            queryParams = hashMapOf("query_type" to queryType.toString())
            responseType = GetUserInfoByPhonesResponse::class.java
            method = "POST"
        }.build()
        return try {
            val response = GatewayDispatcher.getInstance().execute(gatewayRequest)
            if (response.isSuccess()) {
                response.data
            } else {
                LogHelper.logInfo(ContactManager.TAG, "[getUserInfoByPhones] code = ${response.code}, message = ${response.message}")
                null
            }
        } catch (e: Exception) {
            LogHelper.logInfo(ContactManager.TAG, "[getUserInfoByPhones] failed: ${e.message}")
            null
        }
    }
}
