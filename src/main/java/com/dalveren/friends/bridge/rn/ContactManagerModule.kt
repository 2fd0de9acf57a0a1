/*
 * Exposes contact and friend operations to React Native as the GAContactManager module and hands
 * each call to a ContactManagerHelper. Most methods follow one path: log the raw params, wrap the
 * promise in a PromiseResolver2, parse the params JSON with Gson into a request type, then pass
 * the request and resolver to the helper, which settles the promise itself. A null parse result, a
 * missing helper or a thrown exception instead resolves the promise with DataResponse.error rather
 * than rejecting it. Only addContact checks reactTag and needs the current activity. Activity
 * results that reach this module are passed on to the helper.
 */
package com.dalveren.friends.bridge.rn

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.friendcommon.bridge.bean.AddContactRequest
import com.dalveren.friendcommon.bridge.bean.GetShopeeFriendListRequest
import com.dalveren.friendcommon.phonecontact.service.bean.GetContactListRequest
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.FriendUserIdList
import com.dalveren.friendcommon.relation.shopee_friend_relation.net.bean.BlockFriendsRequest
import com.dalveren.friendcommon.relation.shopee_friend_relation.net.bean.DeleteFriendRequest
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.bridge.bean.GetFBContactListRequest
import com.dalveren.friends.bridge.bean.SyncContactRequest
import com.dalveren.friends.relation.phone_contact_relation.net.bean.UpdateSettingRequest
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseActivityResultModule
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import com.dalveren.sdk.util.GsonHolder
import com.dalveren.friendcommon.bridge.bean.AddContactResponse
import com.dalveren.friendcommon.bridge.bean.GetShopeeFriendListResponse
import com.dalveren.friends.bridge.bean.GetContactListResponse
import com.dalveren.friends.bridge.bean.GetFBContactListResponse
import com.dalveren.friends.bridge.bean.GetNewFriendsResponse
import com.dalveren.friends.relation.phone_contact_relation.net.bean.GetSettingResponse
import com.dalveren.navigator.JsonModel

