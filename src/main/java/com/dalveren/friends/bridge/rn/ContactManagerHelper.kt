/*
 * Adapts the contact and friend manager held by FriendInitializer to promise-style bridge calls.
 * Each method taking a PromiseResolver2 first checks that FriendsModule is initialised, then
 * forwards its request and turns the manager's return value, thrown exception or callback into a
 * DataResponse that it resolves. Failures are resolved as DataResponse.error, not rejected, so the
 * caller reads success or failure from the payload. Some calls are moved onto a ThreadPoolRunner
 * worker or the IO helper and others call the manager on the caller's thread. onActivityResult
 * takes no promise and only passes activity results back to the manager.
 */
package com.dalveren.friends.bridge.rn

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner
import com.dalveren.friendcommon.bridge.bean.AddContactRequest
import com.dalveren.friendcommon.bridge.bean.AddContactResponse
import com.dalveren.friendcommon.bridge.bean.GetShopeeFriendListRequest
import com.dalveren.friendcommon.bridge.bean.GetShopeeFriendListResponse
import com.dalveren.friendcommon.phonecontact.service.bean.GetContactListRequest
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.FriendUserIdList
import com.dalveren.friendcommon.relation.shopee_friend_relation.net.bean.BlockFriendsRequest
import com.dalveren.friendcommon.relation.shopee_friend_relation.net.bean.DeleteFriendRequest
import com.dalveren.friends.FriendsModule
import com.dalveren.friends.ResultListener
import com.dalveren.friends.base.config.FriendInitializer
import com.dalveren.friends.bizcommon.concurrent.runOnIoThread
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.bridge.bean.GetContactListResponse
import com.dalveren.friends.bridge.bean.GetFBContactListRequest
import com.dalveren.friends.bridge.bean.GetFBContactListResponse
import com.dalveren.friends.bridge.bean.GetNewFriendsResponse
import com.dalveren.friends.bridge.bean.SyncContactRequest
import com.dalveren.friends.relation.phone_contact_relation.net.bean.GetSettingResponse
import com.dalveren.friends.relation.phone_contact_relation.net.bean.UpdateSettingRequest
import com.dalveren.monitor.trace.Tracer
import com.dalveren.navigator.JsonModel
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import com.dalveren.sdk.modules.app.contact.SyncContactCallback

/**
 * Keeps no state of its own: every method reads FriendInitializer.contactFriendManager at call
 * time, so each call sees whatever manager is current then.
 */
class ContactManagerHelper : ModuleHelper() {

    companion object {
        /**
         * Prefix used in log messages so entries from this helper can be found among the shared
         * "DecoupleFriend" and error logs.
         */
        const val TAG = "ContactManagerHelper"
    }

    //同步手机通信录 FriendInitializer.contactFriendManager;
    public fun syncContacts(request: SyncContactRequest, promiseResolver: PromiseResolver2<DataResponse<JsonModel>>) {
        // Guard repeated in every promise-taking method: before initialisation the manager must
        // not be touched, so the promise is resolved at once with a fixed error message and the
        // method returns.
        if(!FriendsModule.hasInit()){
            promiseResolver.resolve(DataResponse.error("FriendsModule has not been created yet"))
            return
        }
        // No thread switch here: the manager is called on the caller's thread and decides itself
        // where the sync work and the callback run.
        FriendInitializer.contactFriendManager.syncContacts(request, object : SyncContactCallback{
            override fun onSyncContactSuccess() {
                Logger.log("DecoupleFriend", TAG + " onSyncContactSuccess")
                promiseResolver.resolve(DataResponse.success())
            }

            override fun onSyncContactError(msg: String?) {
                Logger.log("DecoupleFriend", TAG + " onSyncContactError")
                // The callback may pass a null message; it becomes an empty string because
                // DataResponse.error is always given a non-null String here.
                promiseResolver.resolve(DataResponse.error(msg ?: ""))
            }
        })
    }



