/*
 * Moves Shopee friend data between the server calls in ShopeeFriendService and the local
 * ShopeeFriendStore, through one shared instance. Block and delete go to the server first and
 * change the local store only after the server reports success. Results go to an optional
 * ResultListener. syncShopeeFriends pulls paged changes from a persisted cursor into the store,
 * and getNewShopeeFriends calls it to fill gaps before reading the store. All network calls block
 * the calling thread, and most failures are logged rather than thrown.
 */
package com.dalveren.friends.relation.shopee_friend_relation.service

import com.dalveren.friendcommon.base.net.BaseDataResponse
import com.dalveren.friendcommon.base.net.BaseResponse
import com.dalveren.friendcommon.bridge.bean.GetShopeeFriendListRequest
import com.dalveren.friendcommon.relation.shopee_friend_relation.db.bean.ShopeeFriend
import com.dalveren.friendcommon.relation.shopee_friend_relation.net.bean.BlockFriendsRequest
import com.dalveren.friendcommon.relation.shopee_friend_relation.net.bean.DeleteFriendRequest
import com.dalveren.friends.ResultListener
import com.dalveren.friends.base.config.FeatureEnableHelper
import com.dalveren.friends.base.sp.Preference
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.relation.phone_contact_relation.net.service.PhoneContactFriendService
import com.dalveren.friends.relation.shopee_friend_relation.db.store.ShopeeFriendStore
import com.dalveren.friends.relation.shopee_friend_relation.net.bean.GetNewShopeeFriendsRequest
import com.dalveren.friends.relation.shopee_friend_relation.net.bean.GetNewShopeeFriendsResponse
import com.dalveren.friends.relation.shopee_friend_relation.net.bean.SyncShopeeFriendsRequest
import com.dalveren.friends.relation.shopee_friend_relation.net.bean.SyncShopeeFriendsResponse
import com.dalveren.friends.relation.shopee_friend_relation.net.service.ShopeeFriendService

class ShopeeFriendRepository : ShopeeFriendModule {

    companion object {
        const val TAG = "ShopeeFriendModuleImpl"
        private val instance: ShopeeFriendRepository = ShopeeFriendRepository()

        fun getInstance(): ShopeeFriendRepository = instance
    }

    /**
     * Set only by checkAndUpdateFriendsPrivacySettings and false until a successful fetch returns
     * data.
     */
    var isAutoAddFBFriendEnabled = false
        private set
    var isAutoAddContactFriendEnabled = false
        private set
    /**
     * Holds the last result of a server read of new friends, so getNewShopeeFriends(false) can
     * answer without the network.
     */
    private var newShopeeFriendsCache: List<ShopeeFriend>? = null
    var friendStore: ShopeeFriendStore = ShopeeFriendStore.getInstance()
    /**
     * Read and written through the Preference delegate under the key sync_shopee_friends, so a
     * later sync resumes where the previous one stopped.
     */
    private var syncShopeeFriendCursor by Preference("sync_shopee_friends", "", "friend-pref", true)

    private var hasGotPrivacySettings = false

