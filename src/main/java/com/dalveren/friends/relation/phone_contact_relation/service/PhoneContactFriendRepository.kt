/*
 * Builds the contact list that callers query by merging device contacts from SDKContactModule with
 * friend records in ContactStore, then filtering, ordering and limiting the result. getContacts
 * queries the device contacts first and the store second, joins the two by userId, and hands the
 * merged list to getFinalContactList, which runs filterResult. Refreshing goes from
 * refreshFriendInfo through the synchronized, feature-gated refreshFriendInfoInternal into
 * updateUserInfo. updateUserInfo fetches user info in batches of 200 and writes it to the
 * phonebook, Facebook or Shopee-friend store chosen by the source type. The remaining methods pass
 * straight through to ContactStore.
 */
package com.dalveren.friends.relation.phone_contact_relation.service

import com.dalveren.friendcommon.base.net.BaseDataResponse
import com.dalveren.friendcommon.phonecontact.db.bean.Contact
import com.dalveren.friendcommon.phonecontact.service.bean.GetContactListRequest
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.FriendUserIdList
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.GetFriendInfoResponse
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.PhoneContactSyncRequest
import com.dalveren.friendcommon.FriendInfoRefreshCallback
import com.dalveren.friends.SDKContactModule
import com.dalveren.friends.base.config.FriendFeatureEnabled
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.fbcontact.db.store.FacebookStore
import com.dalveren.friends.relation.phone_contact_relation.db.bean.DBFriend
import com.dalveren.friends.relation.phone_contact_relation.db.store.ContactStore
import com.dalveren.friends.relation.phone_contact_relation.net.service.PhoneContactFriendService
import com.dalveren.friends.relation.shopee_friend_relation.db.store.ShopeeFriendStore
import com.dalveren.friends.util.ContactInfo
import com.dalveren.friends.util.toContact
import com.dalveren.friends.util.toContactInfo
import com.dalveren.sdk.modules.app.contact.ContactRequest

/**
 * Only friendContactStore is required; the Facebook and Shopee-friend stores are nullable, and
 * when they are null updateUserInfo's safe calls skip the write for those sources.
 */
