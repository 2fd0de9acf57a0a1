/*
 * Acts as a facade over the cached Facebook contacts. Reads and deletes pass through to one
 * FbContactRepository instance, and the auto-add flag is read from ShopeeFriendRepository.
 * syncFacebookFriends compares contacts from the shared contact store with the locally cached ids.
 * It then asks FriendRelationHelper to refresh only the users that are not cached yet.
 */
package com.dalveren.friends.fbcontact

import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.FriendUserIdList
import com.dalveren.friends.base.config.FeatureEnableHelper
import com.dalveren.friends.base.config.FriendInitializer
import com.dalveren.friends.bridge.bean.GetFBContactListRequest
import com.dalveren.friends.fbcontact.db.bean.FBContact
import com.dalveren.friends.fbcontact.service.FbContactRepository
import com.dalveren.friends.relation.FriendRelationHelper
import com.dalveren.friends.relation.shopee_friend_relation.service.ShopeeFriendRepository

object FBContactHelper {

    /**
     * Fetched once when the object is first used and reused by every call below.
     */
    private var repository = FbContactRepository.getInstance()

    /**
     *  获取Facebook Contact List
     */
    fun getFBContactList(request: GetFBContactListRequest): MutableList<FBContact>? {
        return repository.getFBContactList(request)
    }

    /**
     * 删除Facebook Contact
     * @param ids 数据list
     */
    fun deleteFBContacts(ids: MutableList<Long>) {
        repository.deleteFBContacts(ids)
    }

    /**
     * 获取Facebook Contact
     * @param uid Facebook Uid
     */
    fun getFBContact(uid: Long): FBContact? {
        return repository.getFBContact(uid)
    }

    /**
     * 获取Facebook Contact
     * @param uid Facebook Uid
     */
    fun getFBContacts(uid: List<Long>?): List<FBContact>? {
        // Passes the possibly null id list to the repository's list overload, which decides what
        // null returns.
        return repository.getFBContactList(uid)
    }

    /**
     * 获取所有Contact
     */
    fun getAllFBContacts(): List<FBContact>? {
        return repository.getFBContactList()
    }

    /**
     * 获取所有Facebook ContactID
     */
    fun getFBContactIds(): List<Long>? {
        return repository.getFBContactIds()
    }

    /**
     * 清空表
     */
    fun clearFBContacts() = repository.clearFBContacts()

    /**
     *  获取是否可以发现shopeefriend 功能
     */
    fun isAutoAddFbFriendEnabled(): Boolean = ShopeeFriendRepository.getInstance().isAutoAddFBFriendEnabled

    /**
     * 检查并更新隐私设置后, 获取是否可以自动添加Facebook好友
     */
    fun isAutoAddFbFriendEnabledByLocalCache(): Boolean {
        // Runs the privacy check with false before reading the flag, so the value returned is read
        // after whatever that check updates.
        ShopeeFriendRepository.getInstance().checkAndUpdateFriendsPrivacySettings(false)
        return ShopeeFriendRepository.getInstance().isAutoAddFBFriendEnabled
    }

    /**
     * 同步Facebook信息
     */
    fun syncFacebookFriends() {
        // Sync runs only when all three feature switches are on; otherwise the call does nothing.
        if (FeatureEnableHelper.isFriendsContactListEnabled() &&
            FeatureEnableHelper.isFriendsContactsByAccountEnabled() &&
            FeatureEnableHelper.isFriendsFBEnabled()
        ) {
            val getFBContactIdsResult = FriendInitializer.shopeeContactStore.getContacts(2, 2)
            // The elvis binds before the comparison, so a null local list counts as 0. For
            // example, 5 store contacts against 3 cached proceeds, but 3 against 3 stops even if
            // the ids differ.
            if (getFBContactIdsResult.size > getFBContactIds()?.size ?: 0) {
                val addFriendUids = mutableListOf<Long>()
                // Contacts without a userId are skipped.
                getFBContactIdsResult.forEach { item ->
                    item.userId?.let {
                        addFriendUids.add(it)
                    }
                }
                // Reads the cached ids again and removes them. For example, store ids [1, 2, 3]
                // minus cached [1] leaves [2, 3].
                addFriendUids.removeAll(FBContactHelper.getFBContactIds() ?: emptyList())
                if (addFriendUids.size > 0) {
                    // Only the uncached ids are refreshed, and the two remaining arguments are
                    // passed as null.
                    FriendRelationHelper.refreshFriendInfo(FriendUserIdList(addFriendUids), null, null)
                }
            }
        }
    }

    /**
     * 获取过引导, 红点是否还是展示(不查表, 存sp)
     */
    fun isRedDotVisibleForFBGuide() = repository.isRedDotVisibleForFBGuide()
}
