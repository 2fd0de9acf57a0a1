/*
 * Keeps the chat red-dot count stored in the friend preferences in step with a server value, and
 * asks the contact module to refresh its chat count only when that stored value actually changes.
 * updateChatRedDotCount is gated on two feature flags and fetches red-dot info on the network
 * thread before handing the chat icon amount to the private setter. resetChatRedDotCount writes
 * zero through the same setter on the caller's thread. Errors in either path are logged, not
 * thrown.
 */
package com.dalveren.friends.relation.reddot.service

import com.dalveren.friends.SDKContactModule
import com.dalveren.friends.base.config.FeatureEnableHelper
import com.dalveren.friends.base.config.FriendInitializer
import com.dalveren.friends.bizcommon.concurrent.runOnNetThread
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.status.service.FriendStatusHandler

object RelationRedDotService {
    private const val TAG = "RelationRedDotService"

    /**
     * Compare-then-write: with 5 stored, a count of 5 writes nothing and skips the refresh, while
     * a count of 2 stores 2 and triggers one refresh.
     */
    private fun setChatRedDotCount(count: Int) {
        try {
            var hasChanged = false

            val currentCount = FriendInitializer.friendPreference.friendsRelationChatRedDotCount
            if (currentCount != count) {
                FriendInitializer.friendPreference.friendsRelationChatRedDotCount = count
                hasChanged = true
            }

            if (hasChanged) {
                SDKContactModule.getInstance().refreshChatCount()
            }
        } catch (t: Throwable) {
            Logger.e(t, "RelationRedDotService: setChatRedDotCount(count=${count})")
        }
    }

    fun resetChatRedDotCount() {
        Logger.log(TAG, "resetChatRedDotCount()")
        setChatRedDotCount(0)
    }

    fun updateChatRedDotCount() {
        if (FeatureEnableHelper.isFriendsContactListEnabled() &&
            FeatureEnableHelper.isFriendsContactsByAccountEnabled()
        ) {
            Logger.log(TAG, "updateChatRedDotCount()")

            runOnNetThread {
                try {
                    Logger.log(TAG, "updateChatRedDotCount() api")
                    val redDotInfoModel = FriendStatusHandler.getRedDotInfo(3)

                    Logger.log(TAG, "updateChatRedDotCount() response: $redDotInfoModel")

                    // A null response or a null chat icon amount leaves the stored count
                    // untouched.
                    redDotInfoModel?.chatIconAmount?.let { chatIconAmount ->
                        setChatRedDotCount(chatIconAmount.toInt())
                    }
                } catch (t: Throwable) {
                    Logger.e(t, "RelationRedDotService: updateChatRedDotCount()")
                }
            }
        }
    }
}
