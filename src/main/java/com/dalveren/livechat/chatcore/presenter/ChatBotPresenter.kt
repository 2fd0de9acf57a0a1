/*
 * Manages the chat session behind a floating chat bubble: it keeps the session entity in memory
 * and in the ChatManager store, builds a NetworkClient for the session's polling domain, and
 * drives status checks, message polling and CSAT display. checkSessionStatus saves the entity,
 * sets the access token and sends a check request. On a live status it stores the entity and calls
 * showChatWindow; on an ended, missing or failed check it resets ChatManager and calls reconnect,
 * which pauses polling and posts a follow-up task. requestChatMessages hands each response to
 * GetChatMessageTask on a background executor and, on failure, re-queues pollRunnable, retries, or
 * marks the session ended. sessionKey, sessionId, tokenSuffix and network are shared by every
 * request and are replaced together by saveSession, so a request sent before it runs has nothing
 * to send.
 */
package com.dalveren.livechat.chatcore.presenter

import android.content.Context
import android.graphics.Rect
import android.os.Looper
import android.text.TextUtils
import androidx.camera.camera2.internal.i3
import com.ixtefen.android.appkit.thread.ThreadManager
import com.google.android.exoplayer2.source.hls.n
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.livechat.chatcommon.interfaces.ChatCommonService
import com.dalveren.livechat.chatcore.ChatManager
import com.dalveren.livechat.chatcore.ChatWindowController
import com.dalveren.livechat.chatcore.entity.ChatCheckEntity
import com.dalveren.livechat.chatcore.entity.ChatDataEntity
import com.dalveren.livechat.chatcore.entity.ChatLocalCacheEntity
import com.dalveren.livechat.chatcore.entity.ResponseMessage
import com.dalveren.livechat.chatcore.entity.SessionInfoEntity
import com.dalveren.livechat.chatcore.network.NetworkClient
import com.dalveren.livechat.chatcore.network.executor.ResultCallback
import com.dalveren.livechat.chatcore.network.task.ChatCheckTask.ChatCheckRequest
import com.dalveren.livechat.chatcore.network.task.ChatMessageTask.ChatMessageRequest
import com.dalveren.livechat.chatcore.network.task.SessionInfoTask.SessionInfoRequest
import com.dalveren.livechat.chatcore.permission.OverlayPermissionChecker
import com.dalveren.livechat.chatcore.token.TokenHolder
import com.dalveren.livechat.chatcore.token.TokenRefreshLoop
import com.dalveren.livechat.chatcore.util.AppEventBridge
import com.dalveren.livechat.chatcore.util.ChatEventType
import com.dalveren.livechat.chatcore.util.ChatInfoUtil
import com.dalveren.livechat.chatcore.util.EventTracker
import com.dalveren.livechat.chatcore.util.ScreenUtil
import com.dalveren.livechat.chatcore.view.ProxyActivity
import com.dalveren.livechat.chatcore.window.ContentViewWindow
import com.dalveren.livechat.chatcore.window.SystemWindow
import com.dalveren.react.sdkv2.SdkHelper

import java.util.concurrent.ConcurrentHashMap

class ChatBotPresenter(@JvmField val chatWindowController: ChatWindowController) {

    /** The window controller under the name the Java views read it by. */
    @JvmField
    val view: ChatWindowController = chatWindowController

    /**
     * Opens live chat pages natively while React Native is not up: the page at url when one is
     * given, else the chat of chatKey (with its token suffix, channel and entry point).
     */
    interface ChatNavigator {
        /**
         * requestSessionInfo calls this with an empty url and the presenter's current tokenSuffix,
         * plus chatKey, channel and entryPoint from the cached entity.
         */
        fun openPage(
            context: Context,
            chatKey: String?,
            tokenSuffix: String?,
            channel: String?,
            url: String?,
            entryPoint: String?
        )
    }

