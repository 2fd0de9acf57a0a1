/*
 * Implements FriendServiceApi by forwarding most calls to helper singletons and holds no state of
 * its own. Privacy settings and their sync go to FriendRelationHelper, the hide-from-contact flag
 * goes to FriendStatusHelper, and page and popup events go to DataTrackHelper. Boolean preferences
 * are built as Preference objects. Results, including nulls, are returned exactly as the helpers
 * give them.
 */
package com.dalveren.friends.external.impl

import com.dalveren.friendcommon.base.net.BaseDataResponse
import com.dalveren.friendcommon.base.net.BaseResponse
import com.dalveren.friendcommon.external.bean.SpPreference
import com.dalveren.friendcommon.external.decouple_api.FriendServiceApi
import com.dalveren.friendcommon.phonecontact.net.bean.GetHideFromContactResponse
import com.dalveren.friendcommon.phonecontact.net.bean.SetHideFromContactRequest
import com.dalveren.friendcommon.phonecontact.net.bean.SetPrivacySettingRequest
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.PhoneContactSyncResponse
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.UpdateFriendPrivacySettingRequest
import com.dalveren.friends.base.sp.Preference
import com.dalveren.friends.base.track.DataTrackHelper
import com.dalveren.friends.relation.FriendRelationHelper
import com.dalveren.friends.status.FriendStatusHelper

class SettingBizImpl : FriendServiceApi {
    override fun setPrivacySettingsRemote(request: SetPrivacySettingRequest): BaseResponse? = FriendRelationHelper.setPrivacySettings(request)

    /**
     * Has no helper behind it: any call throws NullPointerException instead of returning null, so
     * callers reaching this implementation must catch it or avoid the call.
     */
    override fun getPrivacySettingsRemote(request: PhoneContactSyncResponse): BaseDataResponse<Any>? {
        // Not supported here
        throw NullPointerException()
    }

    override fun setHideFromContactRemote(request: SetHideFromContactRequest): BaseResponse? = FriendStatusHelper.setHideFromContact(request)

    override fun getHideFromContactRemote(): BaseDataResponse<GetHideFromContactResponse>? = FriendStatusHelper.getHideFromContact()

    override fun syncFriendPrivacySettings() = FriendRelationHelper.syncFriendPrivacySettings()

    /**
     * Builds a new Preference for the given key and preference file on each call, passing the
     * default value and the flush flag through unchanged.
     */
    override fun newBoolPreference(name: String, defaultValue: Boolean, spName: String, flush: Boolean): SpPreference<Boolean> = Preference(name, defaultValue, spName, flush)

    /**
     * The Boolean result comes straight from FriendRelationHelper and is not checked here.
     */
    override fun updateFriendPrivacySettings(request: UpdateFriendPrivacySettingRequest): Boolean = FriendRelationHelper.updateFriendPrivacySettings(request)

    override fun trackEnterPrivacySettingPage(isHideFriends: Boolean) = DataTrackHelper.trackEnterPrivacySettingPage(isHideFriends)

    override fun trackBlockShopeeFriendsPop(isClickFriendOrGuider: Boolean) = DataTrackHelper.trackBlockShopeeFriendsPop(isClickFriendOrGuider)
}
