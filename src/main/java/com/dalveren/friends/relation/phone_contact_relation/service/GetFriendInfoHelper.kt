/*
 * Refreshes friend info on the network thread, either for a caller-given id list or, in a full
 * refresh, for every masked friend outside the contact module's excluded ids. On success it
 * notifies the event handler and contact module with the request id. The public entry points write
 * shared fields, and onExecute snapshots them before launching the job.
 */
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
     * Shared across calls; each execute or refreshExisting overwrites these, and onExecute copies
     * them before starting the network job.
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

    /**
     * Clears the request id and leaves any earlier userIds in place; they go unused because the
     * refresh flag selects the full friend list.
     */
    fun refreshExisting() {
        refreshExisting = true
        requestId = null
        onExecute()
    }

    private fun onExecute() {
        if (!FriendFeatureEnabled.isFriendsContactListEnabled() &&
            !FriendFeatureEnabled.isFriendsStatusEnabled() &&
            !FriendFeatureEnabled.isFriendsChatBannerEnabled()
        ) {
            // With all three features off, nothing is sent, and a pending refresh flag stays set
            // for the next call.
            return
        }
        val refresh = refreshExisting
        val callRequestId = requestId
        val callUserIds = userIds
        // Reset here at call time, so one refreshExisting call triggers one full refresh.
        refreshExisting = false
        runOnNetThread {
            // For example, friends 1, 2 and 3 with 2 excluded give ids 1 and 3.
            val ids: List<Long> = if (refresh) {
                val excludedIds = env.getContactModule().getExcludedUserIds()
                FriendRelationHelper.getFriendsIdsWithMaskingEnabled()
                    .filterNot { excludedIds.contains(it) }
            } else {
                callUserIds
            }
            FriendRelationHelper.refreshFriendInfo(
                FriendUserIdList(ids),
                object : FriendInfoRefreshCallback {
                    override fun onRefreshFriendInfoSuccess() {
                        // The request id is the one captured when this request was started.
                        ContactFriendEventHandler.onUpdateFriendsSuccess(callRequestId)
                        env.getContactModule().onFriendInfoUpdated(callRequestId)
                    }

                    // Failures dispatch nothing, so neither listener hears of them.
                    override fun onRefreshFriendInfoError(message: String?) {}
                },
                null
            )
        }
    }
}