    /**
     * Does nothing when getChatEntity finds no entity for sessionKey in either the cache or the
     * store. Otherwise it rebuilds network, chooses a host window for the bubble and posts the
     * show step. Overlay permission is read again on each call, so the bubble can move between the
     * two hosts from one call to the next.
     */
    fun showChatWindow() {
        val chatLocalCacheEntity =
            getChatEntity(sessionKey) ?: return
        // Replaces network with a client for this entity's polling domain, so a domain changed
        // through updatePoolingDomain is used from here on.
        initNetwork(chatLocalCacheEntity)

        // pick the window type by overlay permission
        val hasOverlayPermission = OverlayPermissionChecker.hasOverlayPermission(ChatManager.getAppContext())
        val bubbleView = chatWindowController.bubbleView
        if (bubbleView != null) {
            if (hasOverlayPermission) {
                if (chatWindowController.bubbleLayout == null) {
                    // The SystemWindow is created once and kept in bubbleLayout; later calls with
                    // permission only point windowView back at it.
                    chatWindowController.bubbleLayout = SystemWindow(bubbleView.context).also {
                        it.view = chatWindowController.bubbleView
                    }
                }
                bubbleView.setUseStatusBarHeight(true)
                // Any translation left on the bubble is cleared before it is hosted in the system
                // window.
                bubbleView.translationX = 0.0f
                bubbleView.translationY = 0.0f
                chatWindowController.windowView = chatWindowController.bubbleLayout
            } else {
                if (chatWindowController.contentViewWindow == null) {
                    chatWindowController.contentViewWindow = ContentViewWindow().also {
                        it.view = bubbleView
                    }
                }
                bubbleView.setUseStatusBarHeight(false)
                // windowView always names the host picked on the latest call; both hosts may exist
                // at once, but only this one is current.
                chatWindowController.windowView = chatWindowController.contentViewWindow
            }
        }

        if (chatWindowController.bubbleView != null) {
            chatWindowController.bubbleView!!.setAgentImg(chatLocalCacheEntity.agentAvatar)
            chatWindowController.bubbleView!!.setQueueImg(chatLocalCacheEntity.queuingAvatar)
        }

        // The showing itself runs as a ThreadManager task that carries the entity found above.
        ThreadManager.getInstance().post(ShowChatWindowTask(this, chatLocalCacheEntity))
    }

    /**
     * Cancels an in-flight message call that is not already canceled and removes any queued
     * pollRunnable. It leaves pollingEnabled as it is, so a later requestChatMessages can still
     * run; pausePolling is the path that also blocks polling.
     */
    fun stopPolling() {
        if (network != null) {
            val chatMessageTask = network!!.chatMessageTask
            if (chatMessageTask != null && chatMessageTask.call != null) {
                if (!chatMessageTask.call!!.isCanceled) {
                    chatMessageTask.call!!.cancel()
                }
            }
        }
        ThreadManager.getInstance().remove(pollRunnable)
    }

    /**
     * Tracks a bubble impression the first time each status name is seen for a session. Example:
     * status 30 for session "s1" with no list creates ["queue"] and tracks "queue"; a later status
     * 20 also maps to "queue", is already in the list and is not tracked again. A status missing
     * from statusNameMap yields a null name, which is recorded and tracked once. A null sessionId
     * returns at once.
     */
    fun addStatusMessage(status: Int, sessionId: String?) {
        if (sessionId == null) return
        val list = messageTypesBySession[sessionId]
        val imp = statusNameMap[status]
        if (list == null) {
            val tmp = ArrayList<String?>()
            tmp.add(imp)
            messageTypesBySession[sessionId] = tmp
            EventTracker.getInstance().trackBubbleImpression(sessionId, imp)
        } else if (!list.contains(imp)) {
            list.add(imp)
            EventTracker.getInstance().trackBubbleImpression(sessionId, imp)
        }
    }

    /**
     * Maps each event type's value to its enum ordinal; filled in init for nine types and used by
     * findLatestMessage to rank messages.
     */
    @JvmField
    val typeOrdinalMap = HashMap<String, Int>()

    /**
     * Maps a session status code to the impression name used by addStatusMessage; init fills 10,
     * 20 and 30 with "queue", 40 with "live_chat" and 50 with "end".
     */
    @JvmField
    val statusNameMap = HashMap<Int, String>()

    // session缓存
    @JvmField
    val sessionCache: ConcurrentHashMap<String, ChatLocalCacheEntity> = ConcurrentHashMap()

    @Volatile
    @JvmField
    var network: NetworkClient? = null

    /**
     * Set by saveSession; the key into sessionCache and sent with the message and check requests.
     */
    @JvmField
    var sessionKey: String? = null

    /**
     * Set by saveSession and sent with SessionInfoRequest.
     */
    @JvmField
    var sessionId: String? = null

    // 请求Msg接口需要带的suffix参数
    @JvmField
    var tokenSuffix: String? = null

    /**
     * Gates requestChatMessages; pausePolling clears it and checkSessionStatus sets it again when
     * the entity's show flag is true.
     */
    @JvmField
    var pollingEnabled: Boolean = true
    /**
     * True while a message request is in flight, so a second requestChatMessages returns early;
     * both callbacks clear it.
     */
    @JvmField
    var requestingMessages: Boolean = false
    /**
     * Set to true by each checkSessionStatus call.
     */
    @JvmField
    var sessionChecked: Boolean = false
    @JvmField
    var enabled: Boolean = true

    /**
     * When set, requestSessionInfo opens pages through it instead of bubbleView.openRnPage.
     */
    @JvmField
    var navigator: ChatNavigator? = null

    /**
     * Session id to impression names already tracked, so addStatusMessage tracks each name once
     * per session.
     */
    @JvmField
    val messageTypesBySession = ConcurrentHashMap<String?, MutableList<String?>>()

