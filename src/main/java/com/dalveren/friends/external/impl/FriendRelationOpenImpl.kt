/*
 * Exposes friend-relation actions such as block, delete, list and privacy updates through
 * FriendOpenApiBase, forwarding each one to FriendRelationHelper. The two write actions wrap the
 * caller's FriendActionCallback in an anonymous ResultListener<String>, which turns the helper's
 * success or failure into the callback's argument-free methods. The class keeps no state of its
 * own.
 */
package com.dalveren.friends.external.impl

import com.dalveren.friendcommon.FriendActionCallback
import com.dalveren.friendcommon.bridge.bean.GetShopeeFriendListRequest
import com.dalveren.friendcommon.external.open_api.FriendOpenApiBase
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.GetPrivacySettingsRequest
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.UpdateFriendPrivacySettingRequest
import com.dalveren.friendcommon.relation.shopee_friend_relation.db.bean.ShopeeFriend
import com.dalveren.friendcommon.relation.shopee_friend_relation.net.bean.BlockFriendsRequest
import com.dalveren.friendcommon.relation.shopee_friend_relation.net.bean.DeleteFriendRequest
import com.dalveren.friends.ResultListener
import com.dalveren.friends.relation.FriendRelationHelper

class FriendRelationOpenImpl : FriendOpenApiBase {

    fun blockShopeeFriends(request: BlockFriendsRequest, callback: FriendActionCallback?) {
        // A new adapter is created on each call and captures the callback. With a null callback
        // the helper still runs, but its outcome is discarded.
        FriendRelationHelper.blockShopeeFriends(request, object : ResultListener<String> {
            // errorMsg is dropped because the callback's onFailed takes no arguments, so callers
            // learn only that the block failed.
            override fun onFailed(errorMsg: String) {
                callback?.onFailed()
            }

            override fun onSuccess() {
                callback?.onSuccess()
            }
        })
    }

    fun deleteShopeeFriend(request: DeleteFriendRequest, callback: FriendActionCallback?) {
        // This uses the same adaptation as blockShopeeFriends: a null callback means the result is
        // ignored, and the failure text never reaches the caller.
        FriendRelationHelper.deleteShopeeFriend(request, object : ResultListener<String> {
            override fun onFailed(errorMsg: String) {
                callback?.onFailed()
            }

            override fun onSuccess() {
                callback?.onSuccess()
            }
        })
    }

    fun getShopeeFriends(request: GetShopeeFriendListRequest): List<ShopeeFriend>? {
        // May return null, passed straight through from the helper.
        return FriendRelationHelper.getShopeeFriends(request)
    }

    fun getNewShopeeFriends(): List<ShopeeFriend> {
        // Like the relation facade, this always passes true, so both entry points return the same
        // view.
        return FriendRelationHelper.getNewShopeeFriends(true)
    }

    fun isRedDotVisible(arePendingBadgesSeen: Boolean): Boolean {
        return FriendRelationHelper.isRedDotVisible(arePendingBadgesSeen)
    }

    fun syncFriendPrivacySettings() {
        return FriendRelationHelper.syncFriendPrivacySettings()
    }

    fun getPrivacySettings(request: GetPrivacySettingsRequest) {
        throw NullPointerException()
    }

    fun updateFriendPrivacySettings(request: UpdateFriendPrivacySettingRequest): Boolean {
        // The helper's Boolean result is the only outcome signal, and no callback is involved.
        return FriendRelationHelper.updateFriendPrivacySettings(request)
    }

    fun syncShopeeFriends() {
        FriendRelationHelper.syncShopeeFriends()
    }

}
