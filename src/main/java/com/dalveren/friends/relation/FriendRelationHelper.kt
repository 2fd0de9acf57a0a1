/*
 * Exposes friend relation features as one stateless object whose methods hand off to the phone
 * contact repository from FriendInitializer, the ShopeeFriendRepository singleton,
 * PhoneContactFriendService, RelationRedDotService and FriendRelationUpdateService. Results come
 * from those collaborators. Most methods are one-line delegations. The ones with their own
 * branching are the red dot decision, which chooses between the two-way follow check and a
 * combined FB and contact guide check by a feature flag, and refreshFriendInfo, which picks an
 * overload by whether a limit was given.
 */
package com.dalveren.friends.relation

import com.dalveren.friendcommon.FriendInfoRefreshCallback
import com.dalveren.friendcommon.base.net.BaseDataResponse
import com.dalveren.friendcommon.base.net.BaseResponse
import com.dalveren.friendcommon.bridge.bean.GetShopeeFriendListRequest
import com.dalveren.friendcommon.phonecontact.db.bean.Contact
import com.dalveren.friendcommon.phonecontact.net.bean.SetPrivacySettingRequest
import com.dalveren.friendcommon.phonecontact.service.bean.GetContactListRequest
import com.dalveren.friendcommon.phonecontact.service.bean.GetContactRequest
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.FriendUserIdList
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.PhoneContactSyncRequest
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.PhoneContactSyncResponse
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.UpdateChatCountRequest
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.UpdateFriendPrivacySettingRequest
import com.dalveren.friendcommon.relation.shopee_friend_relation.db.bean.ShopeeFriend
import com.dalveren.friendcommon.relation.shopee_friend_relation.net.bean.BlockFriendsRequest
import com.dalveren.friendcommon.relation.shopee_friend_relation.net.bean.DeleteFriendRequest
import com.dalveren.friends.ResultListener
import com.dalveren.friends.base.config.FeatureEnableHelper
import com.dalveren.friends.base.config.FriendFeatureEnabled
import com.dalveren.friends.base.config.FriendInitializer
import com.dalveren.friends.fbcontact.FBContactHelper
import com.dalveren.friends.relation.phone_contact_relation.net.bean.GetTwoWayRelationUserIdRequest
import com.dalveren.friends.relation.phone_contact_relation.net.bean.GetTwoWayRelationUserIdResponse
import com.dalveren.friends.relation.phone_contact_relation.net.service.PhoneContactFriendService
import com.dalveren.friends.relation.phone_contact_relation.service.FriendRelationUpdateService
import com.dalveren.friends.relation.reddot.service.RelationRedDotService
import com.dalveren.friends.relation.shopee_friend_relation.service.ShopeeFriendRepository

object FriendRelationHelper {

    /**
     * Returns whatever the phone contact repository held by FriendInitializer gives, with no
     * filtering here.
     */
    fun getFriendsIdsWithMaskingEnabled(): List<Long> {
        return FriendInitializer.phoneContactFriendRepository.getFriendsIdsWithMaskingEnabled()
    }

    fun updateRelationInfo() {
        FriendRelationUpdateService.process()
    }

    fun getContacts(getContactListRequest: GetContactListRequest): List<Contact> {
        return FriendInitializer.phoneContactFriendRepository.getContacts(getContactListRequest)
    }

    fun getUserLatestActivityChat(
        request: PhoneContactSyncRequest,
        onSuccess: ((Any?, Boolean) -> Unit)?,
        onError: ((Exception) -> Unit)?
    ) {
        throw NullPointerException()
    }

    /**
     * With two-way follow enabled only that visibility counts and isFirstPage is ignored;
     * otherwise the dot shows if either guide applies, e.g. FB enabled but isFirstPage false makes
     * the FB part false, so the result equals the contact part.
     */
    fun isRedDotVisible(isFirstPage: Boolean): Boolean {
        return if (FeatureEnableHelper.isFriendsTwoWaysFollowEnabled()) {
            ShopeeFriendRepository.getInstance().isTwoWaysFollowFriendsVisible()
        } else {
            // All four conditions must hold and && stops at the first false one, so the FB helper
            // checks run only when FB is enabled and this is the first page.
            val fbRedDotVisible = FriendFeatureEnabled.isFriendsFBEnabled() && isFirstPage &&
                FBContactHelper.isRedDotVisibleForFBGuide() && FBContactHelper.isAutoAddFbFriendEnabledByLocalCache()
            // Both checks run; the contact check also refreshes the privacy settings
            val contactRedDotVisible = isRedDotVisibleForContactGuide() && isAutoAddContactFriendEnabledByLocalCache()
            // Both values are already computed, so the non-short-circuit or only combines them.
            fbRedDotVisible or contactRedDotVisible
        }
    }

    fun getShopeeFriends(request: GetShopeeFriendListRequest): List<ShopeeFriend>? {
        return ShopeeFriendRepository.getInstance().getShopeeFriends(request)
    }

