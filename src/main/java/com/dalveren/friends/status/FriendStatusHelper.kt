package com.dalveren.friends.status

import android.app.Activity
import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.google.gson.JsonObject
import com.dalveren.friendcommon.base.net.BaseDataResponse
import com.dalveren.friendcommon.base.net.BaseResponse
import com.dalveren.friendcommon.external.bean.BubbleWindowType
import com.dalveren.friendcommon.external.bean.FriendBadgeType
import com.dalveren.friendcommon.external.bean.ReportType
import com.dalveren.friendcommon.phonecontact.net.bean.GetHideFromContactResponse
import com.dalveren.friendcommon.phonecontact.net.bean.SetHideFromContactRequest
import com.dalveren.friendcommon.status.net.bean.FriendStatusConfig
import com.dalveren.friendcommon.status.net.bean.UpdateFriendStatusRequest
import com.dalveren.friendcommon.status.ui.FriendStatusPopupWindow
import com.dalveren.friends.SDKContactModule
import com.dalveren.friends.base.config.FriendFeatureEnabled
import com.dalveren.friends.base.config.FriendInitializer
import com.dalveren.friends.base.env.env
import com.dalveren.friends.base.track.DataTrackHelper
import com.dalveren.friends.bizcommon.concurrent.runOnNetThread
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.status.net.bean.RedDotEventSourceType
import com.dalveren.friends.status.net.service.FriendStatusService
import com.dalveren.friends.status.service.FriendCampaignService
import com.dalveren.friends.status.service.FriendStatusHandler
import com.dalveren.friends.status.service.ReportConst
import com.dalveren.friends.status.service.StatusBubbleService
import com.dalveren.friends.status.service.bean.GetRedBadgeResponse
import com.dalveren.friends.status.service.bean.SupportFeatureListItem
import com.dalveren.friends.status.service.bean.UsedFeatureListItem
import com.dalveren.friends.status.service.interactor.FriendsStatusTabBadgeHelper
import com.dalveren.friends.status.service.interactor.GetRedBadgeAmountService
import com.dalveren.friends.status.service.notification.FriendNotifyManager

/**
 * One entry for the friend status feature: unread counts, the hide-from-contact setting, the
 * bubbles and labels of the chat list status tab, and the chat contact list red dot. The work is
 * done by FriendStatusHandler, FriendStatusService, StatusBubbleService and FriendCampaignService.
 */
object FriendStatusHelper {

    private const val TAG = "FriendStatusHelper"

    /**
     * Tracking parameter of the last red badge shown on the chat contact list, sent again when the
     * list is clicked.
     */
    @Volatile
    private var lastClickTrackParam: String? = null

    fun getUnreadStatusCountPref(): Int = FriendInitializer.friendPreference.unreadStatusCount

    fun getUnreadInteractionCountPref(): Int = FriendInitializer.friendPreference.unreadInteractionsCount

    fun getTotalRedDotCount(): Int = getUnreadStatusCountPref() + getUnreadInteractionCountPref()

    fun isStatusChatTabSeenPref(): Boolean = FriendInitializer.friendPreference.isChatTabSeen

    fun getFriendStatusEnable(): Boolean = FriendStatusHandler.isStatusEnable

    fun isUserInWhitelist(): Boolean = FriendStatusHandler.isInWhiteList

    fun isHideFromContact(): Boolean = FriendStatusHandler.hideFromContact

    /**
     * The stored flag while it is fresh, else fetched again; when the fetch fails the stored flag
     * is returned.
     */
    fun getHideFromContactWithCheck(): Boolean =
        FriendStatusHandler.getHideFromContactWithCheck() ?: FriendStatusHandler.hideFromContact

    fun getHideFromContact(): BaseDataResponse<GetHideFromContactResponse>? =
        FriendStatusService.INSTANCE.getHideFromContact()

    /**
     * A successful update is also stored, so getHideFromContactWithCheck answers it without a fetch.
     */
    fun setHideFromContact(request: SetHideFromContactRequest): BaseResponse? {
        val response = FriendStatusService.INSTANCE.setHideFromContact(request)
        if (response?.isSuccess() == true) {
            FriendStatusHandler.hideFromContact = request.hideFromContact
            FriendStatusHandler.lastUpdateTime = System.currentTimeMillis()
        }
        return response
    }

    fun getFriendsStatusSettings(): BaseDataResponse<FriendStatusConfig>? =
        FriendStatusService.INSTANCE.getFriendsStatusSettings()

    fun getSupportFeatureList(): List<SupportFeatureListItem> = FriendStatusHandler.getSupportFeatureList()

    fun getUsedFeatureList(): List<UsedFeatureListItem> = FriendStatusHandler.getUsedFeatureList()

    fun setSupportFeatureList(list: List<SupportFeatureListItem?>) = FriendStatusHandler.setSupportFeatureList(list)

    fun setUsedFeatureList(list: List<UsedFeatureListItem?>) = FriendStatusHandler.setUsedFeatureList(list)