    @Synchronized
    fun getChatEntity(key: String?): ChatLocalCacheEntity? {
        var entity = if (TextUtils.isEmpty(key)) null else sessionCache[key]

        if (entity == null) {
            entity = ChatManager.getInstance().getChatStore().getEntity(ChatInfoUtil.getCurrentUserId())

            if (entity != null) {
                sessionCache[entity.sessionKey] = entity
            }
        }

        return entity
    }

    /**
     * Copies the cached entity into a ChatDataEntity for the views, or returns null when no entity
     * is found. chat_status maps 40 to 1 and 50 to 3, and any other status, including the queue
     * codes 10 to 30, to 0. Null Boolean fields become false, and the remaining token time is
     * copied only when present.
     */
    fun buildChatData(key: String?): ChatDataEntity? {
        val response = getChatEntity(key) ?: return null

        return ChatDataEntity().apply {
            session_key = response.sessionKey
            session_id = response.sessionId
            chat_key = response.chatKey
            queuing_avatar = response.queuingAvatar
            agent_avatar = response.agentAvatar
            pooling_domain = response.poolingDomain
            chatbot_session_id = response.chatbotSessionId
            entry = response.entry
            chat_status = when (response.status) {
                40 -> 1
                50 -> 3
                else -> 0
            }
            status_num = response.statusNum.toInt()
            isHas_show = response.showFeedback
            isShow = response.show
            isWith_resloved = response.withResloved ?: false
            queue_position_max = response.queue_position_max
            entry_point = response.entryPoint
            isRating_changeable = response.ratingChangeable ?: false
            chatUrl = response.chatUrl
            chatAccessToken = response.accessToken
            tokenSuffix = response.tokenSuffix
            response.accessRemainTime?.let { chatAccessTokenRemainTime = it.toInt() }
            channel = response.channel
            csatUrl = response.csatUrl
        }
    }

    /**
     * A null entity leaves the current network in place. Otherwise the domain is written to a_5
     * and read back as the base URL, and the HTTP client comes from ChatCommonService; it is null
     * when the router has no such service.
     */
    fun initNetwork(entity: ChatLocalCacheEntity?) {
        entity ?: return
        androidx.browser.a_2.a_5 = entity.poolingDomain
        val builder = NetworkClient.Builder()
        builder.client = ServiceRouter.instance.getService(ChatCommonService::class.java)?.client2
        builder.baseUrl = androidx.browser.a_2.a_5
        network = NetworkClient(builder)
    }

    /**
     * Returns without sending anything when no entity is found or its feedback was already shown.
     * Otherwise it marks feedback shown and sends a force-end session-info request, which opens
     * the chat room with CSAT when the chat is complete.
     */
    fun showCsat(key: String?, reason: String?) {
        val entity = getChatEntity(key)
        if (entity == null || entity.showFeedback) {
            logInfo("no cached chatEntity, failed to show csat")
            return
        }

        // Set before the bubble check, so a second call returns at the check above even when this
        // call sent no request.
        entity.showFeedback = true

        // Example: statusNum 3 gives show = true; statusNum 0 gives show = false.
        if (entity.statusNum != 0L) {
            entity.show = true
        } else {
            entity.show = false
        }

        if (chatWindowController.bubbleView != null) {
            // The force-end branch takes chatKey, session and entry values from the cached entity,
            // so the empty strings here are not used; only reason, "redirectBridge" and hasShowed
            // = true reach openChatRoom.
            requestSessionInfo(
                REQUEST_TYPE_FORCE_END,
                "",
                "",
                reason,
                "",
                "",
                "redirectBridge",
                false,
                true,
                "",
                false,
                "",
            )
        } else {
            logInfo("chatBotView == null, failed to show csat")
        }
    }

    /**
     * Sends the floating-bubble-shown event unless the activity is a ProxyActivity, checking both
     * the stored activity reference and the current activity. Any exception during that check
     * counts as not a ProxyActivity, so the event is still sent. The view is hidden in every case.
     */
    fun hideChatWindow() {
        // true when the current activity is ProxyActivity
        var isProxyActivity: Boolean
        try {
            val activityRef = chatWindowController.activityRef
            isProxyActivity =
                (activityRef != null && activityRef.get() != null && activityRef.get() is ProxyActivity) ||
                    ChatWindowController.findCurrentActivity() is ProxyActivity
        } catch (e: Throwable) {
            isProxyActivity = false
        }
        if (!isProxyActivity) {
            AppEventBridge.sendFloatingBubbleShown()
        }
        chatWindowController.hideView()
    }

    /**
     * Pausing first blocks new polls, cancels the in-flight call and removes any queued poll
     * before the follow-up task built from this presenter is posted.
     */
    fun reconnect() {
        pausePolling()

        ThreadManager.getInstance().post(n(this, 8))
    }

