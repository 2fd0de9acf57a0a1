/*
 * Implements FriendRelationApi by routing relation, friend-info and phone lookups to
 * FriendRelationHelper, FriendStatusHelper, PhoneContactHelper and GetFriendInfoHelper. The class
 * holds no state of its own, and most methods are a single forward, so ordering, threading and
 * error handling are whatever those helpers impose. Only updateRelationInfo,
 * handleFriendInAppNotification and refreshFriendInfo override the interface, and the rest are
 * extra public methods.
 */
package com.dalveren.friends.external.impl

import com.dalveren.friendcommon.FriendInfoRefreshCallback
import com.dalveren.friendcommon.base.net.BaseDataResponse
import com.dalveren.friendcommon.external.decouple_api.FriendRelationApi
import com.dalveren.friendcommon.phonecontact.net.bean.GetUserPhoneRequest
import com.dalveren.friendcommon.phonecontact.net.bean.GetUserPhoneResponse
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.FriendUserIdList
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.PhoneContactSyncRequest
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.UpdateChatCountRequest
import com.dalveren.friendcommon.relation.shopee_friend_relation.db.bean.ShopeeFriend
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.phonecontact.PhoneContactHelper
import com.dalveren.friends.relation.FriendRelationHelper
import com.dalveren.friends.relation.phone_contact_relation.service.GetFriendInfoHelper
import com.dalveren.friends.status.FriendStatusHelper

class FriendRelationBizImpl : FriendRelationApi {

    override fun updateRelationInfo() {
        FriendRelationHelper.updateRelationInfo()
    }

    override fun handleFriendInAppNotification(rawData: String) {
        // The raw string is passed on unparsed, so parsing and any format checks happen in the
        // status helper.
        FriendStatusHelper.handleFriendInAppNotification(rawData)
    }

    override fun refreshFriendInfo(
        request: FriendUserIdList,
        callback: FriendInfoRefreshCallback?,
        triggerSource: Int?
    ) {
        // Logs the callback's toString first, so the log shows whether one was supplied (null
        // prints as null). The callback and triggerSource are then passed through unchanged, nulls
        // included.
        Logger.log("DecoupleFriend", "call refreshFriendInfo of FriendRelationDecoupleImpl $callback")
        FriendRelationHelper.refreshFriendInfo(request, callback, triggerSource)
    }

    fun getUserPhoneRemote(request: GetUserPhoneRequest): BaseDataResponse<GetUserPhoneResponse>? {
        // The nullable response from the remote lookup is returned as it comes, so callers must
        // handle null.
        return PhoneContactHelper.getUserPhoneRemote(request)
    }

    fun getNewShopeeFriends(): List<ShopeeFriend> {
        // Always passes true to the helper, so callers of this facade cannot ask for the false
        // variant.
        return FriendRelationHelper.getNewShopeeFriends(true)
    }

    fun getUserLatestActivityChatRemote(request: PhoneContactSyncRequest, onSuccess: ((data: Any, hasShopeeFriendResult: Boolean) -> Unit)?, onFailure: ((e: Exception) -> Unit)?) {
        throw NullPointerException()
    }

    fun getFriendInfoProcess(from: String?, userIds: List<Long>, userIdsWithChats: List<Long>) {
        GetFriendInfoHelper.execute(from, userIds)
    }

    fun getFriendsIdsWithMaskingEnabled(): List<Long> {
        return FriendRelationHelper.getFriendsIdsWithMaskingEnabled()
    }

    fun updateChatCounter(updateChatCountRequest: UpdateChatCountRequest) {
        throw NullPointerException()
    }

    fun syncShopeeFriends() {
        FriendRelationHelper.syncShopeeFriends()
    }
}
