package com.dalveren.friendcommon.external.decouple_api

import com.dalveren.friendcommon.FriendInfoRefreshCallback
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.FriendUserIdList

/**
 * Friend relations, looked up through ServiceRouter by this interface.
 */
interface FriendRelationApi {
    fun updateRelationInfo()

    fun handleFriendInAppNotification(rawData: String)

    fun refreshFriendInfo(request: FriendUserIdList, callback: FriendInfoRefreshCallback?, triggerSource: Int?)
}
