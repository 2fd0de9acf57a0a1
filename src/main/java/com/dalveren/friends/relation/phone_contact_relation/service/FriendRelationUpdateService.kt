/*
 * Syncs two-way relation users: if the toggle allows, it pages through server user ids changed
 * since a stored version and has the phone-contact friend repository refresh them. process does
 * the gating and moves the work to the network thread, while getRemoteUserIdList walks the pages
 * and advances the version.
 */
package com.dalveren.friends.relation.phone_contact_relation.service

import com.dalveren.friends.base.config.FriendInitializer
import com.dalveren.friends.base.sp.Preference
import com.dalveren.friends.bizcommon.concurrent.runOnNetThread
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.relation.phone_contact_relation.net.bean.GetTwoWayRelationUserIdRequest
import com.dalveren.friends.relation.phone_contact_relation.net.service.PhoneContactFriendService
import com.dalveren.friends.util.WhiteListUtils

object FriendRelationUpdateService {

    private const val TAG = "FriendRelationUpdateProcessor"

    private const val MAX_LIMIT = 2000
    private const val INIT_OFFSET = 0

    /**
     * Version of the last complete sync, stored per account; it reads -1 until a run finishes
     * successfully.
     */
    private var lastUpdateVersion by Preference("last_two_way_update_version", -1, relatedWithAccount = true)

    fun process() {
        Logger.log(TAG, "process is on")
        if (!WhiteListUtils.isUpdateRelationOn()) {
            Logger.log(TAG, "feature toggle is close")
            return
        }
        runOnNetThread {
            getRemoteUserIdList(INIT_OFFSET)?.let { list ->
                val localFriend = FriendInitializer.phoneContactFriendRepository
                    .getTwoWayUserIdsFromFriend()
                list?.let {
                    val needToClearSet = list.toMutableSet().apply {
                        retainAll(localFriend.toSet())
                    }

                    val needToUpdateSet = list.toMutableSet().apply {
                        removeAll(localFriend)
                    }

                    // The kept and removed parts together hold every remote id once, so the sync
                    // gets the deduplicated remote list whichever ids are already local friends.
                    val finalIds = needToUpdateSet + needToClearSet
                    FriendInitializer.phoneContactFriendRepository
                        .syncUserInfoByUserId(finalIds.toList())
                }
            }
        }
    }

    // Fetches pages recursively while the server returns a next cursor
    internal fun getRemoteUserIdList(cursor: Int): List<Long>? {
        // request
        val list = mutableListOf<Long>()
        val response =
            GetTwoWayRelationUserIdRequest(lastUpdateVersion, cursor, MAX_LIMIT)
                .let { request ->
                    PhoneContactFriendService.INSTANCE.getTwoWayUserIdList(request)
                }
        response?.data?.apply {
            Logger.log(TAG, "response: ${this.toString()}")
            // An unchanged version means nothing is new; returning null makes process skip the
            // sync.
            if (this.lastModifyVersion == lastUpdateVersion) {
                return null
            }
            this.userIdList?.let { list.addAll(it) }
            // A cursor of -1 marks the last page; deeper pages are fetched before this frame
            // saves, so all requests carry the starting version, and a null from any later page
            // aborts the chain without saving.
            if (this.cursor != -1) {
                getRemoteUserIdList(this.cursor)?.let {
                    list.addAll(it)
                } ?: return null
            }
            Logger.log(TAG, "set last update version: ${this.lastModifyVersion}")
            lastUpdateVersion = this.lastModifyVersion
        } ?: return null

        return list
    }

}
