package com.dalveren.friends.status.service.notification

import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.status.service.notification.interactor.FriendInvisibleContactNotifyInteractor
import com.dalveren.friends.status.service.notification.interactor.FriendReadInteractionNotifyInteractor
import com.dalveren.friends.status.service.notification.interactor.FriendReadStatusNotifyInteractor
import com.dalveren.friends.status.service.notification.interactor.FriendStatusNotifyInteractor
import com.dalveren.friends.status.service.notification.interactor.FriendUnreadInteractionNotifyInteractor
import com.dalveren.friends.status.service.notification.interactor.FriendUnreadStatusNotifyInteractor
import com.dalveren.friends.status.service.notification.interactor.FriendVisibleContactNotifyInteractor

object FriendsStatusNotifyInteractorFactory {
    const val STATUS_TAG = "StatusTag"

    private const val FRIENDS_NEW_STATUS = "new_status"
    private const val FRIENDS_DELETE_CONTACT_MESSAGE = "del_contact_message"
    private const val FRIENDS_DELETE_STATUS = "del_status"
    private const val FRIENDS_NEW_INTERACTION = "new_interaction"

    private const val FRIENDS_READ_STATUS = "read_status"
    private const val FRIENDS_READ_INTERACTION = "read_interaction"

    private const val FRIENDS_VISIBLE_CONTACT = "visible_contact"
    private const val FRIENDS_INVISIBLE_CONTACT = "invisible_contact"


    operator fun invoke(eventName: String): FriendStatusNotifyInteractor {
        Logger.log(STATUS_TAG,"receive notify : $eventName");
        val interactor = when (eventName) {
            FRIENDS_VISIBLE_CONTACT -> {
                FriendVisibleContactNotifyInteractor()
            }

            FRIENDS_INVISIBLE_CONTACT -> {
                FriendInvisibleContactNotifyInteractor()
            }

            FRIENDS_READ_STATUS -> {
                FriendReadStatusNotifyInteractor()
            }

            FRIENDS_NEW_INTERACTION -> {
                FriendUnreadInteractionNotifyInteractor()
            }

            FRIENDS_READ_INTERACTION -> {
                FriendReadInteractionNotifyInteractor()
            }

            FRIENDS_DELETE_CONTACT_MESSAGE, FRIENDS_DELETE_STATUS, FRIENDS_NEW_STATUS -> {
                FriendUnreadStatusNotifyInteractor()
            }

            else -> {
                throw IllegalStateException("Unknown event type: $eventName")
            }
        }
        return interactor
    }
}
