/*
 * Implements FriendStatusApi2, the status, badge and bubble side of the friends module, by
 * forwarding to FriendStatusHelper, StatusBubbleService, GetChatBadgeCountInfoHelper and
 * ContactFriendEventHandler. It keeps no state itself. Shared state lives in those helpers and in
 * FriendsModuleFeatureProvider, whose isColdStart flag is read on each status-count update to tag
 * the red-dot event. UI pieces such as bubble windows and label views are built by the helper and
 * may come back null.
 */
package com.dalveren.friends.external.impl

import android.app.Activity
import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.google.gson.JsonObject
import com.dalveren.friendcommon.external.bean.BubbleWindowType
import com.dalveren.friendcommon.external.bean.FriendBadgeType
import com.dalveren.friendcommon.external.bean.ReportType
import com.dalveren.friendcommon.external.decouple_api.FriendStatusApi2
import com.dalveren.friendcommon.external.module.UnreadCounts
import com.dalveren.friendcommon.status.net.bean.UpdateFriendStatusRequest
import com.dalveren.friendcommon.status.ui.FriendStatusPopupWindow
import com.dalveren.friends.ContactFriendEventHandler
import com.dalveren.friends.FriendsModuleFeatureProvider
import com.dalveren.friends.status.FriendStatusHelper
import com.dalveren.friends.status.net.bean.RedDotEventSourceType
import com.dalveren.friends.status.service.StatusBubbleService
import com.dalveren.friends.status.service.interactor.GetChatBadgeCountInfoHelper

class FriendStatusBizImpl : FriendStatusApi2 {

    fun getUnreadStatusCount(): Int {
        return FriendStatusHelper.getUnreadStatusCountPref()
    }

    fun getUnreadInteractionCount(): Int {
        return FriendStatusHelper.getUnreadInteractionCountPref()
    }

    fun isHideFromContact(): Boolean {
        return FriendStatusHelper.isHideFromContact()
    }

    override fun updateFriendStatusCount(updateFriendStatusRequest: UpdateFriendStatusRequest) {
        // The source tag is chosen at call time. While FriendsModuleFeatureProvider.isColdStart is
        // true the update is recorded as ColdStart, otherwise as WarmStart, so the same request
        // can be tagged differently depending on when it arrives.
        FriendStatusHelper.updateFriendStatusCount(updateFriendStatusRequest, if (FriendsModuleFeatureProvider.isColdStart) RedDotEventSourceType.ColdStart else RedDotEventSourceType.WarmStart)
    }

    override fun notifyUpdateContactError(contactHash: String?, error: String?) {
        // Both arguments may be null and are forwarded unchanged to the batch-error handler.
        ContactFriendEventHandler.onUpdateContactsBatchError(contactHash, error)
    }

    fun onChatListTabInit() {
        // Hooks chat-list tab initialisation to the bubble service's tab-shown handler, so bubble
        // logic tied to showing the tab runs at init.
        StatusBubbleService.onChatListTabShow()
    }


    fun refreshChatCount() {
        FriendStatusHelper.refreshChatCount()
    }

    fun isUserInWhitelist(): Boolean {
        return FriendStatusHelper.isUserInWhitelist()
    }

    fun refreshChatListStatusTabBadge() {
        FriendStatusHelper.refreshChatListStatusTabBadge()
    }

    fun getBubbleWindow(activity: Activity, windowType: BubbleWindowType): FriendStatusPopupWindow? {
        // Returns null when the helper builds no window for this type, so callers must check
        // before showing it.
        return FriendStatusHelper.getBubbleWindow(activity, windowType)
    }

    fun isNeedShowBubble(windowType: BubbleWindowType): Boolean {
        return FriendStatusHelper.isNeedShowBubble(windowType)
    }

    fun getCampaignId(): String {
        return FriendStatusHelper.getCampaignId()
    }

    fun isNeedShowNewLabel(): Boolean {
        return FriendStatusHelper.isNeedShowNewLabel()
    }

    fun isNeedShowLabel(badgeType: FriendBadgeType): Boolean {
        return FriendStatusHelper.isNeedShowLabel(badgeType)
    }

    fun getLabelView(context: Context, badgeType: FriendBadgeType): AppCompatTextView? {
        // Like getBubbleWindow, this can return null, so callers must check before adding the view
        // to a layout.
        return FriendStatusHelper.getLabelView(context, badgeType)
    }

    fun getRedBadgeAmountExecute() {
        FriendStatusHelper.getRedBadgeAmountExecute()
    }

    fun isStatusChatTabSeenPref(): Boolean {
        return FriendStatusHelper.isStatusChatTabSeenPref()
    }

    fun getChatBadgeCountInfo(): UnreadCounts {
        // Unlike the other counters, this one comes from GetChatBadgeCountInfoHelper and is typed
        // non-null.
        return GetChatBadgeCountInfoHelper.getChatBadgeCountInfo()
    }

    fun getReportInfo(type: ReportType): JsonObject {
        return FriendStatusHelper.getReportInfo(type)
    }

    fun friendStatusTabBadgeUpdate() {
        FriendStatusHelper.friendStatusTabBadgeUpdate()
    }

    fun notifyForceUpdateRelation(json: String?) {
        ContactFriendEventHandler.onResponseContactSuccess(json)
    }

    fun notifyUpdateContactSucceed(json: String?) {
        ContactFriendEventHandler.onResponseContactNoFriends(json)
    }
}
