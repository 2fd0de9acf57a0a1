/*
 * Exposes contact and friend operations as one manager that callers use instead of reaching into
 * the helpers directly. Most methods check that FriendsModule is initialised, delegate to
 * FriendRelationHelper, FBContactHelper, FriendStatusHelper or SDKContactModule, and report back
 * through a SyncContactListener or ResultListener, catching exceptions as failures. The two stores
 * passed in hold the red-dot and two-way-follow visibility flags read by getSetting and written by
 * updateSetting. Adding a contact spans two calls: addContact launches the system insert screen
 * and keeps the listener in addContactListener, then the host must forward its activity result to
 * onAddContactResult.
 */
package com.dalveren.friends.bridge

import android.app.Activity
import android.content.Intent
import android.provider.ContactsContract
import com.dalveren.friendcommon.FriendInfoRefreshCallback
import com.dalveren.friendcommon.bridge.bean.AddContactRequest
import com.dalveren.friendcommon.bridge.bean.GetShopeeFriendListRequest
import com.dalveren.friendcommon.phonecontact.db.bean.Contact
import com.dalveren.friendcommon.phonecontact.net.bean.SetHideFromContactRequest
import com.dalveren.friendcommon.phonecontact.service.bean.GetContactListRequest
import com.dalveren.friendcommon.phonecontact.service.bean.GetContactRequest
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.FriendUserIdList
import com.dalveren.friendcommon.relation.shopee_friend_relation.db.bean.ShopeeFriend
import com.dalveren.friendcommon.relation.shopee_friend_relation.net.bean.BlockFriendsRequest
import com.dalveren.friendcommon.relation.shopee_friend_relation.net.bean.DeleteFriendRequest
import com.dalveren.friends.FriendsModule
import com.dalveren.friends.ResultListener
import com.dalveren.friends.SDKContactModule
import com.dalveren.friends.base.config.FeatureEnableHelper
import com.dalveren.friends.base.config.FriendFeatureEnabled
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.bridge.bean.GetFBContactListRequest
import com.dalveren.friends.bridge.bean.GetNewFriendsResponse
import com.dalveren.friends.bridge.bean.SyncContactRequest
import com.dalveren.friends.fbcontact.FBContactHelper
import com.dalveren.friends.fbcontact.db.bean.FBContact
import com.dalveren.friends.fbcontact.db.store.FacebookStore
import com.dalveren.friends.relation.FriendRelationHelper
import com.dalveren.friends.relation.phone_contact_relation.net.bean.GetSettingResponse
import com.dalveren.friends.relation.phone_contact_relation.net.bean.UpdateSettingRequest
import com.dalveren.friends.relation.shopee_friend_relation.db.store.ShopeeFriendStore
import com.dalveren.friends.status.FriendStatusHelper
import com.dalveren.sdk.modules.app.contact.SyncContactListener

