/*
 * Builds event payloads as Gson JsonObjects and uploads them under fixed event keys through a
 * TrackDataProvider. The provider is created lazily on the first upload. Each public track method
 * builds its JSON, passes it to createProviderAndUploadData, and logs any thrown error instead of
 * propagating it.
 */
package com.dalveren.friends.base.track

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dalveren.friends.bizcommon.ContextHolder
import com.dalveren.friends.bizcommon.concurrent.runOnIoThread
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.bizcommon.tracking.TrackDataProvider
import com.dalveren.friends.bizcommon.tracking.upLoadTrackingData
import com.dalveren.sdk.util.GsonHolder

object DataTrackHelper {
    private const val TAG = "FriendsSDK DataTrackHelper"
    private const val FROM_SOURCE = "from_source"
    private const val SHOPEE_FRIENDS = "shopee_friends"
    private const val SHOPEE_FRIENDS_LIST = "shopee_friends_list"
    private const val SHOPEE_FRIENDS_SETTINGS = "shopee_friends_settings"
    private const val PRIVACY_SETTING = "privacy_setting"
    private const val IF_CONTACT_PERMISSION = "if_contact_permission"
    private const val VIEWED_OBJECTS = "viewed_objects"

    private const val ENTER_PRIVACY_SETTING_PAGE = "enter_privacy_setting_page"
    private const val BLOCK_SHOPEE_FRIENDS_POP = "block_shopee_friends_pop"
    private const val GET_CONTACT_PERMISSION_STATUS = "get_contact_permission_status"
    private const val CHAT_CONTACT_LIST_RED_DOT = "chat_contact_list_red_dot"
    private const val CLICK_CHAT_CONTACT_LIST = "click_chat_contact_list"

    /**
     * Volatile, so a provider created on the IO thread is seen by later callers on other threads.
     */
    @Volatile
    private var trackDataProvider: TrackDataProvider? = null

    /**
     * Returns an empty object when the input is null or fails to parse. For example, input "abc"
     * throws inside fromJson, the error is logged, and {} is returned.
     */
    private fun createJsonObject(jsonStr: String?): JsonObject {
        var jsonData: JsonObject = JsonObject() // 默认为空{}
        jsonStr?.let {
            try {
                jsonData = GsonHolder.gson.fromJson(it, JsonObject::class.java)
            } catch (t: Throwable) {
                Logger.e(t, "DataTrackHelper createJsonObject is failed. " + t.message)
            }
        }
        return jsonData
    }

    /**
     * If the provider already exists, the upload runs on the caller's thread. Otherwise, creation
     * and upload both run via runOnIoThread. The null check is repeated under the lock so that
     * concurrent first calls create only one provider.
     */
    fun createProviderAndUploadData(key: String, jsonData: JsonObject?) {
        try {
            if (trackDataProvider != null) {
                upLoadTrackingData(
                    key,
                    jsonData,
                    trackDataProvider!!
                )
            } else {
                runOnIoThread {
                    // Locks on the DataTrackHelper object itself.
                    synchronized(this) {
                        if (trackDataProvider == null) {
                            trackDataProvider = TrackDataProvider(
                                ContextHolder.context,
                                "shopee_friends.json"
                            )
                        }
                    }
                    upLoadTrackingData(
                        key,
                        jsonData,
                        trackDataProvider!!
                    )
                }
            }
        } catch (t: Throwable) {
            Logger.e(t, "createProviderAndUpload")
        }
    }

    /**
     * from_source is shopee_friends_list when opened from the list, otherwise privacy_setting.
     */
    fun trackEnterPrivacySettingPage(fromList: Boolean) {
        val eventData = JsonObject()
        if (fromList) {
            eventData.addProperty(
                FROM_SOURCE,
                SHOPEE_FRIENDS_LIST
            )
        } else {
            eventData.addProperty(
                FROM_SOURCE,
                PRIVACY_SETTING
            )
        }
        try {
            createProviderAndUploadData(ENTER_PRIVACY_SETTING_PAGE, eventData)
        } catch (t: Throwable) {
            Logger.e(t, "$TAG trackEnterPrivacySettingPage has failed.")
        }
    }

    fun trackBlockShopeeFriendsPop(fromShopeeFriends: Boolean) {
        val eventData = JsonObject()
        if (fromShopeeFriends) {
            eventData.addProperty(
                FROM_SOURCE,
                SHOPEE_FRIENDS
            )
        } else {
            eventData.addProperty(
                FROM_SOURCE,
                SHOPEE_FRIENDS_SETTINGS
            )
        }
        try {
            createProviderAndUploadData(BLOCK_SHOPEE_FRIENDS_POP, eventData)
        } catch (t: Throwable) {
            Logger.e(t, "$TAG trackBlockShopeeFriendsPop has failed.")
        }
    }

    /**
     * Permission is sent as an integer: 1 when permitted, 0 otherwise.
     */
    fun trackContactPermissionStatus(permitted: Boolean) {
        val eventData = JsonObject()
        eventData.addProperty(
            IF_CONTACT_PERMISSION,
            if (permitted) 1 else 0
        )
        try {
            createProviderAndUploadData(GET_CONTACT_PERMISSION_STATUS, eventData)
        } catch (t: Throwable) {
            Logger.e(t, "$TAG trackContactPermissionStatus has failed.")
        }
    }

    /**
     * Wraps the parsed object in a one-element array. Input {"id":1} is uploaded as
     * {"viewed_objects":[{"id":1}]}. Null or invalid input yields {"viewed_objects":[{}]}.
     */
    fun chatContactListRedDot(json: String?) {
        val jsonData = createJsonObject(json)

        val array = JsonArray()
        array.add(jsonData)
        val endArray = JsonObject()
        endArray.add(
            VIEWED_OBJECTS,
            array
        )
        try {
            createProviderAndUploadData(CHAT_CONTACT_LIST_RED_DOT, endArray)
        } catch (t: Throwable) {
            Logger.e(t, "$TAG chatContactListRedDot has failed.")
        }
    }

    /**
     * The parsed object is uploaded as-is, without the viewed_objects wrapper, and an empty object
     * is sent on null or invalid input.
     */
    fun clickOfChatContactList(json: String?) {
        val jsonData = createJsonObject(json)

        try {
            createProviderAndUploadData(CLICK_CHAT_CONTACT_LIST, jsonData)
        } catch (t: Throwable) {
            Logger.e(t, "$TAG clickOfChatContactList has failed.")
        }
    }
}
