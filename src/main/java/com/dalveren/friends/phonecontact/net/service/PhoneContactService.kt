/*
 * Wraps PhoneContactApi in a blocking call that yields the response body or null. The API instance
 * is resolved lazily on first use, and one INSTANCE is shared.
 */
package com.dalveren.friends.phonecontact.net.service

import com.dalveren.friendcommon.base.net.BaseDataResponse
import com.dalveren.friendcommon.phonecontact.net.bean.GetUserPhoneRequest
import com.dalveren.friendcommon.phonecontact.net.bean.GetUserPhoneResponse
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.phonecontact.net.api.PhoneContactApi

internal class PhoneContactService {

    private val contactFriendApi by lazy { PhoneContactApi.instance }

    fun getUserPhone(request: GetUserPhoneRequest): BaseDataResponse<GetUserPhoneResponse>? {
        var dataResponse: BaseDataResponse<GetUserPhoneResponse>? = null
        try {
            // execute blocks the calling thread until the response arrives; Retrofit's body() is
            // null for non-success HTTP statuses, which also leaves the result null.
            dataResponse = contactFriendApi.getUserPhone(
                request.signature,
                request.userId
            ).execute().body()
        } catch (e: Exception) {
            // Any exception, network or parsing, is logged and swallowed, so callers get the same
            // null they would for an empty body.
            Logger.e(e, "getUserPhone failed")
        }

        return dataResponse
    }

    companion object {
        val INSTANCE = PhoneContactService()
    }
}
