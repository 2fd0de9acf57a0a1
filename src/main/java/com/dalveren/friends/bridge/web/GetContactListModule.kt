/*
 * Exposes a "getContactList" call to web pages. It reads the contact list from the contact friend
 * manager on a worker thread and returns it wrapped in a GetContactListResponse. The
 * initialization check runs on the calling thread, so an uninitialized module fails at once
 * without scheduling any work.
 */
package com.dalveren.friends.bridge.web

import android.content.Context
import android.os.Looper
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner
import com.dalveren.friendcommon.phonecontact.service.bean.GetContactListRequest
import com.dalveren.friends.FriendsModule
import com.dalveren.friends.base.config.FriendInitializer
import com.dalveren.friends.bridge.bean.GetContactListResponse
import com.dalveren.monitor.trace.Tracer
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.BridgeResult2

class GetContactListModule(context: Context) : BridgeModule<GetContactListRequest, BridgeResult2<GetContactListResponse>>(context, GetContactListRequest::class.java, BridgeResult2::class.java as Class<BridgeResult2<GetContactListResponse>>) {

    override fun onBridgeCalled(request: GetContactListRequest?) {
        if (!FriendsModule.hasInit()) {
            sendResponse(BridgeResult2.failure("FriendsModule has not been created yet"))
            return
        }
        // A null request sends no response at all.
        request?.let {
            // Both the contact query and sendResponse run inside the worker task, so the response
            // is sent from that task's thread.
            ThreadPoolRunner.runOnWorker {
                // The work is traced only when it runs on the main thread
                val isMainThread = Looper.getMainLooper() == Looper.myLooper()
                if (isMainThread) {
                    Tracer.begin("run", "com/dalveren/friends/bridge/web/GetContactListModule\$onBridgeCalled\$\$inlined\$let\$lambda\$1", "runnable")
                }
                sendResponse(BridgeResult2.withData(GetContactListResponse(FriendInitializer.contactFriendManager.getContactList(it))))
                // Reuses the flag computed before the work, so end is called only when begin was.
                if (isMainThread) {
                    Tracer.end("run", "com/dalveren/friends/bridge/web/GetContactListModule\$onBridgeCalled\$\$inlined\$let\$lambda\$1", "runnable")
                }
            }
        }
    }

    override fun getModuleName(): String {
        return "getContactList"
    }
}
