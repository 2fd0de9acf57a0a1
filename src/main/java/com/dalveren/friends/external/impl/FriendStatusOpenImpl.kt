/*
 * Offers friend-status queries and settings through FriendOpenApiHandler by forwarding to
 * FriendStatusHelper. Its count update tags the event with the same cold-or-warm-start rule as
 * FriendStatusBizImpl, reading FriendsModuleFeatureProvider.isColdStart at call time. The getters
 * that return response wrappers, and the setter, pass nullable responses back unchanged.
 */
package com.dalveren.friends.external.impl

import com.dalveren.friendcommon.base.net.BaseDataResponse
import com.dalveren.friendcommon.base.net.BaseResponse
import com.dalveren.friendcommon.external.open_api.FriendOpenApiHandler
import com.dalveren.friendcommon.phonecontact.net.bean.GetHideFromContactResponse
import com.dalveren.friendcommon.phonecontact.net.bean.SetHideFromContactRequest
import com.dalveren.friendcommon.status.net.bean.FriendStatusConfig
import com.dalveren.friendcommon.status.net.bean.UpdateFriendStatusRequest
import com.dalveren.friends.FriendsModuleFeatureProvider
import com.dalveren.friends.status.FriendStatusHelper
import com.dalveren.friends.status.net.bean.RedDotEventSourceType

class FriendStatusOpenImpl : FriendOpenApiHandler {

    fun updateFriendStatusCount(updateFriendStatusRequest: UpdateFriendStatusRequest) {
        // If isColdStart changes between two calls, identical requests are recorded under
        // different RedDotEventSourceType values.
        FriendStatusHelper.updateFriendStatusCount(updateFriendStatusRequest, if (FriendsModuleFeatureProvider.isColdStart) RedDotEventSourceType.ColdStart else RedDotEventSourceType.WarmStart)
    }

    fun getInvisibleToContact(): Boolean {
        // Answers through getHideFromContactWithCheck and returns a Boolean, unlike
        // getHideFromContact below, which returns the nullable response wrapper.
        return FriendStatusHelper.getHideFromContactWithCheck()
    }

    fun getUnreadStatusCount(): Int {
        return FriendStatusHelper.getUnreadStatusCountPref()
    }

    fun getUnreadInteractionCount(): Int {
        return FriendStatusHelper.getUnreadInteractionCountPref()
    }

    fun getFriendsEnableStatus(): Boolean {
        return FriendStatusHelper.getFriendStatusEnable()
    }

    fun getFriendsStatusSettings(): BaseDataResponse<FriendStatusConfig>? {
        return FriendStatusHelper.getFriendsStatusSettings()
    }

    fun getHideFromContact(): BaseDataResponse<GetHideFromContactResponse>? {
        return FriendStatusHelper.getHideFromContact()
    }

    fun setHideFromContact(request: SetHideFromContactRequest): BaseResponse? {
        // A null response is returned as it comes, so callers must treat null as no result.
        return FriendStatusHelper.setHideFromContact(request)
    }
}