    fun isTwoWaysFollowFriendsVisible(): Boolean {
        return ShopeeFriendRepository.getInstance().isTwoWaysFollowFriendsVisible()
    }

    fun isRedDotVisibleForContactGuide(): Boolean {
        return ShopeeFriendRepository.getInstance().isRedDotVisibleForContactGuide()
    }

    fun clearUnreadShopeeFriends() {
        ShopeeFriendRepository.getInstance().clearUnreadShopeeFriends()
    }

    fun isAutoAddContactFriendEnabled(): Boolean {
        return ShopeeFriendRepository.getInstance().isAutoAddContactFriendEnabled
    }

    fun getNewShopeeFriends(isFirstPage: Boolean): List<ShopeeFriend> {
        return ShopeeFriendRepository.getInstance().getNewShopeeFriends(isFirstPage)
    }

    fun isAutoAddContactFriendEnabledByLocalCache(): Boolean {
        // The refresh is called with false before the flag is read, so the returned value reflects
        // whatever that refresh changed; syncFriendPrivacySettings makes the same call with true.
        ShopeeFriendRepository.getInstance().checkAndUpdateFriendsPrivacySettings(false)
        return ShopeeFriendRepository.getInstance().isAutoAddContactFriendEnabled
    }

    fun clearContacts() {
        FriendInitializer.phoneContactFriendRepository.clearFriendContacts()
    }

    fun deleteContacts(userIds: List<Long>) {
        FriendInitializer.phoneContactFriendRepository.deleteFriendContacts(userIds)
    }

    fun getContact(getContactRequest: GetContactRequest): Contact? {
        // Only the request's userId is passed on.
        return FriendInitializer.phoneContactFriendRepository.getContact(getContactRequest.userId)
    }

    fun refreshFriendInfo(request: FriendUserIdList, callback: FriendInfoRefreshCallback?, limit: Int?) {
        // A null limit picks the two-argument overload so the repository applies its own default;
        // any non-null value, including 0, is passed through unchanged.
        if (limit == null) {
            FriendInitializer.phoneContactFriendRepository.refreshFriendInfo(request, callback)
        } else {
            FriendInitializer.phoneContactFriendRepository.refreshFriendInfo(request, callback, limit)
        }
    }

    fun setPrivacySettings(request: SetPrivacySettingRequest): BaseResponse? {
        return PhoneContactFriendService.INSTANCE.setPrivacySetting(request)
    }

    fun getPrivacySettings(request: PhoneContactSyncResponse): BaseDataResponse<Any?>? {
        throw NullPointerException()
    }

    fun getTwoWayUserIdsRemote(request: GetTwoWayRelationUserIdRequest): BaseDataResponse<GetTwoWayRelationUserIdResponse>? {
        return PhoneContactFriendService.INSTANCE.getTwoWayUserIdList(request)
    }

    fun getTwoWayUserIdsLocal(): List<Long> {
        // Read from the repository's friend data, unlike getTwoWayUserIdsRemote, which goes
        // through PhoneContactFriendService.
        return FriendInitializer.phoneContactFriendRepository.getTwoWayUserIdsFromFriend()
    }

    fun updateChatCounter(updateChatCountRequest: UpdateChatCountRequest) {
        throw NullPointerException()
    }

    fun resetChatRedDotCount() {
        // Both chat red dot calls go straight to RelationRedDotService with no arguments or checks
        // here.
        RelationRedDotService.resetChatRedDotCount()
    }

    fun updateChatRedDotCount() {
        RelationRedDotService.updateChatRedDotCount()
    }

    fun syncUserInfoByUserId(list: List<Long>) {
        FriendInitializer.phoneContactFriendRepository.syncUserInfoByUserId(list)
    }

    fun syncFriendPrivacySettings() {
        // Passes true where isAutoAddContactFriendEnabledByLocalCache passes false; what the flag
        // changes is decided inside ShopeeFriendRepository.
        ShopeeFriendRepository.getInstance().checkAndUpdateFriendsPrivacySettings(true)
    }

    fun syncShopeeFriends() {
        ShopeeFriendRepository.getInstance().syncShopeeFriends()
    }

    fun updateFriendPrivacySettings(request: UpdateFriendPrivacySettingRequest): Boolean {
        return PhoneContactFriendService.INSTANCE.updateFriendsPrivacySettings(request)
    }

    fun blockShopeeFriends(request: BlockFriendsRequest, listener: ResultListener<String>?) {
        // Nothing is returned, so any outcome can reach the caller only through the listener,
        // which may be null.
        ShopeeFriendRepository.getInstance().blockShopeeFriends(request, listener)
    }

    fun deleteShopeeFriend(request: DeleteFriendRequest, listener: ResultListener<String>?) {
        ShopeeFriendRepository.getInstance().deleteShopeeFriend(request, listener)
    }
}
