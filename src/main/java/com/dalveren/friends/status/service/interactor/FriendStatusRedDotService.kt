package com.dalveren.friends.status.service.interactor

import com.ixtefen.android.appkit.logging.AppLogger
import com.google.gson.reflect.TypeToken
import com.dalveren.friends.base.config.FriendFeatureEnabled
import com.dalveren.friends.status.service.notification.FriendsStatusNotifyInteractorFactory
import com.dalveren.friends.status.service.notification.bean.FriendStatusUpdateEvent
import com.dalveren.sdk.util.GsonHolder

object FriendStatusRedDotService {
    fun process(data: String) {
        if (!FriendFeatureEnabled.isFriendsStatusEnabled()) {
            return
        }
        try {
            val updateEventList: List<FriendStatusUpdateEvent> = GsonHolder.gson.fromJson(data, object : TypeToken<List<FriendStatusUpdateEvent>>() {}.type)
            if (!updateEventList.isEmpty()) {
                val eventName = updateEventList[0].evenName
                FriendsStatusNotifyInteractorFactory.invoke(eventName).invoke(updateEventList)
            }
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }
}