    //fb手机通讯录 FriendInitializer.contactFriendManager;
    public fun getFBContacts(request: GetFBContactListRequest, promiseResolver: PromiseResolver2<DataResponse<GetFBContactListResponse>>) {
        if(!FriendsModule.hasInit()){
            promiseResolver.resolve(DataResponse.error("FriendsModule has not been created yet"))
            return
        }
        // Contact lookup is moved onto a worker, and the promise is resolved from that worker
        // thread when the manager returns.
        ThreadPoolRunner.runOnWorker {
            //在主线程执行时记录追踪
            val isMainThread = Looper.getMainLooper() == Looper.myLooper()
            if (isMainThread) {
                // The label must be identical in the matching Tracer.end call below, because the
                // two calls are paired by these three strings.
                Tracer.begin("run", "com/dalveren/friends/bridge/rn/ContactManagerHelper\$getFBContacts\$1", "runnable")
            }
            // Wrapping the manager call lets an exception still resolve the promise and still
            // reach the Tracer.end check that follows the catch.
            try {
                val res = GetFBContactListResponse(
                    FriendInitializer.contactFriendManager.getFBContacts(request)
                )
                promiseResolver.resolve(DataResponse.success(res))
            } catch (e: Exception) {
                Logger.e(e, TAG + " getFBContacts error")
                promiseResolver.resolve(DataResponse.error(e.message ?: ""))
            }
            if (isMainThread) {
                Tracer.end("run", "com/dalveren/friends/bridge/rn/ContactManagerHelper\$getFBContacts\$1", "runnable")
            }
        }
    }

    //获取手机通信录 FriendInitializer.contactFriendManager;
    public fun getContactList(request: GetContactListRequest, promiseResolver: PromiseResolver2<DataResponse<GetContactListResponse>>) {
        Logger.log("DecoupleFriend", "call getContactList")
        if(!FriendsModule.hasInit()){
            promiseResolver.resolve(DataResponse.error("FriendsModule has not been created yet"))
            return
        }

        // Declared outside the worker block and filled in inside it; nothing reads it before the
        // assignment that follows in the same block.
        var response: GetContactListResponse? = null
        ThreadPoolRunner.runOnWorker {
            //在主线程执行时记录追踪
            val isMainThread = Looper.getMainLooper() == Looper.myLooper()
            if (isMainThread) {
                Tracer.begin("run", "com/dalveren/friends/bridge/rn/ContactManagerHelper\$getContactList\$1", "runnable")
            }
            Logger.log("DecoupleFriend", "call BackgroundExecutor getContactList")
            // Unlike the FB and stored friend lookups, this call has no try/catch around it.
            val contactList = FriendInitializer.contactFriendManager.getContactList(request)
            response = GetContactListResponse(contactList)
            Logger.log("DecoupleFriend", "GetContactListResponse:${response?.toJsonObject()}")
            // The !! holds because response was assigned two lines above on the same thread and
            // nothing else writes it.
            promiseResolver.resolve(DataResponse.success(response!!))
            if (isMainThread) {
                Tracer.end("run", "com/dalveren/friends/bridge/rn/ContactManagerHelper\$getContactList\$1", "runnable")
            }
        }
    }

    //获取已存储的shopee好友列表 FriendInitializer.contactFriendManager;
    public fun getShopeeFriends(request: GetShopeeFriendListRequest, promiseResolver: PromiseResolver2<DataResponse<GetShopeeFriendListResponse>>) {
        if(!FriendsModule.hasInit()){
            promiseResolver.resolve(DataResponse.error("FriendsModule has not been created yet"))
            return
        }
        ThreadPoolRunner.runOnWorker {
            //在主线程执行时记录追踪
            val isMainThread = Looper.getMainLooper() == Looper.myLooper()
            if (isMainThread) {
                Tracer.begin("run", "com/dalveren/friends/bridge/rn/ContactManagerHelper\$getShopeeFriends\$1", "runnable")
            }
            try {
                val res = GetShopeeFriendListResponse(
                    FriendInitializer.contactFriendManager.getShopeeFriends(request)
                )
                promiseResolver.resolve(DataResponse.success(res))
            } catch (e: Exception) {
                Logger.e(e, TAG + " getShopeeFriends error")
                promiseResolver.resolve(DataResponse.error(e.message ?: ""))
            }
            if (isMainThread) {
                Tracer.end("run", "com/dalveren/friends/bridge/rn/ContactManagerHelper\$getShopeeFriends\$1", "runnable")
            }
        }
    }