@ReactModule(name = ContactManagerModule.NAME)
class ContactManagerModule(ctx: ReactApplicationContext) :
    ReactBaseActivityResultModule<ContactManagerHelper>(ctx) {

    companion object {
        const val TAG = "ContactManagerModule"

        /**
         * Name under which JavaScript finds this module; the annotation and getName both use it,
         * so the two cannot differ.
         */
        const val NAME = "GAContactManager"
    }

    /**
     * Without a host activity there is no helper. Every helper?. call below is then skipped and
     * the promise is resolved with DataResponse.error.
     */
    override fun initHelper(activity: ReactHostActivity?): ContactManagerHelper? {
        return if (activity != null) {
            ContactManagerHelper()
        } else {
            null
        }
    }

    override fun getName(): String = NAME

    @ReactMethod
    fun syncContacts(reactTag: Int, params: String, promise: Promise) {
        Logger.log(TAG, "invoke react method: syncContacts and paras:$params")
        // The resolver's type parameter fixes the success payload, here a bare JsonModel.
        val resolver = PromiseResolver2<DataResponse<JsonModel>>(promise)
        try {
            val request = GsonHolder.gson.fromJson(params, SyncContactRequest::class.java)
            // Reading helper once into a local lets the null check and the call see the same value
            // and allows the smart cast.
            val h = helper
            if (request != null && h != null) {
                h.syncContacts(request, resolver)
            } else {
                // A null request or no helper yields an error whose message is empty.
                resolver.resolve(DataResponse.error(""))
            }
        } catch (e: Exception) {
            // Parse failures such as malformed JSON end here, and an exception with no message
            // gives an empty error text.
            resolver.resolve(DataResponse.error(e.message ?: ""))
        }
    }

    @ReactMethod
    fun getContactList(reactTag: Int, params: String, promise: Promise) {
        Logger.log(TAG, "invoke react method: getContactList and paras:$params")
        val resolver = PromiseResolver2<DataResponse<GetContactListResponse>>(promise)
        try {
            // Gson returns null for an empty params string, which falls through to the error reply
            // below.
            val request = GsonHolder.gson.fromJson(params, GetContactListRequest::class.java)
            // The elvis after this let fires whenever the let yields null: a null request, a null
            // helper, or a null result from the helper call.
            request?.let {
                helper?.getContactList(it, resolver)
            } ?: resolver.resolve(DataResponse.error(""))
        } catch (e: Exception) {
            resolver.resolve(DataResponse.error(e.message ?: ""))
        }
    }

    @ReactMethod
    fun getFBFriends(reactTag: Int, params: String, promise: Promise) {
        Logger.log(TAG, "invoke react method: getFBFriends and paras:$params")
        val resolver = PromiseResolver2<DataResponse<GetFBContactListResponse>>(promise)
        try {
            val request = GsonHolder.gson.fromJson(params, GetFBContactListRequest::class.java)
            request?.let {
                helper?.getFBContacts(it, resolver)
            } ?: resolver.resolve(DataResponse.error(""))
        } catch (e: Throwable) {
            resolver.resolve(DataResponse.error(e.message ?: ""))
        }
    }

    @ReactMethod
    fun getFriendsList(reactTag: Int, params: String, promise: Promise) {
        Logger.log(TAG, "invoke react method: getFriendsList and paras:$params")
        val resolver = PromiseResolver2<DataResponse<GetShopeeFriendListResponse>>(promise)
        try {
            val request = GsonHolder.gson.fromJson(params, GetShopeeFriendListRequest::class.java)
            request?.let {
                helper?.getShopeeFriends(it, resolver)
            } ?: resolver.resolve(DataResponse.error(""))
        } catch (e: Exception) {
            // This method logs the exception with its own name before replying, which only some
            // methods here do.
            Logger.e(e, "$TAG getFriendsList")
            resolver.resolve(DataResponse.error(e.message ?: ""))
        }
    }

    @ReactMethod
    fun syncFriends(reactTag: Int, params: String, promise: Promise) {
        Logger.log(TAG, "invoke react method: syncShopeeFriends and paras:$params")
        val resolver = PromiseResolver2<DataResponse<JsonModel>>(promise)
        try {
            // The params carry a FriendUserIdList, which goes to the helper's syncShopeeFriends.
            val request = GsonHolder.gson.fromJson(params, FriendUserIdList::class.java)
            request?.let {
                helper?.syncShopeeFriends(it, resolver)
            } ?: resolver.resolve(DataResponse.error(""))
        } catch (e: Exception) {
            resolver.resolve(DataResponse.error(e.message ?: ""))
        }
    }

    @ReactMethod
    fun addContact(reactTag: Int, params: String, promise: Promise) {
        Logger.log(TAG, "invoke react method: addContact and paras:$params")
        val resolver = PromiseResolver2<DataResponse<AddContactResponse>>(promise)
        // Runs only when reactTag matches this module's host. Calls from other React views are
        // answered with an error.
        if (isMatchingReactTag(reactTag)) {
            try {
                val request = GsonHolder.gson.fromJson(params, AddContactRequest::class.java)
                // The helper needs a live Activity, so if the module has none at call time the
                // call ends in an error reply.
                val activity: Activity? = currentActivity
                val h = helper
                if (request != null && activity != null && h != null) {
                    h.addContact(activity, request, resolver)
                } else {
                    resolver.resolve(DataResponse.error(""))
                }
            } catch (e: Exception) {
                resolver.resolve(DataResponse.error(e.message ?: ""))
            }
        } else {
            // Unlike the other failure replies, this one carries an explanatory message.
            resolver.resolve(DataResponse.error("Screen is not on top"))
        }
    }

    @ReactMethod
    fun unfriend(reactTag: Int, params: String, promise: Promise) {
        Logger.log(TAG, "invoke react method: unfriend and paras:$params")
        val resolver = PromiseResolver2<DataResponse<JsonModel>>(promise)
        try {
            val request = GsonHolder.gson.fromJson(params, DeleteFriendRequest::class.java)
            // The parsed request goes to the helper as it is, and the elvis error reply covers
            // only a null helper or a null result from the call.
            helper?.deleteShopeeFriend(request, resolver) ?: resolver.resolve(DataResponse.error(""))
        } catch (e: Exception) {
            Logger.e(e, "$TAG unfriend error")
            resolver.resolve(DataResponse.error(e.message ?: ""))
        }
    }

    @ReactMethod
    fun getSettings(reactTag: Int, params: String, promise: Promise) {
        Logger.log(TAG, "invoke react method: getSettings and paras:$params")
        val resolver = PromiseResolver2<DataResponse<GetSettingResponse>>(promise)
        try {
            // The params are only logged; the helper takes just the resolver.
            helper?.getSetting(resolver) ?: resolver.resolve(DataResponse.error(""))
        } catch (e: Exception) {
            Logger.e(e, "$TAG getSettings error")
            resolver.resolve(DataResponse.error(e.message ?: ""))
        }
    }

    @ReactMethod
    fun updateSettings(reactTag: Int, params: String, promise: Promise) {
        Logger.log(TAG, "invoke react method: updateSettings and paras:$params")
        val resolver = PromiseResolver2<DataResponse<JsonModel>>(promise)
        try {
            val request = GsonHolder.gson.fromJson(params, UpdateSettingRequest::class.java)
            request?.let {
                helper?.updateSetting(it, resolver)
            } ?: resolver.resolve(DataResponse.error(""))
        } catch (e: Exception) {
            Logger.e(e, "$TAG updateSettings error")
            resolver.resolve(DataResponse.error(e.message ?: ""))
        }
    }

    @ReactMethod
    fun getNewFriends(reactTag: Int, params: String, promise: Promise) {
        Logger.log(TAG, "invoke react method: getNewFriends and paras:$params")
        val resolver = PromiseResolver2<DataResponse<GetNewFriendsResponse>>(promise)
        try {
            // As in getSettings, the params are ignored apart from the log line.
            helper?.getNewShopeeFriends(resolver) ?: resolver.resolve(DataResponse.error(""))
        } catch (e: Exception) {
            Logger.e(e, "$TAG getNewFriends error")
            resolver.resolve(DataResponse.error(e.message ?: ""))
        }
    }

    @ReactMethod
    fun clearNewFriends(reactTag: Int, params: String, promise: Promise) {
        Logger.log(TAG, "invoke react method: clearNewFriends and paras:$params")
        val resolver = PromiseResolver2<DataResponse<JsonModel>>(promise)
        try {
            // The params are ignored, and the helper alone decides what clearing means.
            helper?.clearNewShopeeFriends(resolver) ?: resolver.resolve(DataResponse.error(""))
        } catch (e: Exception) {
            Logger.e(e, "$TAG clearNewFriends error")
            resolver.resolve(DataResponse.error(e.message ?: ""))
        }
    }

    @ReactMethod
    fun blockFriends(reactTag: Int, params: String, promise: Promise) {
        Logger.log(TAG, "invoke react method: blockFriends and paras:$params")
        val resolver = PromiseResolver2<DataResponse<JsonModel>>(promise)
        try {
            val request = GsonHolder.gson.fromJson(params, BlockFriendsRequest::class.java)
            // This explicit if has the same outcome as the let-and-elvis form used elsewhere: a
            // null request and a null helper both get an error reply.
            if (request != null) {
                helper?.blockShopeeFriends(request, resolver) ?: resolver.resolve(DataResponse.error(""))
            } else {
                resolver.resolve(DataResponse.error(""))
            }
        } catch (e: Exception) {
            Logger.e(e, "$TAG blockFriends")
            resolver.resolve(DataResponse.error(e.message ?: ""))
        }
    }

    /**
     * Required by the base module; new intents are ignored.
     */
    override fun onNewIntent(intent: Intent?) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Results go to the helper if one exists and are dropped otherwise.
        helper?.onActivityResult(requestCode, resultCode, intent)
    }
}
