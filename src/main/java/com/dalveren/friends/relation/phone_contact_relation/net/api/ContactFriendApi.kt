/*
 * Declares the Retrofit endpoints for contact friends: user info, red badge, privacy and friend
 * settings, latest activity, and paged two-way relation ids. Callers take the single proxy from
 * getInstance, build a Call from a request bean, then run it themselves. Nothing goes over the
 * network until that Call is executed or enqueued. Each path is relative and is resolved against
 * the base URL of env.retrofit().
 */
package com.dalveren.friends.relation.phone_contact_relation.net.api

import com.dalveren.friendcommon.base.net.BaseDataResponse
import com.dalveren.friendcommon.base.net.BaseResponse
import com.dalveren.friendcommon.phonecontact.net.bean.SetPrivacySettingRequest
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.FriendUserIdList
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.GetFriendInfoResponse
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.UpdateFriendPrivacySettingRequest
import com.dalveren.friends.base.env.env
import com.dalveren.friends.relation.phone_contact_relation.net.bean.GetFriendsPrivacySettingsResponse
import com.dalveren.friends.relation.phone_contact_relation.net.bean.GetTwoWayRelationUserIdRequest
import com.dalveren.friends.relation.phone_contact_relation.net.bean.GetTwoWayRelationUserIdResponse
import com.dalveren.friends.status.service.bean.GetRedBadgeRequest
import com.dalveren.friends.status.service.bean.GetRedBadgeResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ContactFriendApi {

    companion object {
        /**
         * Created once, when the companion is first used, from env.retrofit(). Every getInstance
         * call returns this same proxy, so its base URL and converters are fixed from then on.
         */
        private val instance: ContactFriendApi = env.retrofit().create(ContactFriendApi::class.java)

        fun getInstance(): ContactFriendApi = instance
    }

    @POST("api/v4/friends/get_user_info")
    fun getUserInfo(@Body req: FriendUserIdList): Call<BaseDataResponse<GetFriendInfoResponse>>

    @POST("api/v4/friends/get_red_dot")
    fun getChatListIconRedBadgeInfo(@Body req: GetRedBadgeRequest): Call<BaseDataResponse<GetRedBadgeResponse>>

    /**
     * The data type is Any, so the caller gets whatever shape the converter builds and must
     * inspect it itself.
     */
    @GET("api/v4/basic/get_privacy_setting")
    fun getPrivacySettings(@Query("userid") userid: Long): Call<BaseDataResponse<Any>>

    @POST("api/v4/basic/set_privacy_setting")
    fun setPrivacySettings(@Body req: SetPrivacySettingRequest): Call<BaseResponse>

    @GET("api/v4/social/get_user_latest_activity")
    fun getLatestActivity(@Query("userid") userid: Long): Call<BaseDataResponse<Any>>

    @GET("api/v4/friends/get_friend_setting")
    fun getFriendPrivacySetting(): Call<BaseDataResponse<GetFriendsPrivacySettingsResponse>>

    @POST("api/v4/friends/update_friend_setting")
    fun updateFriendPrivacySettings(@Body req: UpdateFriendPrivacySettingRequest): Call<BaseDataResponse<Any>>

    /**
     * Paged sync: send the last sync version, a cursor and a limit. The response's cursor is what
     * the next request should carry, and its version marks what this sync reached.
     */
    @POST("api/v4/friends/get_bidirectional_relation_userid_by_version")
    fun getTwoWayUseridByVersion(@Body req: GetTwoWayRelationUserIdRequest): Call<BaseDataResponse<GetTwoWayRelationUserIdResponse>>


}
