/*
 * Keeps one account's friend-status settings in preference-backed properties and uses the status
 * service and helper to fill or act on them. The hide-from-contact flag is cached with a timestamp
 * and fetched again once the cached value is a day old. The red-dot request is built from the
 * contact permission, five feature toggles and the two feature lists that the setters store as
 * JSON. A home-page render refreshes the settings on the network thread, and setFriendStatus saves
 * the switch and then runs the on or off steps.
 */
package com.dalveren.friends.status.service

import com.google.gson.reflect.TypeToken
import com.dalveren.app.ui.auth2.spp.SppAuthManager2
import com.dalveren.friendcommon.status.net.bean.UpdateFriendStatusRequest
import com.dalveren.friends.SDKContactModule
import com.dalveren.friends.base.config.FeatureEnableHelper
import com.dalveren.friends.base.config.FriendInitializer
import com.dalveren.friends.base.sp.Preference
import com.dalveren.friends.bizcommon.concurrent.runOnNetThread
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.status.FriendStatusHelper
import com.dalveren.friends.status.net.bean.RedDotEventSourceType
import com.dalveren.friends.status.net.service.FriendStatusService
import com.dalveren.friends.status.service.bean.FeatureToggleInfo
import com.dalveren.friends.status.service.bean.GetRedBadgeRequest
import com.dalveren.friends.status.service.bean.GetRedBadgeResponse
import com.dalveren.friends.status.service.bean.PermissionInfo
import com.dalveren.friends.status.service.bean.SupportFeatureListItem
import com.dalveren.friends.status.service.bean.UsedFeatureListItem
import com.dalveren.friends.util.FriendUtil
import com.dalveren.sdk.util.GsonHolder
import java.util.concurrent.TimeUnit

object FriendStatusHandler {

    const val TAG = "RedDotHandler"
    /**
     * Set by setFriendStatus and by the server settings that updateFriendStatus loads.
     */
    var isStatusEnable by Preference<Boolean>(
        "status_enable",
        false,
        relatedWithAccount = true
    )

    var isStatusInit by Preference<Boolean>(
        "status_init",
        false,
        relatedWithAccount = true
    )

    /**
     * Stays true until a server response reports that the account is not in the whitelist.
     */
    var isInWhiteList by Preference<Boolean>(
        "is_in_whitelist",
        true,
        relatedWithAccount = true
    )

    var hideFromContact by Preference<Boolean>(
        "is_hide_from_contact",
        false,
        relatedWithAccount = true
    )

    /**
     * A value of zero means no fetch has happened yet, and isCurrentStatusValid treats it as
     * stale.
     */
    var lastUpdateTime by Preference<Long>(
        "last_get_invisible_to_contact_time",
        0L,
        relatedWithAccount = true
    )

    /**
     * Holds JSON written by setSupportFeatureList and read back by getSupportFeatureList.
     */
    private var supportFeatures by Preference<String>("support_function_list", "", relatedWithAccount = true)

    private var usedFeatures by Preference<String>("used_function_list", "", relatedWithAccount = true)

    /**
     * Returns the cached flag while it is fresh, otherwise fetches it from FriendStatusHelper. It
     * returns null when the fetch gives nothing, and then the cache and timestamp stay as they
     * were.
     */
    fun getHideFromContactWithCheck(): Boolean? {
        // 根据时间和网络进行计算
        if (isCurrentStatusValid()) {
            Logger.log(TAG, "getHideFromContactWithCheck# isCurrentStatusValid return hideFromContact:$hideFromContact")
            return hideFromContact
        }

        Logger.log(TAG, "getHideFromContactWithCheck# isCurrentStatusNotValid, do reFetch")
        FriendStatusHelper.getHideFromContact()?.let {
            // A response with no data still counts as a success: it stores false and resets the
            // one-day window.
            hideFromContact = it.data?.hideFromContact == true
            lastUpdateTime = System.currentTimeMillis()
            Logger.log(TAG, "getHideFromContactWithCheck# response success hideFromContact:$hideFromContact, lastUpdateTime:$lastUpdateTime")
            return hideFromContact
        }
        return null
    }

    // 获取小红点信息
    fun getRedDotInfo(scene: Int = 0): GetRedBadgeResponse? {
        Logger.log(TAG, "getRedDotInfo(scene=$scene) start")
        val permissionList = arrayListOf<PermissionInfo>()
        permissionList.add(
            PermissionInfo(
                "contact",
                FriendUtil.hasContactPermission()
            )
        )

        val featureToggleList = arrayListOf<FeatureToggleInfo>()
        // Each toggle pairs a fixed identifier with the matching local FeatureEnableHelper flag.
        featureToggleList.add(
            FeatureToggleInfo(
                "8e4a18d94cdf27849ef12f6b7d68caaa2d41687d4c8b4bfa1ac92359dfbaf67f",
                FeatureEnableHelper.isFriendsContactListEnabled()
            )
        )
        featureToggleList.add(
            FeatureToggleInfo(
                "0b8015e8e8174817c459a48f4015975cdce4e50d2ed24d94e8927510a8372bb1",
                FeatureEnableHelper.isFriendsContactsByAccountEnabled()
            )
        )
        featureToggleList.add(
            FeatureToggleInfo(
                "826a47a3b3f529e763fedb6e9505cf02b5be9219844a11daa4d96c8796a8e827",
                FeatureEnableHelper.isFriendsFBEnabled()
            )
        )
        featureToggleList.add(
            FeatureToggleInfo(
                "2c7c9f743eaeb6b143bbbe278b31d8c748836c511b6f94c9d8e71deb5afe0939",
                FeatureEnableHelper.isFriendsTwoWaysFollowEnabled()
            )
        )
        featureToggleList.add(
            FeatureToggleInfo(
                "c808a7d3db14c747377e97e700647ed8c91f66093bba705aa24c390580124eeb",
                FeatureEnableHelper.isFriendsListAddCard()
            )
        )

        val parameter = GetRedBadgeRequest(
            permissionList,
            featureToggleList,
            getSupportFeatureList(),
            getUsedFeatureList(),
            scene
        )
        val response = FriendStatusService.INSTANCE.getRedBadgeInfo(parameter)
        Logger.log(TAG, "getRedDotInfo(scene=$scene), response=$response")
        return response?.data
    }