    /**
     * The step reconnect() posts once polling is paused: the session's status is checked again
     * from its cached entity, which turns polling back on when the session still shows.
     */
    fun refresh() {
        // When no entity is found, checkSessionStatus gets null, sends the floating-bubble-shown
        // event and returns without a request.
        checkSessionStatus(getChatEntity(sessionKey))
    }

    /**
     * Sends one message request for the current session and turns each failure code into a retry,
     * a reconnect or an ended session. The guard drops the call when there is no network or
     * session key, when polling is paused, or when a request is already in flight.
     */
    fun requestChatMessages() {
        // first check conditions
        if (network == null || TextUtils.isEmpty(sessionKey) || !pollingEnabled || requestingMessages) {
            return
        }

        // Set before sending so overlapping calls return at the guard until a callback clears it.
        requestingMessages = true

        logInfo("will requestChatMessage:$sessionId, $sessionKey, $tokenSuffix")
        val miniResultCallback: ResultCallback<Any> = object : ResultCallback<Any> {
            override fun onSuccess(data: Any) {
                val response = data as ResponseMessage
                pollRetryCount = 0
                requestingMessages = false
                // The response is processed by GetChatMessageTask on bolts' background executor,
                // not on the callback's thread.
                bolts.Task.call(GetChatMessageTask(this@ChatBotPresenter, response), bolts.Task.BACKGROUND_EXECUTOR)
            }

            override fun onFailed(errorCode: Int, errorMessage: String?) {
                requestingMessages = false
                // Codes -99 and 409 re-queue the poll after 1000 ms, removing any queued copy
                // first so only one is pending. 204 retries at once, 403 resets ChatManager and
                // reconnects, and 40000 has limited retries. Any other code marks the session
                // ended (status 50) in the store and pauses polling.
                when (errorCode) {
                    -99 -> {
                        ThreadManager.getInstance().remove(pollRunnable)
                        ThreadManager.getInstance().postDelayed(pollRunnable, 1000) // enqueue
                    }

                    409 -> {
                        ThreadManager.getInstance().remove(pollRunnable)
                        ThreadManager.getInstance().postDelayed(pollRunnable, 1000) // enqueue
                    }

                    // requestingMessages was cleared above, so this immediate retry passes the
                    // guard while polling is still enabled.
                    204 -> requestChatMessages()
                    403 -> {
                        ChatManager.getInstance().reset()
                        reconnect()
                    }
                    // Example: with pollRetryCount at 0, 1 and 2 the poll is re-queued and the
                    // count becomes 1, 2 and 3 below. A fourth consecutive 40000 sees 3, stores
                    // status 50 and queues nothing more, though pollingEnabled stays true.
                    40000 -> {
                        if (pollRetryCount < 3) {
                            ThreadManager.getInstance().remove(pollRunnable)
                            ThreadManager.getInstance().postDelayed(pollRunnable, 1000)
                        } else {
                            val entity = getChatEntity(sessionKey)
                            if (entity != null) {
                                entity.status = 50
                                ChatManager.getInstance().getChatStore()
                                    .putEntity(ChatInfoUtil.getCurrentUserId(), entity)
                            }
                        }
                    }
                    else -> {
                        val entity = getChatEntity(sessionKey)
                        if (entity != null) {
                            entity.status = 50
                            ChatManager.getInstance().getChatStore()
                                .putEntity(ChatInfoUtil.getCurrentUserId(), entity)
                        }
                        pausePolling()
                    }
                }

                // The count changes after the branch above, so that check sees the count from
                // before this failure; any other code sets it back to 0.
                if (errorCode == 40000) {
                    pollRetryCount++
                } else {
                    pollRetryCount = 0
                }
                logError("Msg poll failed with exception: $errorCode")
                logInfo("getChatMessage onFailed: $errorCode, msg: $errorMessage")
            }
        }
        // Uses the current session key and token suffix; when the network has no chatMessageTask,
        // nothing is sent.
        network!!.chatMessageTask?.execute(
            miniResultCallback,
            ChatMessageRequest(sessionKey, tokenSuffix)
        )
    }