class ContactFriendManager(
  private val facebookStore: FacebookStore?,
  private val shopeeFriendStore: ShopeeFriendStore?
) {

  /**
   * Pending listener for the one in-flight add-contact launch; a second addContact call before the
   * result arrives replaces it, so only the latest caller is notified.
   */
  private var addContactListener: SyncContactListener? = null

  fun syncContacts(request: SyncContactRequest, listener: SyncContactListener?) {
    // A null or empty id list means a full contact sync, which runs before the init check below,
    // so it proceeds even when FriendsModule is not initialised.
    if (request.userIds == null || request.userIds.isEmpty()) {
      Logger.log(DECOUPLE_TAG, "call syncContacts and id is null")
      // 说明不需要获取特定的人的信息，则只需要将所有的联系人信息同步到服务器
      SDKContactModule.getInstance().syncContactInfo(listener)
      return
    }
    if (!FriendsModule.hasInit()) {
      listener?.onSyncContactError("FriendsModule has not been created yet")
      return
    }
    Logger.log(DECOUPLE_TAG, "call syncContacts， islistener is null:${listener == null}")
    // 说明是只需要获取特定人的信息
    FriendRelationHelper.refreshFriendInfo(
      FriendUserIdList(
        request.userIds
      ),
      object : FriendInfoRefreshCallback {
        override fun onRefreshFriendInfoSuccess() {
          Logger.log(DECOUPLE_TAG, "syncContacts onRefreshFriendInfoSuccess,  islistener is null:${listener == null}")
          listener?.onSyncContactSuccess()
        }

        override fun onRefreshFriendInfoError(msg: String?) {
          Logger.log(DECOUPLE_TAG, "syncContacts onRefreshFriendInfoSuccess")
          listener?.onSyncContactError(msg)
        }
      },
      null
    )


  }

  fun syncShopeeFriends(request: FriendUserIdList,
      listener: SyncContactListener?) {
    // Unlike syncContacts, the init check comes first, so an empty list also fails when the module
    // is not initialised.
    if (!FriendsModule.hasInit()) {
      listener?.onSyncContactError("FriendsModule has not been created yet")
      return
    }

    if (request.userIdList == null || request.userIdList.size == 0) {
      // no specific users given: sync all Shopee friends
      try {
        // Success is reported as soon as this call returns without throwing; any exception it
        // raises becomes the error message.
        FriendRelationHelper.syncShopeeFriends()
        listener?.onSyncContactSuccess()
      } catch (e: Exception) {
        listener?.onSyncContactError(e.message)
      }
      return
    }

    Logger.log(DECOUPLE_TAG, "call refreshFriendInfo of ContactFriendManager $listener")
    // Specific ids go through the same refresh path as syncContacts, with 3 as the trailing
    // argument instead of null.
    FriendRelationHelper.refreshFriendInfo(request,
      object : FriendInfoRefreshCallback {
        override fun onRefreshFriendInfoSuccess() {
          listener?.onSyncContactSuccess()
        }

        override fun onRefreshFriendInfoError(msg: String?) {
          listener?.onSyncContactError(msg)
        }
      },
      3
    )
  }

  fun getShopeeFriends(
    request: GetShopeeFriendListRequest
  ): List<ShopeeFriend>? {
    val shopeeFriends = FriendRelationHelper.getShopeeFriends(request)
    // With the feature off, a list with sources [1, 2, null] comes back as [1, null]; a null list
    // stays null either way.
    return if (FriendFeatureEnabled.isFriendsFBEnabled()) {
      shopeeFriends
    } else {
      // drop friends whose source is 2
      shopeeFriends?.filter { it.source == null || it.source != 2 }
    }
  }

  fun getContactList(request: GetContactListRequest): List<Contact> {
    Logger.log(DECOUPLE_TAG, "call FriendRelationHelper.getContacts")
    return FriendRelationHelper.getContacts(request)
  }

  /**
   * No init check here; any exception from the helper, including one caused by missing setup, is
   * reported through onFailed with an empty message if it has none.
   */
  fun getNewShopeeFriends(listener: ResultListener<GetNewFriendsResponse>?) {
    try {
      val newShopeeFriends = FriendRelationHelper.getNewShopeeFriends(false)
      listener?.onSuccess(GetNewFriendsResponse(newShopeeFriends))
    } catch (e: Exception) {
      Logger.e(e, "ContactFriendManager getNewFriends")
      listener?.onFailed(e.message ?: "")
    }
  }

  fun getContact(uid: Long): Contact? {
    return FriendRelationHelper.getContact(GetContactRequest(uid))
  }

  fun getSetting(listener: ResultListener<GetSettingResponse>?) {
    try {
      if (!FriendsModule.hasInit()) {
        listener?.onFailed("FriendsModule has not been created yet")
        return
      }

      // All three flags default to false, and only one branch can set any of them: two-way-follow
      // mode sets just the merge flag, otherwise only the two red-dot flags are computed.
      var redDot = false
      var redDotFb = false
      var mergeTwoWaysNotifyVisible = false
      if (FeatureEnableHelper.isFriendsTwoWaysFollowEnabled()) {
        mergeTwoWaysNotifyVisible = shopeeFriendStore?.isTwoWaysFollowFriendsVisible() ?: false
      } else {
        // Each red dot shows only when its stored flag is true and the matching auto-add setting
        // is enabled in the local cache; a null store counts as false.
        redDot = (shopeeFriendStore?.isRedDotVisible()
              ?: false) && FriendRelationHelper.isAutoAddContactFriendEnabledByLocalCache()
        redDotFb =
          facebookStore?.isRedDotVisible() ?: false && FBContactHelper.isAutoAddFbFriendEnabledByLocalCache()
      }

      val response = GetSettingResponse(
        redDot,
        redDotFb,
        mergeTwoWaysNotifyVisible,
        FriendStatusHelper.getSupportFeatureList(),
        FriendStatusHelper.getUsedFeatureList()
      )
      listener?.onSuccess(response)
    } catch (e: Exception) {
      Logger.e(e, "ContactFriendManager getSetting")
      listener?.onFailed(e.message ?: "")
    }
  }

  fun addContact(activity: Activity, request: AddContactRequest, listener: SyncContactListener) {
    // The listener is stored before launching, so onAddContactResult can report to it. If the
    // launch throws, it is cleared and notified of the error.
    addContactListener = listener

    try {
      val addContactIntent = Intent(Intent.ACTION_INSERT)
      addContactIntent.type =
        ContactsContract.RawContacts.CONTENT_TYPE
      addContactIntent.putExtra(
        ContactsContract.Intents.Insert.PHONE,
        request.phoneNumber
      )
      addContactIntent.putExtra(ContactsContract.Intents.Insert.NAME, request.name)
      // The raw key string is used because the constant is not part of the public API; it asks the
      // contacts app to return after saving.
      addContactIntent.putExtra(
        // The SDK's Insert.FINISH_ACTIVITY_ON_SAVE_COMPLETED (hidden in the public API)
        "finishActivityOnSaveCompleted",
        true
      )
      activity.startActivityForResult(
        addContactIntent,
        ADD_CONTACT_REQUEST_CODE
      )
    } catch (e: Throwable) {
      Logger.e(e, "ContactFriendManager addContact failed")
      // Clearing here keeps a later unrelated result with the same request code from reporting to
      // a listener that already got an error.
      addContactListener = null
      listener.onSyncContactError(e.message ?: "")
    }
  }

  fun updateSetting(request: UpdateSettingRequest, listener: ResultListener<String>?) {
    if (!FriendsModule.hasInit()) {
      listener?.onFailed("FriendsModule has not been created yet")
      return
    }

    try {
      // A null data object changes nothing and still reports success.
      request.data?.also { data ->
        data.invisibleToFriends?.let { hide ->
          FriendStatusHelper.setHideFromContact(SetHideFromContactRequest(hide))
        }
        // With a null store the visibility value is silently dropped, but success is still
        // reported.
        data.contactGuideVisible?.let { visible ->
            shopeeFriendStore?.setRedDotVisible(visible)
        }

        data.fbGuideVisible?.let { visible ->
          facebookStore?.setRedDotVisible(visible)
        }

        data.mergeTwoWaysNotifyVisible?.let { visible ->
          shopeeFriendStore?.setTwoWaysFollowFriendsVisible(visible)
        }

        data.supportFeatureList?.let {
          FriendStatusHelper.setSupportFeatureList(it)
        }

        data.usedFeatureList?.let {
          FriendStatusHelper.setUsedFeatureList(it)
        }
      }

      listener?.onSuccess()
    } catch (e: Exception) {
      Logger.e(e, "ContactFriendManager updateSetting error")
      listener?.onFailed(e.message ?: "")
    }
  }

  fun getFBContacts(request: GetFBContactListRequest): List<FBContact>? {
    return FBContactHelper.getFBContactList(request)
  }

  /**
   * The listener is handed to the helper, which is responsible for reporting the outcome once the
   * module is initialised.
   */
  fun deleteShopeeFriend(request: DeleteFriendRequest, listener: ResultListener<String>) {
    if (!FriendsModule.hasInit()) {
      listener.onFailed("FriendsModule has not been created yet")
      return
    }

    FriendRelationHelper.deleteShopeeFriend(request, listener)
  }

  fun blockShopeeFriends(request: BlockFriendsRequest, listener: ResultListener<String>) {
    if (!FriendsModule.hasInit()) {
      listener.onFailed("FriendsModule has not been created yet")
      return
    }

    FriendRelationHelper.blockShopeeFriends(request, listener)
  }

  /**
   * No init check; the clear runs synchronously and success follows its return.
   */
  fun clearNewShopeeFriends(listener: ResultListener<String>?) {
    try {
      FriendRelationHelper.clearUnreadShopeeFriends()
      listener?.onSuccess()
    } catch (e: Exception) {
      Logger.e(e, "ContactFriendManager clearNewFriends")
      listener?.onFailed(e.message ?: "")
    }
  }

  fun onAddContactResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    // Results for other request codes are ignored, and resultCode is not examined; only whether
    // the returned intent carries a data URI decides the outcome.
    if (requestCode == ADD_CONTACT_REQUEST_CODE) {
      // No data URI is treated as the contact not being saved; the pending listener is told so and
      // cleared.
      if (data?.data == null) {
          addContactListener?.onSyncContactError("Contact not saved")
          addContactListener = null
          return
      }
      // The listener is copied and cleared before syncing so a repeated result does not start a
      // second sync; after a save the whole contact list is synced to report completion.
      val listener = addContactListener
      if (listener != null) {
        addContactListener = null
        SDKContactModule.getInstance().syncContactInfo(listener)
      }
    }
  }

  companion object {
    private const val TAG = "ContactFriendManager"
    const val DECOUPLE_TAG = "DecoupleFriend"
    /**
     * Identifies the insert-contact launch so onAddContactResult can pick its result out of the
     * host's other activity results.
     */
    private const val ADD_CONTACT_REQUEST_CODE = 138
  }
}