    fun blockShopeeFriends(request: BlockFriendsRequest, listener: ResultListener<String>?) {
        try {
            // Ids are sent in batches of at most 200; for example, 450 block ids become three
            // requests of 200, 200 and 50.
            request.blockUserIds?.chunked(200)?.forEach { userIdsList ->
                val blockFriendsRequest = BlockFriendsRequest(userIdsList, null)
                val blockShopeeFriends: BaseResponse? =
                    ShopeeFriendService.INSTANCE.blockShopeeFriends(blockFriendsRequest)

                if (blockShopeeFriends?.isSuccess() != true) {
                    Logger.e("blockShopeeFriends error. errorCode:${blockShopeeFriends?.errorCode} errorMsg:${blockShopeeFriends?.errorMsg}")
                    listener?.onFailed("blockShopeeFriends error")
                    // This return sits in an inline forEach, so it leaves the whole method: later
                    // batches, all unblocks and the local store update are skipped. Batches
                    // already sent stay applied on the server.
                    return
                }
            }

            request.unblockUserIds?.chunked(200)?.forEach { userIdsList ->
                val unblockFriendsRequest = BlockFriendsRequest(null, userIdsList)
                val unblockShopeeFriends: BaseResponse? =
                    ShopeeFriendService.INSTANCE.blockShopeeFriends(unblockFriendsRequest)

                if (unblockShopeeFriends?.isSuccess() != true) {
                    Logger.e("blockShopeeFriends error. errorCode:${unblockShopeeFriends?.errorCode} errorMsg:${unblockShopeeFriends?.errorMsg}")
                    listener?.onFailed("blockShopeeFriends error")
                    return
                }
            }

            // The local store changes only after every block and unblock batch has succeeded.
            friendStore.blockOrUnblockShopeeFriends(request)
            listener?.onSuccess()
        } catch (e: Exception) {
            Logger.e(e, "blockShopeeFriends error")
            listener?.onFailed(e.message ?: "")
        }
    }

    fun checkAndUpdateFriendsPrivacySettings(forceUpdate: Boolean) {
        // Settings are fetched once per instance unless forced. hasGotPrivacySettings is set only
        // on success, so a failed fetch is retried on the next call. Exceptions from this fetch
        // are not caught here.
        if (forceUpdate || !hasGotPrivacySettings) {
            // get setting
            val response = PhoneContactFriendService.INSTANCE.getFriendsPrivacySettings()
            if (response?.isSuccess() == true) {
                hasGotPrivacySettings = true

                response.data?.let { data ->
                    isAutoAddFBFriendEnabled = data.addFBFriend
                    isAutoAddContactFriendEnabled = data.addContactFriend
                }
            }
        }
    }

    override fun clearUnreadShopeeFriends() {
        try {
            ShopeeFriendService.INSTANCE.clearUnreadShopeeFriends()
            // Runs only if the server call did not throw; the returned response is not checked.
            newShopeeFriendsCache = null
        } catch (e: Exception) {
            Logger.e(e, "clearUnreadShopeeFriends fail")
        }
    }

    fun deleteShopeeFriend(request: DeleteFriendRequest, listener: ResultListener<String>?) {
        try {
            val deleteShopeeFriendResponse: BaseDataResponse<Any>? =
                ShopeeFriendService.INSTANCE.deleteShopeeFriend(request)

            if (deleteShopeeFriendResponse?.isSuccess() == true) {
                // The local row is removed only after server success and only when friendUid is
                // present.
                request.friendUid?.toLong()?.let { friendUid ->
                    friendStore.deleteShopeeFriend(friendUid)
                }
                listener?.onSuccess()
            } else {
                Logger.e("deleteShopeeFriend error. errorCode:${deleteShopeeFriendResponse?.errorCode} errorMsg:${deleteShopeeFriendResponse?.errorMsg}")
                listener?.onFailed("deleteShopeeFriend error")
            }
        } catch (e: Exception) {
            Logger.e(e, "deleteShopeeFriend error")
            listener?.onFailed(e.message ?: "")
        }
    }