    /**
     * Sends a session-info request for the current sessionId and tokenSuffix, and on success
     * either opens a CSAT-bearing page or reconnects. The parameters after requestType are used by
     * the handle-end type; the other types read the cached entity instead. Returns at once without
     * a network, and failures are only logged.
     */
    fun requestSessionInfo(
        requestType: Int,
        chatKey: String?,
        agent: String?,
        reason: String?,
        chatBotSessionId: String?,
        entry: String?,
        chat_start_type: String?,
        withResolved: Boolean,
        hasShowed: Boolean,
        entryPoint: String?,
        ratingChangeable: Boolean,
        csatUrl: String?,
    ) {
        if (network == null) {
            return
        }

        logInfo("will requestSessionInfo:$sessionId, $tokenSuffix")
        network!!.sessionInfoTask?.execute(object : ResultCallback<Any> {
            override fun onSuccess(data: Any) {
                val r = data as SessionInfoEntity?
                if (r == null) {
                    return
                }
                // A complete chat opens the CSAT view that fits requestType; an incomplete one
                // skips CSAT and reconnects in the else branch.
                if (!r.incomplete_chat) {
                    logInfo("requestSessionInfo onSuccess, incomplete_chat is false to show csat$r")

                    val showCsatEntity: ChatLocalCacheEntity
                    when (requestType) {
                        REQUEST_TYPE_SHOW_FEEDBACK -> {
                            // A cached entity and bubbleView must exist here, or the !! throws
                            // inside the callback.
                            showCsatEntity = getChatEntity(sessionKey)!!
                            // openChatRoom gets sessionId and "user" in the slots the handle-end
                            // branch fills with agent and reason.
                            if (ChatManager.getInstance().useChatBot) {
                                chatWindowController.bubbleView!!.openChatRoom(
                                    showCsatEntity.chatKey,
                                    showCsatEntity.sessionId,
                                    "user",
                                    showCsatEntity.chatbotSessionId,
                                    showCsatEntity.entry,
                                    "redirectBridge",
                                    showCsatEntity.withResloved ?: false,
                                    true,
                                    showCsatEntity.entryPoint,
                                    showCsatEntity.ratingChangeable ?: false,
                                    showCsatEntity.csatUrl,
                                )
                            } else {
                                // Without a navigator the React Native page for chatKey opens
                                // instead.
                                if (navigator != null) {
                                    navigator!!.openPage(
                                        chatWindowController.bubbleView!!.context,
                                        showCsatEntity.chatKey,
                                        tokenSuffix,
                                        showCsatEntity.channel,
                                        "",
                                        showCsatEntity.entryPoint,
                                    )
                                } else {
                                    chatWindowController.bubbleView!!.openRnPage(showCsatEntity.chatKey)
                                }
                            }
                        }
                        REQUEST_TYPE_HANDLE_END -> {
                            // Every argument comes straight from the caller, not from the cached
                            // entity.
                            chatWindowController.bubbleView!!.openChatRoom(
                                chatKey,
                                agent,
                                reason,
                                chatBotSessionId,
                                entry,
                                chat_start_type,
                                withResolved,
                                hasShowed,
                                entryPoint,
                                ratingChangeable,
                                csatUrl,
                            )

                            logInfo("handle chat end & showing csat")
                        }
                        REQUEST_TYPE_FORCE_END -> {
                            // Uses the entity's ids and flags with the caller's reason,
                            // chat_start_type and hasShowed.
                            val fEntity = getChatEntity(sessionKey)!!
                            chatWindowController.bubbleView!!.openChatRoom(
                                fEntity.chatKey,
                                fEntity.sessionId,
                                reason,
                                fEntity.chatbotSessionId,
                                fEntity.entry,
                                chat_start_type,
                                fEntity.withResloved ?: false,
                                hasShowed,
                                fEntity.entryPoint,
                                fEntity.ratingChangeable ?: false,
                                fEntity.csatUrl,
                            )
                        }
                        // Opens the chat page, not the chat room with CSAT.
                        REQUEST_FORCE_END_MSG -> {
                            val fEntity = getChatEntity(sessionKey)!!
                            if (navigator != null) {
                                navigator!!.openPage(
                                    chatWindowController.bubbleView!!.context,
                                    fEntity.chatKey,
                                    tokenSuffix,
                                    fEntity.channel,
                                    "",
                                    fEntity.entryPoint,
                                )
                            } else {
                                chatWindowController.bubbleView!!.openRnPage(fEntity.chatKey)
                            }
                        }
                    }
                } else {
                    // Each request type reconnects here, so the session status is checked again
                    // instead of showing CSAT.
                    logInfo("requestSessionInfo onSuccess, incomplete_chat is true dont show csat$r")
                    when (requestType) {
                        REQUEST_TYPE_SHOW_FEEDBACK -> {
                            val showCsatEntity: ChatLocalCacheEntity = getChatEntity(sessionKey)!!
                            reconnect()

                            // The session end is tracked only while ChatManager reports the chat
                            // as visible.
                            if (ChatManager.getInstance().visible) {
                                EventTracker.getInstance()
                                    .trackSessionEnd(showCsatEntity.sessionId, "user")
                            }
                        }
                        REQUEST_TYPE_HANDLE_END -> {
                            reconnect()
                            // Tracks agent and reason as the caller gave them; the other branches
                            // pass the session id first.
                            EventTracker.getInstance().trackSessionEnd(agent, reason)
                            logInfo("handle chat end & dont showing csat")
                        }
                        REQUEST_TYPE_FORCE_END -> {
                            val fEntity = getChatEntity(sessionKey)!!
                            reconnect()
                            EventTracker.getInstance().trackSessionEnd(fEntity.sessionId, reason)
                        }
                        REQUEST_FORCE_END_MSG -> {
                            reconnect()
                        }
                    }
                }
            }

            // No retry is made; the request is just logged.
            override fun onFailed(errorCode: Int, errorMessage: String?) {
                logInfo("requestSessionInfo onFailed, code:$errorCode, msg$errorMessage")
            }
        }, SessionInfoRequest(sessionId, tokenSuffix))
    }

