/*
 * Wraps blocking network calls for friend status, unread counts, red badges, hide-from-contact and
 * status bubble info, and returns each response body. Every method calls execute(), which blocks
 * the calling thread until the call ends. The first two methods declare IOException and let it
 * reach the caller. The rest catch any Exception, log it and return null, so a null result means
 * either a failed call or an empty body. Callers share one instance through INSTANCE, and the API
 * clients are created lazily on first use.
 */
package com.dalveren.friends.status.net.service

import com.dalveren.friendcommon.base.net.BaseDataResponse
import com.dalveren.friendcommon.base.net.BaseResponse
import com.dalveren.friendcommon.phonecontact.net.bean.GetHideFromContactResponse
import com.dalveren.friendcommon.phonecontact.net.bean.SetHideFromContactRequest
import com.dalveren.friendcommon.status.net.bean.FriendStatusConfig
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.relation.phone_contact_relation.net.api.ContactFriendApi
import com.dalveren.friends.relation.shopee_friend_relation.net.api.ShopeeFriendApi
import com.dalveren.friends.status.net.api.FriendStatusApi
import com.dalveren.friends.status.net.bean.FriendCampaignResponse
import com.dalveren.friends.status.net.bean.FriendsStatusUpdateData
import com.dalveren.friends.status.net.bean.GetFriendStatusResponse
import com.dalveren.friends.status.net.bean.GetRedDotInfoResponse
import com.dalveren.friends.status.net.bean.RedDotEventSourceType
import com.dalveren.friends.status.service.bean.GetRedBadgeRequest
import com.dalveren.friends.status.service.bean.GetRedBadgeResponse
import java.io.IOException

class FriendStatusService {

    companion object {
        /**
         * Shared instance; the constructor is still public, so other instances can be created.
         */
        val INSTANCE = FriendStatusService()
    }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls resolve the client only
     * once.
     */
    private val friendStatusApi: FriendStatusApi by lazy {
        FriendStatusApi.getInstance()
    }

    /**
     * Only getRedBadgeInfo uses this client.
     */
    private val contactFriendApi: ContactFriendApi by lazy {
        ContactFriendApi.getInstance()
    }

    /**
     * Unlike most methods here, this lets IOException from execute() propagate; null only means
     * the call returned no body.
     */
    @Throws(IOException::class)
    fun getFriendStatusEnable(): BaseDataResponse<GetFriendStatusResponse>? {
        return friendStatusApi.getFriendStatusEnable().execute().body()
    }

    /**
     * Follows the same contract as getFriendStatusEnable: failures are thrown, not logged.
     */
    @Throws(IOException::class)
    fun getCampaignInfo(): BaseDataResponse<FriendCampaignResponse>? {
        return friendStatusApi.getCampaignInfo().execute().body()
    }

    fun getFriendsStatusSettings(): BaseDataResponse<FriendStatusConfig>? {
        return try {
            friendStatusApi.getFriendsStatusSettings().execute().body()
        } catch (e: Exception) {
            Logger.e(e, "getFriendsStatusSettings")
            null
        }
    }

    /**
     * 获取Unnotified Status的数量
     */
    fun getUnreadStatusCount(): BaseDataResponse<FriendsStatusUpdateData>? {
        return try {
            // This is logged before the request is sent, so failing attempts are recorded too.
            Logger.log("FriendCampaign", "request  getUnreadStatusCount")
            friendStatusApi.getUnreadStatusCount().execute().body()
        } catch (e: Exception) {
            // A failure is written to the StatusTag log and also, with the exception, to the error
            // log.
            Logger.log("StatusTag", "getUnreadInteractionCount ${e.message}")
            Logger.e(e, "getUnreadInteractionCount ${e.message}")
            null
        }
    }

    fun getUnreadInteractionCount(): BaseDataResponse<FriendsStatusUpdateData>? {
        return try {
            Logger.log("FriendCampaign", "request getUnreadInteractionCount")
            friendStatusApi.getUnreadInteractionCount().execute().body()
        } catch (e: Exception) {
            Logger.log("StatusTag", "getUnreadInteractionCount ${e.message}")
            Logger.e(e, "getUnreadInteractionCount ${e.message}")
            null
        }
    }

    fun getRedBadgeInfo(request: GetRedBadgeRequest): BaseDataResponse<GetRedBadgeResponse>? {
        return try {
            // Red badge data comes from the contact-friend API, not from friendStatusApi.
            contactFriendApi.getChatListIconRedBadgeInfo(request).execute().body()
        } catch (e: Exception) {
            Logger.e(e, "getRedBadgeInfo ${e.message}")
            null
        }
    }

    fun getHideFromContact(): BaseDataResponse<GetHideFromContactResponse>? {
        return try {
            // This client is looked up through getInstance() on each call instead of being held in
            // a lazy field.
            ShopeeFriendApi.getInstance().getHideFromContact().execute().body()
        } catch (e: Exception) {
            Logger.e(e, "getHideFromContact failed")
            null
        }
    }

    fun setHideFromContact(request: SetHideFromContactRequest): BaseResponse? {
        return try {
            // Returns a plain BaseResponse with no data payload, or null on failure.
            ShopeeFriendApi.getInstance().setHideFromContact(request).execute().body()
        } catch (e: Exception) {
            Logger.e(e, "setHideFromContact failed")
            null
        }
    }

    fun getStatusBubbleDisplayInfo(redDotEventSourceType: RedDotEventSourceType): BaseDataResponse<GetRedDotInfoResponse>? {
        return try {
            // The request sends the enum's value field, not its name.
            friendStatusApi.getStatusBubbleDisplayInfo(redDotEventSourceType.value).execute().body()
        } catch (e: Exception) {
            Logger.e(e, "getStatusBubbleInfo ${e.message}")
            null
        }
    }
}
