package com.dalveren.friends.status.net.api

import com.dalveren.friendcommon.base.net.BaseDataResponse
import com.dalveren.friendcommon.status.net.bean.FriendStatusConfig
import com.dalveren.friends.base.env.env
import com.dalveren.friends.status.net.bean.FriendCampaignResponse
import com.dalveren.friends.status.net.bean.FriendsStatusUpdateData
import com.dalveren.friends.status.net.bean.GetFriendStatusResponse
import com.dalveren.friends.status.net.bean.GetRedDotInfoResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit endpoints of friend status; the paths are relative to the base URL configured in
 * env.retrofit().
 */
interface FriendStatusApi {

    @GET("api/v4/friends/status/get_enable_status")
    fun getFriendStatusEnable(): Call<BaseDataResponse<GetFriendStatusResponse>>

    @GET("api/v4/friends/status/get_campaign_info")
    fun getCampaignInfo(): Call<BaseDataResponse<FriendCampaignResponse>>

    @GET("api/v4/friends/status/get_settings")
    fun getFriendsStatusSettings(): Call<BaseDataResponse<FriendStatusConfig>>

    @GET("api/v4/friends/status/get_unread_status_count")
    fun getUnreadStatusCount(): Call<BaseDataResponse<FriendsStatusUpdateData>>

    @GET("api/v4/friends/status/get_unread_interaction_count")
    fun getUnreadInteractionCount(): Call<BaseDataResponse<FriendsStatusUpdateData>>

    @GET("api/v4/friends/status/get_bubble_display_info")
    fun getStatusBubbleDisplayInfo(@Query("event_source_type") eventSourceType: Int): Call<BaseDataResponse<GetRedDotInfoResponse>>

    companion object {
        // Built once, when first asked for.
        @get:JvmName("instanceLazy")
        private val instance: FriendStatusApi by lazy { env.retrofit().create(FriendStatusApi::class.java) }

        fun getInstance(): FriendStatusApi = instance
    }
}