    //获取设置 FriendInitializer.contactFriendManager;
    public fun getSetting(promiseResolver: PromiseResolver2<DataResponse<GetSettingResponse>>) {
        if(!FriendsModule.hasInit()){
            promiseResolver.resolve(DataResponse.error("FriendsModule has not been created yet"))
            return
        }
        ThreadPoolRunner.runOnWorker {
            //在主线程执行时记录追踪
            val isMainThread = Looper.getMainLooper() == Looper.myLooper()
            if (isMainThread) {
                Tracer.begin("run", "com/dalveren/friends/bridge/rn/ContactManagerHelper\$getSetting\$1", "runnable")
            }
            // The safe call means the request and both callbacks are skipped when the manager
            // reference is null; the non-null calls elsewhere in this file have no such skip.
            FriendInitializer.contactFriendManager?.getSetting(object : ResultListener<GetSettingResponse> {
                override fun onFailed(data: String) {
                    Logger.log("ContactManagerHelper", "getSetting onFailed data:$data")
                    promiseResolver.resolve(DataResponse.error(data))
                }

                // The settings object from the manager is passed through unchanged as the success
                // payload.
                override fun onSuccess(response: GetSettingResponse) {
                    Logger.log("ContactManagerHelper", "getSetting onSuccess response:$response")
                    promiseResolver.resolve(DataResponse.success(response))
                }
            })
            if (isMainThread) {
                Tracer.end("run", "com/dalveren/friends/bridge/rn/ContactManagerHelper\$getSetting\$1", "runnable")
            }
        }


    }

    //更新设置 FriendInitializer.contactFriendManager;
    public fun updateSetting(request: UpdateSettingRequest, promiseResolver: PromiseResolver2<DataResponse<JsonModel>>) {
        if(!FriendsModule.hasInit()){
            promiseResolver.resolve(DataResponse.error("FriendsModule has not been created yet"))
            return
        }
        ThreadPoolRunner.runOnWorker {
            //在主线程执行时记录追踪
            val isMainThread = Looper.getMainLooper() == Looper.myLooper()
            if (isMainThread) {
                Tracer.begin("run", "com/dalveren/friends/bridge/rn/ContactManagerHelper\$updateSetting\$1", "runnable")
            }
            // The worker only starts the update; the promise is resolved later from whichever
            // thread the manager uses for the callback, so the trace below covers the call, not
            // the whole request.
            FriendInitializer.contactFriendManager.updateSetting(request, object:ResultListener<String> {
                override fun onFailed(data: String) {
                    promiseResolver.resolve(DataResponse.error(data))
                }

                // The success payload is empty; only the success status reaches the caller.
                override fun onSuccess() {
                    promiseResolver.resolve(DataResponse.success())
                }
            })
            if (isMainThread) {
                Tracer.end("run", "com/dalveren/friends/bridge/rn/ContactManagerHelper\$updateSetting\$1", "runnable")
            }
        }

    }

    //同步Shopee好友 FriendInitializer.contactFriendManager;
    public fun syncShopeeFriends(request: FriendUserIdList, promiseResolver: PromiseResolver2<DataResponse<JsonModel>>) {
        if(!FriendsModule.hasInit()){
            promiseResolver.resolve(DataResponse.error("FriendsModule has not been created yet"))
            return
        }
        // Uses the same callback interface as contact sync, so the friend id list sync reports
        // through onSyncContactSuccess and onSyncContactError.
        FriendInitializer.contactFriendManager.syncShopeeFriends(request, object : SyncContactCallback {
            override fun onSyncContactError(msg: String?) {
                // Both outcomes are logged through Logger.e, including the success case below.
                Logger.e("${TAG} syncShopeeFriends error:$msg")
                promiseResolver.resolve(DataResponse.error(msg ?: ""))
            }

            override fun onSyncContactSuccess() {
                Logger.e("${TAG} syncShopeeFriends success")
                promiseResolver.resolve(DataResponse.success())
            }
        })
    }

    //删除Shopee好友 FriendInitializer.contactFriendManager;
    public fun deleteShopeeFriend(request: DeleteFriendRequest, promiseResolver: PromiseResolver2<DataResponse<JsonModel>>) {
        if(!FriendsModule.hasInit()){
            promiseResolver.resolve(DataResponse.error("FriendsModule has not been created yet"))
            return
        }
        // Runs on the IO helper rather than ThreadPoolRunner and has no main-thread tracing, so it
        // follows a different threading path from the other background calls.
        runOnIoThread { FriendInitializer.contactFriendManager.deleteShopeeFriend(request, object : ResultListener<String> {
            override fun onFailed(data: String) {
                promiseResolver.resolve(DataResponse.error(data))
            }

            override fun onSuccess() {
                promiseResolver.resolve(DataResponse.success())
            }
        }) }

    }

