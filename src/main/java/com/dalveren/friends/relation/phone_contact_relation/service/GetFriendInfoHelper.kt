package com.dalveren.friends.relation.phone_contact_relation.service

import com.dalveren.friendcommon.FriendInfoRefreshCallback
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.FriendUserIdList
import com.dalveren.friends.ContactFriendEventHandler
import com.dalveren.friends.base.config.FriendFeatureEnabled
import com.dalveren.friends.base.env.env
import com.dalveren.friends.bizcommon.concurrent.runOnNetThread
import com.dalveren.friends.relation.FriendRelationHelper

object GetFriendInfoHelper {

    /**
     * Shared across calls; each execute or refreshExisting overwrites these before the network job
     * reads them.
     */
    private var refreshExisting = false
    private var requestId: String? = null
    private var userIds: List<Long> = emptyList()

    val id: String
        get() = "GetFriendInfoInteractor"

    fun execute(requestId: String?, userIds: List<Long>) {
        this.userIds = userIds
        this.requestId = requestId
        onExecute()
    }

    fun refreshExisting() {
        refreshExisting = true
        // Clears any earlier id, so success notifications after a refresh report null.
        requestId = null
        onExecute()
    }

    private fun onExecute() {
        // Nothing is fetched unless at least one of the three friend features is on.
        if (!FriendFeatureEnabled.isFriendsContactListEnabled() &&
            !FriendFeatureEnabled.isFriendsStatusEnabled() &&
            !FriendFeatureEnabled.isFriendsChatBannerEnabled()
        ) {
            return
        }
        runOnNetThread {
            val ids: List<Long> = if (refreshExisting) {
                // Reset here on the net thread, so one refreshExisting call triggers one full
                // refresh.
                refreshExisting = false
                val excludedIds = env.getContactModule().getExcludedUserIds()
                FriendRelationHelper.getFriendsIdsWithMaskingEnabled()
                    .filterNot { excludedIds.contains(it) }
            } else {
                userIds
            }
            FriendRelationHelper.refreshFriendInfo(
                FriendUserIdList(ids),
                object : FriendInfoRefreshCallback {
                    override fun onRefreshFriendInfoSuccess() {
                        // requestId is read when the callback runs, so it reflects the latest
                        // call, not the one that started this request.
                        ContactFriendEventHandler.onUpdateFriendsSuccess(requestId)
                        env.getContactModule().onFriendInfoUpdated(requestId)
                    }

                    override fun onRefreshFriendInfoError(message: String?) {}
                },
                null
            )
        }
    }
}