class PhoneContactFriendRepository(
    private val friendContactStore: ContactStore,
    private val facebookStore: FacebookStore?,
    private val shopeeFriendStore: ShopeeFriendStore?
) {
    companion object {
        /**
         * Value of ContactInfo.accountType that filterResult treats as a phone-number account; it
         * is checked both for the phone-number match and for hasPhone.
         */
        private const val ACCOUNT_PHONE_TYPE = 1
        /**
         * Source codes select which feature flags gate a refresh and which store updateUserInfo
         * writes to.
         */
        const val SOURCE_PHONEBOOK = 1
        const val SOURCE_FACEBOOK = 2
        const val SOURCE_SHOPEE_FRIEND = 3
    }

    fun getUserLatestActivityChat(
        request: PhoneContactSyncRequest,
        onSuccess: ((Any?, Boolean) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null
    ) {
        throw NullPointerException()
    }

    /**
     * Filters contacts by the query's relations and phone criteria
     * @param query contact list query
     * @param localContacts merged contact list
     * @return filtered contacts converted to [Contact]
     */
    private fun filterResult(
        query: GetContactListRequest,
        localContacts: List<ContactInfo>
    ): List<Contact> {
        // A contact is kept only if it passes the relation check first and then one of the phone
        // checks; a null or empty relations list lets every relation through.
        val list: MutableList<ContactInfo> = mutableListOf()
        localContacts.forEach { contactInfo ->
            var isFilter = false
            if (query.relations.isNullOrEmpty() || query.relations!!.contains(contactInfo.relationType)
            ) {
                // A non-empty phoneNumbers list takes precedence over hasPhone, e.g. with
                // phoneNumbers ["123"] a contact with accountType 1 and phoneNumber "123" is kept,
                // while the same number with any other accountType is dropped.
                if (!query.phoneNumbers.isNullOrEmpty()) {
                    if (!contactInfo.phoneNumber.isNullOrEmpty() && contactInfo.accountType !=
                        null && contactInfo.accountType == ACCOUNT_PHONE_TYPE && query.phoneNumbers!!.contains(
                            contactInfo.phoneNumber
                        )
                    ) {
                        isFilter = true
                    }
                } else {
                    // With no phone list, hasPhone keeps only phone-type accounts; without
                    // hasPhone, everything that passed the relation check is kept.
                    if (query.hasPhone) {
                        if (contactInfo.accountType != null && contactInfo.accountType == ACCOUNT_PHONE_TYPE) {
                            isFilter = true
                        }
                    } else {
                        isFilter = true
                    }
                }
            }
            if (isFilter) {
                list.add(contactInfo)
            }
        }
        return list.map {
            it.toContact()
        }
    }

    /**
     * Filters the contacts, orders them by chat counter when frequent contacts are requested
     * and applies the limit
     * @param query contact list query
     * @param localContacts merged contact list
     * @return final contact list
     */
    private fun getFinalContactList(query: GetContactListRequest, localContacts: List<ContactInfo>): List<Contact> {
        val contactList = filterResult(query, localContacts).toMutableList()
        // sortByDescending is stable, so contacts with equal chatCounter keep the merged order:
        // local contacts first, then store-only friends.
        if (query.frequent && contactList.size > 1) {
            contactList.sortByDescending {
                it.chatCounter
            }
        }
        // A limit of zero or less means no limit, e.g. limit 3 over 5 filtered contacts returns
        // the first 3 after any sort.
        return if (query.limit > 0) {
            contactList.take(query.limit)
        } else {
            contactList
        }
    }

    fun getContacts(request: GetContactListRequest): List<Contact> {
        // Reassigned later when the store finds friends but this first device-contact query finds
        // none.
        var localContacts = SDKContactModule.getInstance().getContacts(
            ContactRequest(
                request.userIds,
                request.hasUserId,
                request.phoneNumbers,
                request.hasPhone
            )
        )
        var remoteResult: List<DBFriend> = emptyList()
        val result: MutableList<ContactInfo> = arrayListOf()
        // Read once so every merged and store-only entry in this call uses the same masking flag.
        val friendsMaskEnabled = FriendFeatureEnabled.isFriendsContactListEnabled()
        // When the request has no filters at all, the store is queried only for the user IDs that
        // local contacts carry, and not queried at all if none carry one.
        if (request.userIds == null && !request.hasUserId && request.relations == null && !request.hasPhone && request.phoneNumbers == null) {
            if (localContacts.isNotEmpty()) {
                val tmpContactIds = localContacts.filter { it.userId != null }
                val nonEmptyUids = tmpContactIds.map { it.userId!! }
                if (nonEmptyUids.isNotEmpty()) {
                    remoteResult = friendContactStore.getContacts(
                        nonEmptyUids,
                        request.hasUserId,
                        request.relations
                    )
                }
            }
        } else {
            // With any filter present, the store is queried with the request's own userIds and
            // relations first.
            remoteResult = friendContactStore.getContacts(
                request.userIds,
                request.hasUserId,
                request.relations
            )
            // Nothing from either side means there is nothing to merge or filter.
            if (remoteResult.isEmpty() && localContacts.isEmpty()) {
                return emptyList()
            }
            // If the store query found nothing, it is retried with the user IDs taken from the
            // local contacts.
            if (remoteResult.isEmpty() && localContacts.isNotEmpty()) {
                val tmpContactIds = localContacts.filter { it.userId != null }
                val nonEmptyUids = tmpContactIds.map { it.userId!! }
                if (nonEmptyUids.isNotEmpty()) {
                    remoteResult = friendContactStore.getContacts(
                        nonEmptyUids,
                        request.hasUserId,
                        request.relations
                    )
                }
            }
            // Opposite fallback: the store found friends but the device query found none, so
            // device contacts are requested again by the store's user IDs, keeping the phone
            // filters.
            if (remoteResult.isNotEmpty() && localContacts.isEmpty()) {
                val newQueryUids = remoteResult.map { it.userId }
                localContacts = SDKContactModule.getInstance().getContacts(
                    ContactRequest(
                        newQueryUids,
                        request.hasUserId,
                        request.phoneNumbers,
                        request.hasPhone
                    )
                )
            }
        }

        // associateBy keeps the last record when user IDs repeat; entries are removed as they are
        // matched so only unmatched ones remain.
        val contactMap: MutableMap<Long, DBFriend> =
            remoteResult.associateBy { it.userId }.toMutableMap()
        // Collects store records that a local contact has claimed, so they are not appended a
        // second time below.
        val matchUserIds: MutableSet<Long> = LinkedHashSet()

        localContacts.forEach { contactInfo ->
            val curId = contactInfo.userId
            // Contacts without a user ID cannot match a friend and pass through converted as they
            // are.
            if (curId == null) {
                result.add(contactInfo.toContactInfo())
                return@forEach
            }
            val friend = contactMap[curId]
            if (friend != null) {
                // Profile fields come from the store record, while the name, phone number and
                // accountType come from the local contact; isSeller 1 becomes true, privacyPhone
                // "ON" marks the phone private, and masking holds only if the feature flag is also
                // on.
                val tmp = ContactInfo(
                    userId = friend.userId,
                    userName = friend.userName,
                    shopName = friend.shopName,
                    portrait = friend.portrait,
                    contactName = contactInfo.name,
                    phoneNumber = contactInfo.account,
                    relationType = friend.relation,
                    chatCounter = friend.chatCounter,
                    lastActivityTime = friend.lastActivityTime,
                    isSeller = friend.isSeller == 1,
                    isPhonePrivate = friend.privacyPhone == "ON",
                    isMasked = friend.isMasked && friendsMaskEnabled,
                    accountType = contactInfo.accountType
                )
                result.add(tmp)
                matchUserIds.add(contactInfo.userId!!)
            } else {
                result.add(contactInfo.toContactInfo())
            }
        }
        // After this removal, the map holds only store friends with no local contact; they are
        // appended after all local entries.
        if (matchUserIds.isNotEmpty()) {
            matchUserIds.forEach {
                contactMap.remove(it)
            }
        }
        if (contactMap.isNotEmpty()) {
            contactMap.forEach { (_, friend) ->
                result.add(
                    friend.toContactInfo(friendsMaskEnabled)
                )
            }
        }
        return getFinalContactList(request, result)
    }

    fun getContact(userId: Long): Contact? {
        // Runs the full merge for one user ID and takes the first surviving entry, or null when
        // none survives.
        val contacts = getContacts(GetContactListRequest(listOf(userId), null, true, false, null, false, 1))
        return contacts.getOrNull(0)
    }

    // Fetches user info in batches of 200 and stores it as phone contacts; failed batches are skipped
    fun syncUserInfoByUserId(list: List<Long>) {
        // For example, 450 IDs give requests of 200, 200 and 50, each in its own try block.
        list.chunked(200).forEach { userIdList ->
            try {
                val response = PhoneContactFriendService.INSTANCE.getUserInfo(FriendUserIdList(userIdList))
                // A response with no user list skips the store write for that batch and logs
                // nothing.
                if (response?.data?.userList != null) {
                    val resultList = ArrayList<DBFriend>()
                    response.data?.userList?.forEach { friendUser ->
                        friendUser?.let { item ->
                            val userInfo = item.userInfo
                            // Users without an ID are dropped; a missing relation becomes 0, and
                            // isSeller and isMasked count only when explicitly true.
                            if (userInfo?.userId != null) {
                                resultList.add(
                                    DBFriend(
                                        userId = userInfo.userId!!,
                                        userName = userInfo.userName,
                                        shopName = item.shopInfo?.shopName,
                                        portrait = userInfo.portrait,
                                        relation = item.relationType ?: 0,
                                        isSeller = if (userInfo.isSeller == true) 1 else 0,
                                        privacyPhone = userInfo.phonePrivacy,
                                        isMasked = userInfo.isMasked == true
                                    )
                                )
                            }
                        }
                    }
                    // This path always writes to the phonebook store, whatever the source of the
                    // IDs.
                    friendContactStore.addOrUpdateContact(resultList)
                }
            } catch (e: Exception) {
                Logger.log("DecoupleFriend", "syncUserInfoByUserId exception:${e.message}")
                Logger.e(e.message ?: "")
            }
        }
    }

    /**
     * Serializes refreshes on this instance, so concurrent calls through either overload wait for
     * each other, including the network calls in updateUserInfo.
     */
    @Synchronized
    private fun refreshFriendInfoInternal(
        originalRequest: FriendUserIdList,
        callback: FriendInfoRefreshCallback?,
        sourceType: Int
    ) {
        Logger.log("DecoupleFriend", "call refreshFriendInfoInternal, sourceType:$sourceType")
        // A source code outside the three constants skips every feature gate and still reaches
        // updateUserInfo.
        when (sourceType) {
            SOURCE_FACEBOOK -> {
                // Skip when contact list, contacts-by-account and FB features are all disabled
                if (!FriendFeatureEnabled.isFriendsContactListEnabled()
                    && !FriendFeatureEnabled.isFriendsContactsByAccountEnabled()
                    && !FriendFeatureEnabled.isFriendsFBEnabled()
                ) {
                    Logger.log(
                        "DecoupleFriend",
                        "call refreshFriendInfoInternal, return. sourceType:$sourceType"
                    )
                    return
                }
            }
            SOURCE_PHONEBOOK -> {
                // Skip when contact list, status and chat banner features are all disabled
                if (!FriendFeatureEnabled.isFriendsContactListEnabled()
                    && !FriendFeatureEnabled.isFriendsStatusEnabled()
                    && !FriendFeatureEnabled.isFriendsChatBannerEnabled()
                ) {
                    Logger.log(
                        "DecoupleFriend",
                        "call refreshFriendInfoInternal, return. sourceType:$sourceType"
                    )
                    return
                }
            }
            SOURCE_SHOPEE_FRIEND -> {
                // Skip when contact list and contacts-by-account features are both disabled
                if (!FriendFeatureEnabled.isFriendsContactListEnabled()
                    && !FriendFeatureEnabled.isFriendsContactsByAccountEnabled()
                ) {
                    Logger.log(
                        "DecoupleFriend",
                        "call refreshFriendInfoInternal, return. sourceType:$sourceType"
                    )
                    return
                }
            }
        }
        updateUserInfo(originalRequest, callback, sourceType)
    }

    fun refreshFriendInfo(
        originalRequest: FriendUserIdList,
        callback: FriendInfoRefreshCallback?
    ) {
        // This overload always refreshes as the phonebook source.
        refreshFriendInfoInternal(originalRequest, callback, SOURCE_PHONEBOOK)
    }

    fun refreshFriendInfo(
        originalRequest: FriendUserIdList,
        callback: FriendInfoRefreshCallback?,
        sourceType: Int
    ) {
        refreshFriendInfoInternal(originalRequest, callback, sourceType)
    }

    private fun updateUserInfo(
        originalRequest: FriendUserIdList,
        callback: FriendInfoRefreshCallback?,
        sourceType: Int
    ) {

        // A null userIdList does nothing and invokes no callback; otherwise the callback fires
        // once per batch, so 450 IDs can yield three callbacks that mix success and error.
        originalRequest.userIdList?.chunked(200)?.forEach {
            val userIdList: FriendUserIdList = FriendUserIdList(userIdList = it)
            try {
                val response: BaseDataResponse<GetFriendInfoResponse>? =
                    PhoneContactFriendService.INSTANCE.getUserInfo(userIdList)
                val users = response?.data?.userList
                // A missing user list is reported as an error carrying the server's errorMsg,
                // which may itself be null.
                if (users == null) {
                    callback?.onRefreshFriendInfoError(response?.errorMsg)
                } else {
                    val resultList = ArrayList<DBFriend>()
                    response?.data?.userList?.forEach { friendUser ->
                        friendUser?.let { item ->
                            val userInfo = item.userInfo
                            if (userInfo?.userId != null) {
                                resultList.add(
                                    DBFriend(
                                        userId = userInfo.userId!!,
                                        userName = userInfo.userName,
                                        shopName = item.shopInfo?.shopName,
                                        portrait = userInfo.portrait,
                                        relation = item.relationType ?: 0,
                                        isSeller = if (userInfo.isSeller == true) 1 else 0,
                                        privacyPhone = userInfo.phonePrivacy,
                                        isMasked = userInfo.isMasked == true
                                    )
                                )
                            }
                        }
                    }
                    // An unknown source or a null store writes nothing here, yet the batch is
                    // still reported as successful below.
                    when (sourceType) {
                        SOURCE_FACEBOOK -> {
                            facebookStore?.addOrUpdateFBContacts_2(resultList)
                            resultList.forEach { friend ->
                                Logger.log("DecoupleFriend", "SOURCE_FACEBOOK: $friend")
                            }
                        }
                        SOURCE_SHOPEE_FRIEND -> {
                            shopeeFriendStore?.updateShopeeFriends(resultList)
                            resultList.forEach { friend ->
                                Logger.log("DecoupleFriend", "SOURCE_SHOPEE_FRIEND: $friend")
                            }
                        }
                        SOURCE_PHONEBOOK -> {
                            friendContactStore.addOrUpdateContact(resultList)
                            resultList.forEach { friend ->
                                Logger.log("DecoupleFriend", "SOURCE_PHONEBOOK: $friend")
                            }
                        }
                    }
                    // Success is reported per batch, after that batch's store write.
                    callback?.onRefreshFriendInfoSuccess()
                }
            } catch (e: Exception) {
                Logger.log("DecoupleFriend", "getUserInfo response exception:${e.message}")
                Logger.e(e.message ?: "")
                // A failure is reported for this batch only; the loop goes on with the next batch.
                callback?.onRefreshFriendInfoError(e.message)
            }
        }
    }

    fun clearFriendContacts() {
        // Removes every friend contact record from the phonebook store, unlike
        // deleteFriendContacts, which removes only the given user IDs.
        friendContactStore.clearContact()
    }

    fun deleteFriendContacts(userIds: List<Long>) {
        friendContactStore.deleteContact(userIds)
    }

    fun getFriendsIdsWithMaskingEnabled(): List<Long> {
        return friendContactStore.getIdsWithMaskingEnabled()
    }

    fun getTwoWayUserIdsFromFriend(): List<Long> {
        return friendContactStore.getTwoWayUserIds()
    }

    fun updateFriendChatCounter(chatCounter: Long) {
        // The stored chat counter is what getFinalContactList sorts by when frequent contacts are
        // requested.
        friendContactStore.updateChatCounter(chatCounter)
    }
}