    //屏蔽Shopee好友 FriendInitializer.contactFriendManager;
    public fun blockShopeeFriends(request: BlockFriendsRequest, promiseResolver: PromiseResolver2<DataResponse<JsonModel>>) {
        if(!FriendsModule.hasInit()){
            promiseResolver.resolve(DataResponse.error("FriendsModule has not been created yet"))
            return
        }
        ThreadPoolRunner.runOnWorker {
            //在主线程执行时记录追踪
            val isMainThread = Looper.getMainLooper() == Looper.myLooper()
            if (isMainThread) {
                Tracer.begin("run", "com/dalveren/friends/bridge/rn/ContactManagerHelper\$blockShopeeFriends\$1", "runnable")
            }
            // Errors arrive as the manager's message string and are passed through as the error
            // payload without change.
            FriendInitializer.contactFriendManager.blockShopeeFriends(request, object : ResultListener<String>{
                override fun onFailed(errorMsg: String) {
                    promiseResolver.resolve(DataResponse.error(errorMsg))
                }

                override fun onSuccess() {
                    promiseResolver.resolve(DataResponse.success())
                }
            })
            if (isMainThread) {
                Tracer.end("run", "com/dalveren/friends/bridge/rn/ContactManagerHelper\$blockShopeeFriends\$1", "runnable")
            }
        }

    }

    //获取新的Shopee好友 FriendInitializer.contactFriendManager;
    public fun getNewShopeeFriends(promiseResolver: PromiseResolver2<DataResponse<GetNewFriendsResponse>>) {
        if(!FriendsModule.hasInit()){
            promiseResolver.resolve(DataResponse.error("FriendsModule has not been created yet"))
            return
        }
        // Called on the caller's thread; the manager decides where work and callback run, and the
        // response object becomes the success payload as is.
        FriendInitializer.contactFriendManager.getNewShopeeFriends(object : ResultListener<GetNewFriendsResponse>{
            override fun onFailed(data: String) {
                promiseResolver.resolve(DataResponse.error(data))
            }

            override fun onSuccess(response: GetNewFriendsResponse) {
                promiseResolver.resolve(DataResponse.success(response))
            }
        })
    }


    //清理新Shopee好友标记 FriendInitializer.contactFriendManager;
    public fun clearNewShopeeFriends(promiseResolver: PromiseResolver2<DataResponse<JsonModel>>) {
        if(!FriendsModule.hasInit()){
            promiseResolver.resolve(DataResponse.error("FriendsModule has not been created yet"))
            return
        }
        // Clears the new-friend marker through the manager; success carries no data and failure
        // passes the manager's message through.
        FriendInitializer.contactFriendManager.clearNewShopeeFriends(object : ResultListener<String>{
            override fun onFailed(data: String) {
                promiseResolver.resolve(DataResponse.error(data))
            }

            override fun onSuccess() {
                promiseResolver.resolve(DataResponse.success())
            }
        })
    }

    //添加联系人 FriendInitializer.contactFriendManager
    public fun addContact(activity: Activity, request: AddContactRequest, promiseResolver: PromiseResolver2<DataResponse<AddContactResponse>>) {
        // Checked before the Activity is handed on, so an uninitialised module never receives it.
        if(!FriendsModule.hasInit()){
            promiseResolver.resolve(DataResponse.error("FriendsModule has not been created yet"))
            return
        }
        // The Activity is handed to the manager along with the request, and the promise stays
        // pending until the manager calls one of the two callback methods below.
        FriendInitializer.contactFriendManager.addContact(activity, request, object: SyncContactCallback {
            override fun onSyncContactSuccess() {
                promiseResolver.resolve(DataResponse.success())
            }

            override fun onSyncContactError(msg: String?) {
                // A null error message becomes an empty string, as in the sync methods.
                promiseResolver.resolve(DataResponse.error(msg ?: ""))
            }
        })
    }

    //onActivityResult FriendInitializer.contactFriendManager
    public fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Unlike the other methods there is no promise to report to, so before initialisation the
        // result is silently dropped.
        if(!FriendsModule.hasInit()){
            return
        }
        // Passes the three activity-result values to the manager unchanged; the host must call
        // this for the manager to see results of activities it started.
        FriendInitializer.contactFriendManager.onAddContactResult(requestCode, resultCode, data)
    }


}
