package com.dalveren.friends.status.service.notification

import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.status.service.FriendCampaignService
import com.dalveren.friends.status.service.StatusBubbleService
import com.dalveren.friends.status.service.interactor.FriendStatusRedDotService
import com.dalveren.friends.status.service.notification.bean.FriendInAppNotificationData
import com.dalveren.friends.status.service.notification.interactor.ReactChatStatusTabUpdateProcessor
import com.dalveren.friends.status.service.notification.interactor.ReactFriendsStatusInteractionProcessor
import com.dalveren.friends.status.sp.FriendPreference
import com.dalveren.sdk.SdkRegistry
import com.dalveren.sdk.event.Event2
import com.dalveren.sdk.event.EventListener2
import com.dalveren.sdk.event.JsonEvent
import com.dalveren.sdk.util.GsonHolder

object FriendNotifyManager {

    const val TAG = "FriendNotifyManager"

    object ReactEvent {
        const val NOTIFY_DID_UPDATE_FRIEND_STATUS = "notifyDidUpdateFriendStatus"
        const val NOTIFY_DID_READ_FRIEND_INTERACTION = "notifyDidReadFriendInteraction"
    }

    object InAppEvent {
        const val FRIENDS_EVENT_PUSH = "friends_event_push"
    }

    /**
     * handle in app push notification
     */
    fun handleInAppNotification(rawData: String) {
        val data = GsonHolder.gson.fromJson(rawData, FriendInAppNotificationData::class.java)
        Logger.log(TAG,"get push and raw data is:${rawData}")
        when (data.noticode) {
            1219 -> {
                when (data.taskName) {
                    InAppEvent.FRIENDS_EVENT_PUSH -> {
                        val customData = data.customData
                        customData?.let {
                            FriendStatusRedDotService.process(customData)
                        }
                    }
                }
            }
        }
    }

    /**
     * handle react push notification
     */
    private fun handleReactNotification(event: Event2?) {
        (event as? JsonEvent)?.payload?.let {
            try {
                when (it["notifyType"].asString) {
                    ReactEvent.NOTIFY_DID_UPDATE_FRIEND_STATUS -> {
                        Logger.log(TAG,"receive react notify: ${ReactEvent.NOTIFY_DID_UPDATE_FRIEND_STATUS}  and paras:${it.toString()}")
                        FriendPreference.getInstance().isChatTabSeen = true
                        ReactChatStatusTabUpdateProcessor.process(it)
                        FriendCampaignService.doOnClickStatusTab()
                        StatusBubbleService.doOnClickStatusTab()
                    }

                    ReactEvent.NOTIFY_DID_READ_FRIEND_INTERACTION -> {
                        Logger.log(TAG,"receive react notify: ${ReactEvent.NOTIFY_DID_READ_FRIEND_INTERACTION} and paras:${it.toString()}")
                        ReactFriendsStatusInteractionProcessor.process(it)
                    }
                }
            } catch (e: Throwable) {
                // malformed payloads are ignored
                Logger.log(TAG, "handle react notify failed: ${e.message} and paras:${it.toString()}")
            }
        }
    }

    private val notifyDidUpdateFriendStatusObserver = object : EventListener2 {
        override fun onEvent(event: Event2?) {
            handleReactNotification(event)
        }
    }

    private val notifyDidReadFriendInteractionObserver = object : EventListener2 {
        override fun onEvent(event: Event2?) {
            handleReactNotification(event)
        }
    }

    fun setupReactNotificationEvent() {
        SdkRegistry.getEventEmitter().bridgeListener(ReactEvent.NOTIFY_DID_UPDATE_FRIEND_STATUS, notifyDidUpdateFriendStatusObserver)
        SdkRegistry.getEventEmitter().bridgeListener(ReactEvent.NOTIFY_DID_READ_FRIEND_INTERACTION, notifyDidReadFriendInteractionObserver)

        SdkRegistry.getEventEmitter().asyncStoreListener(ReactEvent.NOTIFY_DID_UPDATE_FRIEND_STATUS, notifyDidUpdateFriendStatusObserver)
        SdkRegistry.getEventEmitter().asyncStoreListener(ReactEvent.NOTIFY_DID_READ_FRIEND_INTERACTION, notifyDidReadFriendInteractionObserver)
    }
}
