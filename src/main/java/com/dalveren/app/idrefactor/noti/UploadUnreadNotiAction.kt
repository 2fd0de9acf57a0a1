package com.dalveren.app.idrefactor.noti

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.core.datastore.StoreValue
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.network.gateway.api.GatewayRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import text.LogHelper
import kotlin.coroutines.Continuation

/**
 * The unread-notification upload of the account-id refactor (HeavyObjectTask launches it once per
 * user): sends the user's notification unread counts to the SPP noti service and, once the server
 * took them, marks the user's upload flag in UnreadNotiKeys so that it is not sent again.
 */
class UploadUnreadNotiAction(
    private val userId: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val uploaded = sendRequest()
        LogHelper.logInfo(TAG, "uploadIfNeed, end, uploaded:$uploaded")
        if (uploaded) {
            UnreadNotiKeys.unreadKeysLazy.value.putValue(UnreadNotiKeys.getUnreadUploadKey(userId), StoreValue(true))
        }
    }

    /** True when the server took the counts, false on any error (UnreadNotiCallback). */
    private suspend fun sendRequest(): Boolean {
        val notiStore = ShopeeApplication.getInstance().userComponent.getNotificationStore()
        val body = HashMap<String, Any>()
        body["user_id"] = userId
        body["total"] = notiStore.getTotalUnreadCount()
        body["action_required"] = notiStore.getActionRequiredUnreadCount()
        body["folders"] = notiStore.getFolderUnreadCounts().mapKeys { it.key.toString() }
        val request = GatewayRequest.Builder<UnreadNotiResponse>()
            .method("POST")
            .path(UPLOAD_PATH)
            .body(body)
            .responseClass(UnreadNotiResponse::class.java)
            .build()
        return suspendCancellableCoroutine { continuation ->
            @Suppress("UNCHECKED_CAST")
            GatewayDispatcher.getInstance().send(UnreadNotiCallback(continuation) as com.ixbevo.network.gateway.api.GatewayCallback<UnreadNotiResponse>, request)
        }
    }

    companion object {
        private const val TAG = "RefactorUploadUnreadNoti"
        const val UPLOAD_PATH = "/message/v2/unread/upload"
    }
}
