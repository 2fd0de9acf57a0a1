package com.dalveren.friendcommon.external.decouple_api

import com.dalveren.friendcommon.base.net.BaseDataResponse
import com.dalveren.friendcommon.base.net.BaseResponse
import com.dalveren.friendcommon.external.bean.SpPreference
import com.dalveren.friendcommon.phonecontact.net.bean.GetHideFromContactResponse
import com.dalveren.friendcommon.phonecontact.net.bean.SetHideFromContactRequest
import com.dalveren.friendcommon.phonecontact.net.bean.SetPrivacySettingRequest
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.PhoneContactSyncResponse
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.UpdateFriendPrivacySettingRequest

/**
 * Friend privacy settings and preferences, looked up through ServiceRouter by this interface.
 */
interface FriendServiceApi {
    fun setPrivacySettingsRemote(request: SetPrivacySettingRequest): BaseResponse?

    fun getPrivacySettingsRemote(request: PhoneContactSyncResponse): BaseDataResponse<Any>?

    fun setHideFromContactRemote(request: SetHideFromContactRequest): BaseResponse?

    fun getHideFromContactRemote(): BaseDataResponse<GetHideFromContactResponse>?

    fun syncFriendPrivacySettings()

    fun newBoolPreference(name: String, defaultValue: Boolean, spName: String, flush: Boolean): SpPreference<Boolean>

    fun updateFriendPrivacySettings(request: UpdateFriendPrivacySettingRequest): Boolean

    fun trackEnterPrivacySettingPage(isHideFriends: Boolean)

    fun trackBlockShopeeFriendsPop(isClickFriendOrGuider: Boolean)
}
