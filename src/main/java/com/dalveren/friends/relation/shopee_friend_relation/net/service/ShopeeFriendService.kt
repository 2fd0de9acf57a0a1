/*
 * Turns each ShopeeFriendApi call into a blocking call. Every method builds its call from the
 * shared api, runs it with execute() on the caller's thread, and returns the response body cast to
 * the expected wrapper type. The result is null when there is no body. A transport failure
 * surfaces as IOException, so callers must catch it and must stay off the main thread.
 */
package com.dalveren.friends.relation.shopee_friend_relation.net.service

import com.dalveren.friendcommon.base.net.BaseDataResponse
import com.dalveren.friendcommon.base.net.BaseResponse
import com.dalveren.friendcommon.relation.shopee_friend_relation.net.bean.BlockFriendsRequest
import com.dalveren.friendcommon.relation.shopee_friend_relation.net.bean.DeleteFriendRequest
import com.dalveren.friends.relation.shopee_friend_relation.net.api.ShopeeFriendApi
import com.dalveren.friends.relation.shopee_friend_relation.net.bean.GetNewShopeeFriendsRequest
import com.dalveren.friends.relation.shopee_friend_relation.net.bean.GetNewShopeeFriendsResponse
import com.dalveren.friends.relation.shopee_friend_relation.net.bean.SyncShopeeFriendsRequest
import com.dalveren.friends.relation.shopee_friend_relation.net.bean.SyncShopeeFriendsResponse
import java.io.IOException

class ShopeeFriendService {

    companion object {
        /**
         * One shared instance that callers reach through INSTANCE; the class keeps no per-call
         * state.
         */
        val INSTANCE = ShopeeFriendService()
    }

    /**
     * The api is fetched on first use rather than when the service is built.
     */
    private val shopeeFriendApi: ShopeeFriendApi by lazy { ShopeeFriendApi.getInstance() }

    @Throws(IOException::class)
    fun blockShopeeFriends(request: BlockFriendsRequest): BaseDataResponse<Any>? {
        // The block endpoint also does unblocking; the repository sends block and unblock ids in
        // separate requests.
        return shopeeFriendApi.blockShopeeFriends(request).execute().body() as BaseDataResponse<Any>?
    }

    @Throws(IOException::class)
    fun clearUnreadShopeeFriends(): BaseResponse? {
        return shopeeFriendApi.clearNewShopeeFriends().execute().body() as BaseResponse?
    }

    @Throws(IOException::class)
    fun deleteShopeeFriend(request: DeleteFriendRequest): BaseDataResponse<Any>? {
        return shopeeFriendApi.deleteShopeeFriend(request).execute().body() as BaseDataResponse<Any>?
    }

    @Throws(IOException::class)
    fun getNewShopeeFriends(request: GetNewShopeeFriendsRequest): BaseDataResponse<GetNewShopeeFriendsResponse>? {
        return shopeeFriendApi.getNewShopeeFriends(request).execute().body() as BaseDataResponse<GetNewShopeeFriendsResponse>?
    }

    @Throws(IOException::class)
    fun syncShopeeFriends(request: SyncShopeeFriendsRequest): BaseDataResponse<SyncShopeeFriendsResponse>? {
        return shopeeFriendApi.syncShopeeFriends(request).execute().body() as BaseDataResponse<SyncShopeeFriendsResponse>?
    }
}
