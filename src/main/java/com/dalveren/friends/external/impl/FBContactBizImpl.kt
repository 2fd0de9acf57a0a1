/*
 * Exposes the Facebook-contact features through FriendFeatureApi by forwarding to FBContactHelper,
 * and the sync call catches and logs any failure so that it never reaches the caller.
 */
package com.dalveren.friends.external.impl

import com.dalveren.friendcommon.external.decouple_api.FriendFeatureApi
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.fbcontact.FBContactHelper

class FBContactBizImpl : FriendFeatureApi {

    fun isAutoAddFbFriendEnabled(): Boolean {
        return FBContactHelper.isAutoAddFbFriendEnabled()
    }

    fun deleteFBContacts(ids: List<Long>) {
        // toMutableList always builds a new list, so the helper gets a mutable copy and the
        // caller's list stays as it was.
        FBContactHelper.deleteFBContacts(ids.toMutableList())
    }

    fun syncFacebookFriends() {
        try {
            FBContactHelper.syncFacebookFriends()
        } catch (t: Throwable){
            // The message has no separator, so a failure with message timeout logs "...is
            // failed.timeout", and a null message appends the text null.
            Logger.e(t, StringBuilder("FBContactBizImpl syncFacebookFriends is failed.").append(t.message).toString())
        }
    }

    companion object {
        const val SOURCE_FACEBOOK = 2
    }
}
