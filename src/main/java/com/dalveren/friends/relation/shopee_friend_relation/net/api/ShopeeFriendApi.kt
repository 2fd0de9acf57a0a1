/*
 * Declares the Retrofit endpoints for friend sync, blocking, new-friend listing, dismissal and
 * deletion, plus getting and setting the hide-from-contact account option. Each method returns an
 * unexecuted Call, which the caller must execute or enqueue. The friend endpoints wrap their
 * payload in BaseDataResponse, while dismissal and setting the hide option return a plain
 * BaseResponse.
 */
package com.dalveren.friends.relation.shopee_friend_relation.net.api

import com.dalveren.friendcommon.base.net.BaseDataResponse
import com.dalveren.friendcommon.base.net.BaseResponse
import com.dalveren.friendcommon.phonecontact.net.bean.GetHideFromContactResponse
import com.dalveren.friendcommon.phonecontact.net.bean.SetHideFromContactRequest
import com.dalveren.friendcommon.relation.shopee_friend_relation.net.bean.BlockFriendsRequest
import com.dalveren.friendcommon.relation.shopee_friend_relation.net.bean.DeleteFriendRequest
import com.dalveren.friends.base.env.env
import com.dalveren.friends.relation.shopee_friend_relation.net.bean.GetNewShopeeFriendsRequest
import com.dalveren.friends.relation.shopee_friend_relation.net.bean.GetNewShopeeFriendsResponse
import com.dalveren.friends.relation.shopee_friend_relation.net.bean.SyncShopeeFriendsRequest
import com.dalveren.friends.relation.shopee_friend_relation.net.bean.SyncShopeeFriendsResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ShopeeFriendApi {

    /**
     * Fetches one page of friend changes: the request carries a cursor and a limit, and the
     * response carries the next cursor and a has_next flag.
     */
    @POST("api/v4/friends/get_friend_diff")
    fun syncShopeeFriends(@Body request: SyncShopeeFriendsRequest):
            Call<BaseDataResponse<SyncShopeeFriendsResponse>>

    @POST("api/v4/friends/update_block_friend")
    fun blockShopeeFriends(@Body request: BlockFriendsRequest):
            Call<BaseDataResponse<Any>>

    @POST("api/v4/friends/get_new_friends")
    fun getNewShopeeFriends(@Body request: GetNewShopeeFriendsRequest):
            Call<BaseDataResponse<GetNewShopeeFriendsResponse>>


    /**
     * Takes no request body.
     */
    @POST("api/v4/friends/dismiss_new_friends")
    fun clearNewShopeeFriends(): Call<BaseResponse>

    @POST("api/v4/friends/delete_friend")
    fun deleteShopeeFriend(@Body request: DeleteFriendRequest):
            Call<BaseDataResponse<Any>>

    /**
     * The only GET endpoint here; every other endpoint is a POST.
     */
    @GET("api/v4/account/basic/get_hide_from_contact")
    fun getHideFromContact(): Call<BaseDataResponse<GetHideFromContactResponse>>

    @POST("api/v4/account/basic/set_hide_from_contact")
    fun setHideFromContact(@Body request: SetHideFromContactRequest): Call<BaseResponse>

    companion object {
        // Built once from env.retrofit() when the companion object is initialised, so every
        // getInstance call returns this same proxy.
        private val instance: ShopeeFriendApi = env.retrofit().create(ShopeeFriendApi::class.java)

        fun getInstance(): ShopeeFriendApi = instance
    }
}
