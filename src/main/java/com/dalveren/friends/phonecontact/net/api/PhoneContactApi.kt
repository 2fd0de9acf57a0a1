/*
 * Declares the Retrofit GET endpoint that fetches a user's phone, sending the signature and user
 * id as query parameters. The shared implementation is created from env.retrofit() when the
 * companion is first accessed.
 */
package com.dalveren.friends.phonecontact.net.api

import com.dalveren.friendcommon.base.net.BaseDataResponse
import com.dalveren.friendcommon.phonecontact.net.bean.GetUserPhoneResponse
import com.dalveren.friends.base.env.env
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

internal interface PhoneContactApi {

    @GET("api/v4/friends/get_user_phone")
    fun getUserPhone(
        @Query("signature") signature: String,
        @Query("user_id") userId: Long
    ): Call<BaseDataResponse<GetUserPhoneResponse>>

    companion object {
        val instance: PhoneContactApi = env.retrofit().create(PhoneContactApi::class.java)
    }
}