    /**
     * Synchronized with getChatEntity on this presenter. It saves the given entity as the current
     * session, sets up the access token and asks the server whether the session still exists. The
     * result decides between showing the window and resetting with a reconnect.
     */
    @Synchronized
    fun checkSessionStatus(chatResponse: ChatLocalCacheEntity?) {
        sessionChecked = true

        // A shown session turns polling back on; saveSession then makes this entity's key, id and
        // suffix the current ones.
        if (chatResponse != null) {
            if (chatResponse.show) {
                pollingEnabled = true
            }
            saveSession(chatResponse)
        }

        // A null entity keeps the old network, so the early return below also runs when both are
        // null.
        initNetwork(chatResponse)

        if (chatResponse == null || network == null) {
            AppEventBridge.sendFloatingBubbleShown()
            return
        }

        logInfo("checking session status " + chatResponse.toJson())
        chatResponse.toString()

        // Example: an accessRemainTime of 120 sets the expiry to the current time plus 120000 ms;
        // the retry limit is reset to 3 whenever a token is present.
        val token = chatResponse.accessToken
        if (!token.isNullOrEmpty()) {
            TokenHolder.maxRetryCount = 3
            TokenHolder.accessToken = token
            val tokenRemainTime = chatResponse.accessRemainTime

            if (tokenRemainTime != null) {
                val remainSec = tokenRemainTime.toInt()
                TokenHolder.tokenExpireTime = System.currentTimeMillis() + (remainSec * 1000)
            }

            // tokenValid is cleared before the refresh thread starts, so further calls start none
            // while it stays false.
            if (TokenHolder.tokenValid) {
                TokenHolder.tokenValid = false
                SdkHelper.startThread(true, null, TokenRefreshLoop, 0x1e)
            }
        }

        logInfo("will checkSessionStatus:$sessionId, $sessionKey, $sessionKey")

        network!!.chatCheckTask?.execute(object : ResultCallback<Any> {
            override fun onSuccess(data: Any) {
                val result = data as ChatCheckEntity?
                if (result != null && result.is_exist == 1) {
                    // Statuses 10, 20 and 30 become 30, with the queue position parsed from text
                    // ("5" gives 5, "" gives 0). Status 40 resets statusNum to 0 only when the
                    // entity was not already at 40. Any other status leaves the entity's status as
                    // it was.
                    when (result.status) {
                        10, 20, 30 -> {
                            chatResponse.status = 30
                            chatResponse.statusNum = result.queue_position.toLongOrNull() ?: 0
                            chatResponse.queue_position_max = result.queue_position_max
                        }
                        40 -> {
                            if (chatResponse.status != 40) {
                                // reset status num if start a new chat
                                chatResponse.statusNum = 0
                            }
                            chatResponse.status = 40
                        }
                        50 -> {
                            chatResponse.status = 50
                        }
                    }
                    // Status 50 ends the session with a reset and reconnect; any other existing
                    // status is stored and the window is shown for the just-saved sessionKey.
                    if (result.status == 50) {
                        ChatManager.getInstance().reset()
                        reconnect()
                    } else {
                        ChatManager.getInstance().getChatStore()
                            .putEntity(ChatInfoUtil.getCurrentUserId(), chatResponse)
                        showChatWindow()
                    }
                } else {
                    // A null result or is_exist other than 1 is handled the same way as an ended
                    // session.
                    ChatManager.getInstance().reset()
                    reconnect()
                }
                if (result != null) {
                    logInfo("checkSessionStatus onSuccess: " + result.toJson())
                }
            }

            // A failed check is treated as no session: ChatManager is reset, the bubble-shown
            // event is sent and reconnect runs.
            override fun onFailed(errorCode: Int, errorMessage: String?) {
                ChatManager.getInstance().reset()

                AppEventBridge.sendFloatingBubbleShown()
                reconnect()
                logInfo("checkSessionStatus onFailed, code: $errorCode, msg: $errorMessage")
            }
        }, ChatCheckRequest(sessionKey, tokenSuffix))
    }

    /**
     * Keeps requestChatMessages returning at its guard until checkSessionStatus sees a shown
     * entity again.
     */
    fun pausePolling() {
        pollingEnabled = false
        stopPolling()
    }