    fun getSupportFeatureList(): List<SupportFeatureListItem> {
        // Returns an empty list both when parsing throws and when Gson returns null.
        return try {
            GsonHolder.gson.fromJson<List<SupportFeatureListItem>>(supportFeatures, object : TypeToken<List<SupportFeatureListItem>>() {}.type)
        } catch (e: Throwable) {
            Logger.e(e, "getSupportFunctionList is failed. ${e.message}")
            null
        } ?: emptyList()
    }

    fun getUsedFeatureList(): List<UsedFeatureListItem> {
        return try {
            GsonHolder.gson.fromJson<List<UsedFeatureListItem>>(usedFeatures, object : TypeToken<List<UsedFeatureListItem>>() {}.type)
        } catch (e: Throwable) {
            Logger.e(e, "getUsedFunctionList is failed. ${e.message}")
            null
        } ?: emptyList()
    }

    private fun isCurrentStatusValid(): Boolean {
        // A stored time of zero would otherwise look like a fetch made long ago, so it is handled
        // here as never fetched.
        if (lastUpdateTime == 0L) return false

        // Valid for less than 24 hours. For example, a fetch at 10:00 is still valid at 09:59 the
        // next day but not at 10:00.
        return System.currentTimeMillis() - lastUpdateTime < TimeUnit.DAYS.toMillis(1)
    }

    fun onHomePageRendered() {
        // Does nothing when the status feature is turned off, so the stored settings keep their
        // last values.
        if (FeatureEnableHelper.isFriendsStatusEnabled()) {
            updateFriendStatus()
        }
    }

    /**
     * Both switch handlers lock the same object, so an on and an off call never run their steps at
     * the same time.
     */
    @Synchronized
    fun onSwitchToOn() {
        Logger.log(TAG, "switch to no")

        FriendStatusHelper.updateFriendStatusCount(
            UpdateFriendStatusRequest(true, true),
            RedDotEventSourceType.RnActivate
        )

        Logger.log(TAG, "updateFriendStatusCount")
    }

    @Synchronized
    fun onSwitchToOff() {
        Logger.log(TAG, "switch to off")

        // 数据清零
        FriendInitializer.friendPreference.unreadInteractionsCount = 0
        FriendInitializer.friendPreference.unreadStatusCount = 0

        // The counters are cleared first so that the bubble reset and the chat count refresh that
        // follow see zero.
        StatusBubbleService.resetStates()

        SDKContactModule.getInstance().refreshChatCount()

        Logger.log(TAG, "notify rn didReceiveFriendStatusUpdate and notify native")
    }

    fun onAppBackground() {
    }

    /**
     * Saves the new flag before running the matching switch handler. It then marks the status as
     * initialised, whichever way it was switched.
     */
    fun setFriendStatus(open: Boolean) {
        Logger.log(TAG, "setFriendStatus# $open")

        if (open) {
            isStatusEnable = true
            onSwitchToOn()
        } else {
            isStatusEnable = false
            onSwitchToOff()
        }
        isStatusInit = true
    }

    /**
     * Loads the settings from the server on the network thread, and only for a logged-in user.
     * Exceptions are logged and leave the stored flags unchanged, and a response with no data also
     * changes nothing.
     */
    private fun updateFriendStatus() {
        runOnNetThread {
            Logger.log(TAG, "updateFriendStatus# not init")
            try {
                if (SppAuthManager2.isLoggedIn) {
                    FriendStatusService.INSTANCE.getFriendsStatusSettings()?.data?.let {
                        isStatusEnable = it.enableStatus!!
                        // A missing inWhitelist value is stored as false.
                        isInWhiteList = it.inWhitelist == true
                        isStatusInit = true
                        Logger.log(TAG, "updateFriendStatus# response success, isStatusEnable:${it.enableStatus!!}")
                    }
                } else {
                    Logger.log(TAG, "updateFriendStatus# user not login")
                }
            } catch (e: Exception) {
                Logger.log(TAG, "updateFriendStatus# response fail, error msg: ${e.message}")
            }
        }
    }

    /**
     * Stores the list as JSON. If serialization throws, the failure is logged and the stored value
     * is left as it was.
     */
    fun setSupportFeatureList(supportFeatureList: List<SupportFeatureListItem?>) {
        try {
            val json = GsonHolder.gson.toJson(supportFeatureList)
            supportFeatures = json
        } catch (e: Throwable) {
            Logger.e(e, "setSupportFunctionList is failed. $supportFeatureList ${e.message}")
        }
    }

    fun setUsedFeatureList(usedFeatureList: List<UsedFeatureListItem?>) {
        try {
            val json = GsonHolder.gson.toJson(usedFeatureList)
            usedFeatures = json
        } catch (e: Throwable) {
            Logger.e(e, "setUsedFunctionList is failed. $usedFeatureList ${e.message}")
        }
    }
}
