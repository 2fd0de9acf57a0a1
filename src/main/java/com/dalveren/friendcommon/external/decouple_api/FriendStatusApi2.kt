package com.dalveren.friendcommon.external.decouple_api

import com.dalveren.friendcommon.status.net.bean.UpdateFriendStatusRequest

/**
 * Friend status counts, looked up through ServiceRouter by this interface.
 */
interface FriendStatusApi2 {
    fun updateFriendStatusCount(updateFriendStatusRequest: UpdateFriendStatusRequest)

    fun notifyUpdateContactError(contactHash: String?, error: String?)
}