    /**
     * A non-empty new domain is written into the cached entity for the current sessionKey and into
     * the store's entity for the current user. network is then rebuilt from newInfo's own domain
     * in either case.
     */
    fun updatePoolingDomain(newInfo: ChatLocalCacheEntity) {
        val newDomain = newInfo.poolingDomain
        if (!TextUtils.isEmpty(newDomain)) {
            val lastInfo =
                if (sessionKey == null) null else sessionCache[sessionKey]
            if (lastInfo != null) {
                if (sessionKey != null) {
                    lastInfo.poolingDomain = newDomain
                    sessionCache[sessionKey!!] = lastInfo
                }
            }

            val sessionStoreInfo = ChatManager.getInstance().getChatStore()
                .getEntity(ChatInfoUtil.getCurrentUserId())
            if (sessionStoreInfo != null) {
                sessionStoreInfo.poolingDomain = newDomain
                ChatManager.getInstance().getChatStore()
                    .putEntity(ChatInfoUtil.getCurrentUserId(), sessionStoreInfo)
            }
        }

        initNetwork(newInfo)
    }

    /**
     * A null entity is ignored. sessionKey is set first because it keys the cache entry; the id
     * and suffix change along with it, then the entity is stored and network rebuilt.
     */
    fun saveSession(data: ChatLocalCacheEntity?) {
        if (data != null) {
            sessionKey = data.sessionKey
            sessionCache[sessionKey!!] = data
            sessionId = data.sessionId
            tokenSuffix = data.tokenSuffix
            ChatManager.getInstance().getChatStore()
                .putEntity(ChatInfoUtil.getCurrentUserId(), data)
            initNetwork(data)
        }
    }

    /**
     * Sends a non-error log line for the cached session id; it is dropped when there is no
     * network, no sessionKey or no cached entity.
     */
    fun logInfo(remark: String?) {
        if (network == null || TextUtils.isEmpty(sessionKey)) {
            return
        }

        val chatLocalCacheEntity = getChatEntity(sessionKey)
        chatLocalCacheEntity?.let { network!!.sendLog(it.sessionId, remark, false, true) }
    }

    /**
     * Same as logInfo but with the error flag set.
     */
    fun logError(remark: String?) {
        if (network == null || TextUtils.isEmpty(sessionKey)) {
            return
        }

        val chatLocalCacheEntity = getChatEntity(sessionKey)
        chatLocalCacheEntity?.let { network!!.sendLog(it.sessionId, remark, true, true) }
    }

    /**
     * The queued poll step: failure paths in requestChatMessages post it with a 1000 ms delay, and
     * stopPolling removes it.
     */
    @JvmField
    val pollRunnable: i3 = i3(this, 14)

    /**
     * Counts consecutive 40000 failures; a successful poll or any other failure code sets it back
     * to 0.
     */
    @JvmField
    var pollRetryCount: Int = 0

    @JvmField
    val statusRefreshRunnable: StatusRefresher = StatusRefresher()

    /**
     * Set once in init from the screen size; boundary refers to this same Rect.
     */
    @JvmField
    val chatWindowBounds: Rect = Rect()

    /** The bounds the floating window is dragged within (DraggableFloatLayout): chatWindowBounds. */
    @JvmField
    val boundary: Rect = chatWindowBounds

    /**
     * StatusRefresher clears this when it runs.
     */
    @JvmField
    var pendingRefresh: Boolean = false

    /**
     * Fills the type-ordinal and status-name maps, then computes the bounds the floating window is
     * kept within from the screen size and status bar height.
     */
    init {
        val chatEventTypes = arrayOf(
            ChatEventType.CHATREQUESTSUCCESS,
            ChatEventType.QUEUEUPDATE,
            ChatEventType.CHATESTABLISHED,
            ChatEventType.CHATMESSAGE,
            ChatEventType.AGENTTYPING,
            ChatEventType.AGENTNOTTYPING,
            ChatEventType.CHATEND,
            ChatEventType.CHATREQUESTFAIL,
            ChatEventType.AGENTDISCONNECT,
        )
        // Stores each enum's declared ordinal, not its position in this array.
        for (type in chatEventTypes) {
            typeOrdinalMap[type.value] = type.ordinal
        }

        statusNameMap[10] = "queue"
        statusNameMap[20] = "queue"
        statusNameMap[30] = "queue"
        statusNameMap[40] = "live_chat"
        statusNameMap[50] = "end"

        val context = ChatManager.getAppContext()
        val initScreenWidth = context?.resources?.displayMetrics?.widthPixels ?: 0
        val screenHeight = ScreenUtil.getScreenHeight(context)
        val minHeightDp =
            ScreenUtil.dpToPx(context, 77f).toInt()// top margin

        // height always equals screenHeight, since the smaller of the two sizes can never exceed
        // it; width is the smaller of width and height.
        val width = Math.min(initScreenWidth, screenHeight)
        val height = Math.max(Math.min(initScreenWidth, screenHeight), screenHeight)

        val defaultSize = ScreenUtil.dpToPx(context, 24f).toInt()
        val resourceId = context.resources.getIdentifier(
            "status_bar_height",
            "dimen",
            "android",
        )

        // Uses the platform status_bar_height dimension, or 24 dp when that resource is not found.
        val statusBarHeight =
            if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else defaultSize
        val topSpace = height - statusBarHeight
        val dp = ScreenUtil.dpToPx(context, 12f).toInt()

        // Example: width 1080, screenHeight 2340, density 3 and a 72 px status bar give dp = 36,
        // top = 231, topSpace = 2268 and bottom = 2268 - 180 = 2088, so the bounds are (36, 231,
        // 1044, 2088).
        chatWindowBounds.set(
            dp,
            minHeightDp,
            width - dp,
            (topSpace - ScreenUtil.dpToPx(context, 60f)).toInt(), // chat-bot margin bottom
        )
    }