    /**
     * Fetches the counts the request asks for on the net thread, stores them, then refreshes the
     * status tab bubble (for the given source) and the chat badge.
     */
    fun updateFriendStatusCount(request: UpdateFriendStatusRequest, sourceType: RedDotEventSourceType) {
        if (!env.isLoggedIn() || !FriendFeatureEnabled.isFriendsStatusEnabled()) {
            Logger.log(TAG, "updateFriendStatusCount skipped, not logged in or status disabled")
            return
        }
        runOnNetThread {
            val preference = FriendInitializer.friendPreference
            if (request.isGetStatusCount) {
                FriendStatusService.INSTANCE.getUnreadStatusCount()?.data?.count?.let {
                    preference.unreadStatusCount = it
                }
            }
            if (request.isGetInteractionCount) {
                FriendStatusService.INSTANCE.getUnreadInteractionCount()?.data?.count?.let {
                    preference.unreadInteractionsCount = it
                }
            }
            Logger.log(TAG, "updateFriendStatusCount $request from ${sourceType.name}: " +
                "status=${preference.unreadStatusCount}, interactions=${preference.unreadInteractionsCount}")
            StatusBubbleService.updateBubbleDisplayInfo(sourceType)
            FriendsStatusTabBadgeHelper.execute()
            refreshChatCount()
        }
    }

    fun refreshChatCount() {
        SDKContactModule.getInstance().refreshChatCount()
    }

    fun refreshChatListStatusTabBadge() {
        SDKContactModule.getInstance().refreshChatListStatusTabBadge()
    }

    fun friendStatusTabBadgeUpdate() {
        FriendsStatusTabBadgeHelper.execute()
    }

    fun handleFriendInAppNotification(rawData: String) {
        FriendNotifyManager.handleInAppNotification(rawData)
    }

    fun getBubbleWindow(activity: Activity, windowType: BubbleWindowType): FriendStatusPopupWindow? =
        when (windowType) {
            BubbleWindowType.COIN_BUBBLE -> FriendCampaignService.getRedBubbleWindow(activity)
            BubbleWindowType.STATUS_BUBBLE -> StatusBubbleService.getBubbleWindow(activity)
        }

    fun isNeedShowBubble(windowType: BubbleWindowType): Boolean =
        when (windowType) {
            BubbleWindowType.COIN_BUBBLE -> FriendCampaignService.isNeedToShowCoinBubble()
            BubbleWindowType.STATUS_BUBBLE -> StatusBubbleService.isNeedToShowStatusBubble()
        }

    /**
     * The "new" label of the status tab is the campaign coin label.
     */
    fun isNeedShowNewLabel(): Boolean = FriendCampaignService.isNeedToShowCoinLabel()

    fun isNeedShowLabel(badgeType: FriendBadgeType): Boolean =
        when (badgeType) {
            FriendBadgeType.COIN_LABEL -> FriendCampaignService.isNeedToShowCoinLabel()
            FriendBadgeType.STATUS_LABEL -> StatusBubbleService.isNeedToShowStatusLabel()
        }

    fun getLabelView(context: Context, badgeType: FriendBadgeType): AppCompatTextView? =
        when (badgeType) {
            FriendBadgeType.COIN_LABEL -> FriendCampaignService.getCampaignBadgeView(context)
            FriendBadgeType.STATUS_LABEL -> StatusBubbleService.getImageRedDotView(context)
        }

    fun getCampaignId(): String = FriendCampaignService.lastCampaignId.toString()

    /**
     * The fields reported with a bubble or badge impression, under the ReportConst keys.
     */
    fun getReportInfo(type: ReportType): JsonObject {
        val info = JsonObject()
        when (type) {
            ReportType.BUBBLE -> {
                val coin = FriendCampaignService.isNeedToShowCoinBubble()
                val status = StatusBubbleService.isNeedToShowStatusBubble()
                info.addProperty(ReportConst.KEY_HAS_BUBBLE, coin || status)
                info.addProperty(ReportConst.KEY_BUBBLE_TYPE, if (coin) BubbleWindowType.COIN_BUBBLE.name else if (status) BubbleWindowType.STATUS_BUBBLE.name else "")
                if (coin) info.addProperty(ReportConst.KEY_CAMPAIGN_ID, getCampaignId())
            }
            ReportType.BADGE -> {
                val coin = FriendCampaignService.isNeedToShowCoinLabel()
                val status = StatusBubbleService.isNeedToShowStatusLabel()
                info.addProperty(ReportConst.KEY_HAS_BADGE, coin || status)
                info.addProperty(ReportConst.KEY_BADGE_TYPE, if (coin) FriendBadgeType.COIN_LABEL.name else if (status) FriendBadgeType.STATUS_LABEL.name else "")
                if (coin) info.addProperty(ReportConst.KEY_CAMPAIGN_ID, getCampaignId())
            }
        }
        if (StatusBubbleService.isNeedToShowStatusLabel() || StatusBubbleService.isNeedToShowStatusBubble()) {
            info.add(ReportConst.KEY_ID_LIST, StatusBubbleService.getUidJsonArray())
        }
        info.addProperty(ReportConst.KEY_UPDATES_CNT, getTotalRedDotCount())
        return info
    }

    fun getRedBadgeAmountExecute() {
        GetRedBadgeAmountService.execute()
    }

    /**
     * Asks the server for the chat contact list red dot; the click tracking parameter of the answer
     * is kept for trackClickOfChatContactList.
     */
    fun getRedDotInfo(): GetRedBadgeResponse? =
        FriendStatusHandler.getRedDotInfo().also {
            lastClickTrackParam = it?.dataTrackParamOfClick
        }

    fun trackImpressionOfChatContactList(trackParam: String?) {
        if (trackParam != null) {
            DataTrackHelper.chatContactListRedDot(trackParam)
        }
    }

    fun trackClickOfChatContactList() {
        DataTrackHelper.clickOfChatContactList(lastClickTrackParam)
    }
}
