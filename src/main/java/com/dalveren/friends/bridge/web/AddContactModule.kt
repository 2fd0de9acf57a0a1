/*
 * Exposes an "addContact" call to web pages. It checks that the friends module is initialized,
 * passes the request and the host Activity to the contact friend manager, and turns the manager's
 * success or error callback into a single bridge response. Activity results that arrive later are
 * forwarded to the same manager.
 */
package com.dalveren.friends.bridge.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalveren.friendcommon.bridge.bean.AddContactRequest
import com.dalveren.friendcommon.bridge.bean.AddContactResponse
import com.dalveren.friends.FriendsModule
import com.dalveren.friends.base.config.FriendInitializer
import com.dalveren.sdk.modules.app.contact.SyncContactCallback
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.BridgeResult2

/**
 * The unchecked cast is needed because a Kotlin class literal cannot carry BridgeResult2's generic
 * argument.
 */
class AddContactModule(context: Context) : BridgeModule<AddContactRequest, BridgeResult2<AddContactResponse>>(context, AddContactRequest::class.java, BridgeResult2::class.java as Class<BridgeResult2<AddContactResponse>>) {

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(activity, requestCode, resultCode, data)
        // Before initialization the manager is never consulted, so the result is dropped.
        if (!FriendsModule.hasInit()) return
        FriendInitializer.contactFriendManager.onAddContactResult(requestCode, resultCode, data)
    }

    override fun onBridgeCalled(request: AddContactRequest?) {
        // A non-Activity context or a null request returns without sending any response.
        if (context !is Activity) return
        request ?: return

        if (!FriendsModule.hasInit()) {
            sendResponse(BridgeResult2.failure("FriendsModule has not been created yet"))
            return
        }
        FriendInitializer.contactFriendManager.addContact(context as Activity, request, object : SyncContactCallback {
            override fun onSyncContactSuccess() {
                sendResponse(BridgeResult2.empty())
            }

            override fun onSyncContactError(message: String?) {
                // A null error message becomes an empty string.
                sendResponse(BridgeResult2.failure(message ?: ""))
            }
        })
    }

    override fun getModuleName(): String {
        return "addContact"
    }

}