    /**
     * The requestType values that requestSessionInfo switches on.
     */
    companion object {
        private const val REQUEST_TYPE_SHOW_FEEDBACK = 1
        private const val REQUEST_TYPE_HANDLE_END = 2
        private const val REQUEST_TYPE_FORCE_END = 3
        private const val REQUEST_FORCE_END_MSG = 4

        /**
         * Returns the message whose type has the highest ordinal, or null when the entity or list
         * is null. Ties go to the later message because of >=, and types ranked below
         * CHATREQUESTSUCCESS or missing from typeOrdinalMap are never chosen. CHATMESSAGE entries
         * are counted, so two of them give the chosen message unReadNum 2 wherever they appear.
         */
        @JvmStatic
        fun findLatestMessage(
            presenter: ChatBotPresenter,
            chatLocalCacheEntity: ChatLocalCacheEntity?,
            messages: List<ResponseMessage.MessagesBean>?,
        ): ResponseMessage.MessagesBean? {
            var maxOrdinal = ChatEventType.CHATREQUESTSUCCESS.ordinal
            var msg: ResponseMessage.MessagesBean? = null
            var unReadNum = 0
            if (chatLocalCacheEntity != null) {
                if (messages != null) {
                    for (element in messages) {
                        val sessionId = chatLocalCacheEntity.sessionId
                        val temp: ResponseMessage.MessagesBean = element

                        // Records the impression for each message: request and queue events as 30,
                        // established, message and typing events as 40, and end, fail and
                        // disconnect events as 50.
                        when (temp.type) {
                            ChatEventType.CHATREQUESTSUCCESS.value, ChatEventType.QUEUEUPDATE.value -> presenter.addStatusMessage(
                                30,
                                sessionId,
                            )

                            ChatEventType.CHATESTABLISHED.value, ChatEventType.CHATMESSAGE.value, ChatEventType.AGENTTYPING.value,
                            ChatEventType.AGENTNOTTYPING.value,
                            -> presenter.addStatusMessage(
                                40,
                                sessionId,
                            )

                            ChatEventType.CHATEND.value, ChatEventType.CHATREQUESTFAIL.value, ChatEventType.AGENTDISCONNECT.value,
                            -> presenter.addStatusMessage(
                                50,
                                sessionId,
                            )
                        }

                        val ordinal = presenter.typeOrdinalMap[temp.type]
                        ordinal?.let { ordinalInt ->
                            if (ordinalInt >= maxOrdinal) {
                                msg = temp
                                maxOrdinal = ordinalInt
                            }
                            if (TextUtils.equals(
                                    temp.type,
                                    ChatEventType.CHATMESSAGE.value,
                                )
                            ) {
                                unReadNum++
                            }
                        }
                    }
                }
            }
            // The count goes onto the chosen message's inner message when both exist.
            msg?.message?.unReadNum = unReadNum
            return msg
        }
    }

    /**
     * Shows the cached entity's statusNum as the bubble's message count when both the entity and
     * bubbleView exist, after clearing pendingRefresh. The tracing calls wrap the body only when
     * it runs on the main looper.
     */
    inner class StatusRefresher : Runnable {
        override fun run() {
            val isMainThread = Looper.getMainLooper() == Looper.myLooper()
            if (isMainThread) {
                com.dalveren.monitor.trace.Tracer.begin(
                    "run",
                    "com/dalveren/livechat/chatcore/presenter/ChatBotPresenter\$5",
                    "runnable"
                )
            }

            pendingRefresh = false
            val localCacheEntity = getChatEntity(sessionKey)
            if (localCacheEntity != null && chatWindowController.bubbleView != null) {
                chatWindowController.bubbleView!!.showMessageCount(localCacheEntity.statusNum)
            }

            if (isMainThread) {
                com.dalveren.monitor.trace.Tracer.end(
                    "run",
                    "com/dalveren/livechat/chatcore/presenter/ChatBotPresenter\$5",
                    "runnable"
                )
            }
        }
    }
}