    override fun getNewShopeeFriends(fromServer: Boolean): List<ShopeeFriend> {
        // When either feature flag is off, the method returns an empty list and leaves the cache
        // untouched.
        if (FeatureEnableHelper.isFriendsContactListEnabled() && FeatureEnableHelper.isFriendsContactsByAccountEnabled()) {
            return try {
                if (fromServer) {
                    ShopeeFriendService.INSTANCE.getNewShopeeFriends(GetNewShopeeFriendsRequest(""))?.let { response: BaseDataResponse<GetNewShopeeFriendsResponse> ->
                        response.data?.let { responseData ->
                            if (responseData.userIdList != null) {
                                //这里应该要从数据库查询，如果查询出来的数量和服务器返回的不一致，则去拉一下数据
                                var result: List<ShopeeFriend>? =
                                    friendStore.getShopeeFriends(
                                        GetShopeeFriendListRequest(
                                            null, responseData.userIdList, null
                                        )
                                    )
                                // A size mismatch means the store lacks some of the listed users.
                                // For example, if the server lists 5 ids and the store finds 3, a
                                // full sync runs and the store is queried again.
                                if (result?.size != responseData.userIdList?.size) {
                                    syncShopeeFriends()
                                    result =
                                        friendStore.getShopeeFriends(
                                            GetShopeeFriendListRequest(
                                                null, responseData.userIdList, null
                                            )
                                        )
                                }
                                // The cache holds whatever the store returned, even when a sync
                                // still leaves gaps.
                                newShopeeFriendsCache = result
                                result?.let {
                                    return it
                                }
                            }
                            // A response without an id list clears the cache. A missing response
                            // or missing data keeps the old cache and yields an empty list.
                            if (responseData.userIdList == null) {
                                newShopeeFriendsCache = null
                            }
                        }
                    }
                } else {
                    // Returns a copy, so callers cannot change the cached list.
                    return newShopeeFriendsCache?.toList() ?: emptyList()
                }
                emptyList()
            } catch (e: Exception) {
                Logger.e(e, "getNewShopeeFriends fail")
                emptyList()
            }
        }
        return emptyList()
    }

    override fun getShopeeFriends(): List<ShopeeFriend>? {
        return friendStore.getShopeeFriends()
    }

    /**
     * Requests pages of 200 starting from the stored cursor. Each successful page deletes removed
     * ids, upserts updated friends and saves the new cursor before the next request. A failure
     * mid-way keeps the progress made so far.
     */
    override fun syncShopeeFriends() {
        Logger.log(TAG, "syncShopeeFriends")
        try {
            var body: BaseDataResponse<SyncShopeeFriendsResponse>? =
                ShopeeFriendService.INSTANCE.syncShopeeFriends(
                    SyncShopeeFriendsRequest(
                        syncShopeeFriendCursor, 200
                    )
                )

            var hasNext = true
            // The loop ends when the server reports no further page, or when a request fails or
            // returns no data.
            while (hasNext && body?.isSuccess() == true && body.data != null) {
                Logger.log(
                    "syncShopeeFriends",
                    "hasNext:$hasNext body.isSuccess:${body?.isSuccess()}"
                )
                body?.data?.let {
                    friendStore.deleteShopeeFriend(it.removedIds)
                    friendStore.addOrUpdateShopeeFriends(it.updatedList)
                    // A null cursor is saved as an empty string, because the stored value is
                    // non-null.
                    syncShopeeFriendCursor = it.cursor ?: ""
                    hasNext = it.hasNext
                    if (hasNext) {
                        val request = SyncShopeeFriendsRequest(it.cursor, 200)
                        body = ShopeeFriendService.INSTANCE.syncShopeeFriends(request)
                    }
                }
            }
            // After a normal last page the body is still successful and the method returns
            // quietly; only a failed or empty response is logged.
            if (body?.isSuccess() == true && body?.data != null) {
                return
            } else {
                Logger.e("syncShopeeFriends network request is failed")
                return
            }
        } catch (e: Exception) {
            Logger.e(e, "syncShopeeFriends")
        }
    }

    fun getShopeeFriends(request: GetShopeeFriendListRequest): List<ShopeeFriend>? {
        return friendStore.getShopeeFriends(request)
    }

    override fun isRedDotVisibleForContactGuide() = friendStore.isRedDotVisible()

    override fun isTwoWaysFollowFriendsVisible() = friendStore.isTwoWaysFollowFriendsVisible()

    override fun setTwoWaysFollowFriendsVisible(visible: Boolean) {
        friendStore.setTwoWaysFollowFriendsVisible(visible)
    }
}
