/*
 * Exposes blocking calls to contact-friend endpoints, each running its request synchronously on
 * the calling thread and returning the response body. Every method catches any Exception, logs it,
 * and returns null, or false for the privacy update, so a thrown error and a missing body look the
 * same to callers. All methods share one lazily created api object and hold no other state; the
 * companion keeps a shared instance for callers.
 */
package com.dalveren.friends.relation.phone_contact_relation.net.service

import com.dalveren.friendcommon.base.net.BaseDataResponse
import com.dalveren.friendcommon.base.net.BaseResponse
import com.dalveren.friendcommon.phonecontact.net.bean.SetPrivacySettingRequest
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.FriendUserIdList
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.GetFriendInfoResponse
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.UpdateFriendPrivacySettingRequest
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.relation.phone_contact_relation.net.api.ContactFriendApi
import com.dalveren.friends.relation.phone_contact_relation.net.bean.GetFriendsPrivacySettingsResponse
import com.dalveren.friends.relation.phone_contact_relation.net.bean.GetTwoWayRelationUserIdRequest
import com.dalveren.friends.relation.phone_contact_relation.net.bean.GetTwoWayRelationUserIdResponse

class PhoneContactFriendService {

    /**
     * Built on first use, so the api object isn't fetched until a request is made.
     */
    private val contactFriendApi by lazy {
        ContactFriendApi.getInstance()
    }

    companion object {
        const val SYNC_REQUEST_LIMIT = 200

        /**
         * Eagerly created when the companion class loads.
         */
        val INSTANCE = PhoneContactFriendService()
    }

    fun getTwoWayUserIdList(request: GetTwoWayRelationUserIdRequest): BaseDataResponse<GetTwoWayRelationUserIdResponse>? {
        return try {
            // Blocks until the response arrives, so call this off the main thread; a null result
            // covers both an exception and an absent body.
            val result = contactFriendApi.getTwoWayUseridByVersion(request).execute().body()
            result
        } catch (e: Exception) {
            Logger.e(e, "getTwoWayUserIdList error")
            null
        }
    }

    fun getUserInfo(request: FriendUserIdList): BaseDataResponse<GetFriendInfoResponse>? {
        return try {
            val result = contactFriendApi.getUserInfo(request).execute().body()
            result
        } catch (e: Exception) {
            Logger.e(e, "getUserInfo error")
            null
        }
    }

    fun setPrivacySetting(request: SetPrivacySettingRequest): BaseResponse? {
        return try {
            val result = contactFriendApi.setPrivacySettings(request).execute().body()
            result
        } catch (e: Exception) {
            Logger.e(e, "setPrivacySetting error")
            null
        }
    }

    fun getFriendsPrivacySettings(): BaseDataResponse<GetFriendsPrivacySettingsResponse>? {
        return try {
            val result = contactFriendApi.getFriendPrivacySetting().execute().body()
            result
        } catch (e: Exception) {
            // Unlike the other methods, only the exception message is logged, not the throwable,
            // so the stack trace is not passed to the logger.
            Logger.e("getFriendsPrivacySettings error: ${e.message}")
            null
        }
    }

    /**
     * True only means execute() did not throw and the HTTP status was successful; the body is never
     * examined.
     */
    fun updateFriendsPrivacySettings(request: UpdateFriendPrivacySettingRequest): Boolean {
        return try {
            // Reads only the status; a request that throws, such as on a connection error, yields
            // false.
            contactFriendApi.updateFriendPrivacySettings(request).execute().isSuccessful
        } catch (e: Exception) {
            Logger.e(e, "updateFriendsPrivacySettings error")
            false
        }
    }

    /**
     * Body type is Any, so callers must cast or inspect the data themselves.
     */
    fun getPrivacySettings(userId: Long): BaseDataResponse<Any>? {
        return try {
            val result = contactFriendApi.getPrivacySettings(userId).execute().body()
            result
        } catch (e: Exception) {
            Logger.e(e, "getPrivacySettings error")
            null
        }
    }

    fun getLatestActivity(userId: Long): BaseDataResponse<Any>? {
        return try {
            val result = contactFriendApi.getLatestActivity(userId).execute().body()
            result
        } catch (e: Exception) {
            Logger.e(e, "getLatestActivity error")
            null
        }
    }

}
