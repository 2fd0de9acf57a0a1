/*
 * Connects a BizChatPresenter to the app's event bus by keeping one handler object per event name
 * and routing each event to presenter state, coroutines or the view. UI-bus handlers are public
 * fields attached by registerUiEvents. Network-bus handlers are private fields attached by
 * register and detached by unregister. Most handlers cast the event payload with `as`, so a
 * payload of another type throws ClassCastException inside the handler. The handlers share
 * presenter state. For example, the no-data arrival handler sets isLoadingSearch, which makes the
 * plain arrival handler skip its database reload until the data arrival handler clears the flag.
 */
package com.dalveren.chat.sdk.ui.chatroom

import com.beeasy.toppay.R
import com.ixtefen.android.appkit.eventbus.BusEvent
import com.ixtefen.android.appkit.eventbus.IEventHandler
import com.ixtefen.android.appkit.eventbus.EventBus
import com.ixtefen.android.appkit.eventbus.EventBus.BusType
import com.ixtefen.android.appkit.eventbus.EventBusHandler
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.data.processor.extend.ExtendedChatProcessor.ArrivedDataResult
import com.dalveren.chat.sdk.data.processor.extend.ExtendedChatProcessor.ArrivedNoDataResult
import com.dalveren.chat.sdk.data.processor.notification.task.BizChatReadOnlyUpdateNotificationProcessor.Result as ReadOnlyUpdateResult
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.ui.image.showNoticeToast
import com.dalveren.chat.sdk.domain.tracking.ConvoUserIdEvent
import com.dalveren.chat.sdk.domain.tracking.ConvoUserIdEventAlt
import com.dalveren.chat.sdk.domain.tracking.ConvoUserIdEventB
import com.dalveren.chat.sdk.domain.tracking.ConvoUserIdEventCopy
import com.dalveren.chat.sdk.domain.tracking.MessageReportEvent
import com.dalveren.chat.sdk.domain.tracking.MessageSenderEvent
import com.dalveren.chat.sdk.domain.tracking.MessageTranslationEvent
import com.dalveren.chat.sdk.domain.tracking.TrackingAttributes
import com.dalveren.chat.sdk.stickybanner.model.StickyBannerEvent
import com.dalveren.chat.sdk.ui.chatroom.cell.utils.LongListCache
import com.dalveren.chat.sdk.ui.chatroom.model.ChatMessageIdListResponseData
import com.dalveren.chat.sdk.ui.chatroom.model.event.ChatMessageEvent
import com.dalveren.chat.sdk.ui.chatroom.model.event.RetryBizChatTranslationEvent
import com.dalveren.chat.sdk.ui.chatroom.sdk.ScrollConfig
import com.dalveren.plugins.chatinterface.messagestatus.MessageStatus
import com.dalveren.szconfigurationcenter.ConfigUtils
import kotlinx.coroutines.launch

/**
 * Each handler is stored in a field so that the exact instance passed to EventBus.register can
 * later be passed to EventBus.unregister under the same name and bus type.
 */
class BizChatEventRegistrar(private val presenter: BizChatPresenter) : IEventHandler {

    // region UI bus listeners

    val sendTextListener = EventBusHandler {
        // The payload must be a String. The send runs as a coroutine in presenter.scope, so this
        // handler returns before SendText finishes.
        val text = it.data as String
        presenter.scope.launch { SendText(presenter, text).invoke() }
    }

    /**
     * Same steps as showKeyboardListener: any open custom panels are reset, then the system
     * keyboard is shown. When presenter.view is null, for example before a view is attached,
     * nothing happens.
     */
    val sendClickListener = EventBusHandler {
        presenter.view?.let { view ->
            view.binding.chatSendView.resetPanels()
            view.binding.keyboardPanel.showSystemKeyboard()
        }
    }

    val hideChatPanelListener = EventBusHandler {
        presenter.view?.hideKeyboards()
    }

    val moreButtonListener = EventBusHandler {
    }

    val panelCloseListener = EventBusHandler {
        // Resets the send panels first and then hides the custom keyboard, passing false. It does
        // nothing without a view.
        presenter.view?.let { view ->
            view.binding.chatSendView.resetPanels()
            view.binding.keyboardPanel.hideCustomKeyboard(false)
        }
    }

    val cameraSelectionListener = EventBusHandler {
    }

    val gallerySelectionListener = EventBusHandler {
    }

    val showKeyboardListener = EventBusHandler {
        presenter.view?.let { view ->
            view.binding.chatSendView.resetPanels()
            view.binding.keyboardPanel.showSystemKeyboard()
        }
    }

    val helpCentreListener = EventBusHandler {
        // Acts only when the view's context is a BaseBizChatActivity. With any other context the
        // safe cast yields null and the event is dropped. The learn-more and community-rules
        // handlers below follow the same pattern with onChatReset and onChatStart.
        presenter.view?.let { view: ChatRoomView ->
            (view.context as? BaseBizChatActivity)?.onChatStop()
        }
    }

    val learnMoreListener = EventBusHandler {
        presenter.view?.let { view: ChatRoomView ->
            (view.context as? BaseBizChatActivity)?.onChatReset()
        }
    }

    val communityRulesListener = EventBusHandler {
        presenter.view?.let { view: ChatRoomView ->
            (view.context as? BaseBizChatActivity)?.onChatStart()
        }
    }

    val abusiveListener = EventBusHandler {
        presenter.view?.let { view: ChatRoomView ->
            (view.context as? BaseBizChatActivity)?.run {
            }
        }
    }

    val charactersReachedListener = EventBusHandler {
        // The notice is posted through ChatSdkHelper.mainHandler rather than run inline, and only
        // while presenter.view is non-null.
        presenter.view?.let {
            ChatSdkHelper.mainHandler.post(
                showNoticeToast(
                    "",
                    R.drawable.chat_sdk_ic_notice_error,
                ),
            )
        }
    }

    val retryTranslationListener = EventBusHandler {
        // The payload must be a RetryBizChatTranslationEvent. The retry runs in presenter.scope,
        // so its outcome reaches the UI later, not during this callback.
        val event = it.data as RetryBizChatTranslationEvent
        presenter.scope.launch { RetryBizChatTranslation(presenter, event).invoke() }
    }

    val reportTranslationErrorListener = EventBusHandler {
        // The payload must be the ChatRoomMessage being reported. Like the retry, the report runs
        // in a launched coroutine.
        val chatMessage = it.data as ChatRoomMessage
        presenter.scope.launch { ReportBizChatTranslationError(presenter, chatMessage).invoke() }
    }

    /**
     * Marks the message as expanded in readStatusMap, then persists it with a read-modify-write on
     * translationViewExpandedDataStore. For localMessageId 42, the key is
     * LongListCache.buildKey("42"), 42 is added to the stored list and the list is written back.
     * writeLongs must follow the add or the change is lost. updateMessageList runs last, so the
     * redraw sees both updates.
     */
    val translationExpandListener = EventBusHandler {
        val message = it.data as ChatRoomMessage
        val readStatus = presenter.readStatusMap
        readStatus.put(message.localMessageId, true)
        val cache = presenter.translationViewExpandedDataStore
        val messageId = message.localMessageId.toString()
        val storageKey = LongListCache.buildKey(messageId)
        val ids = cache.readLongs(storageKey)
        ids.add(message.localMessageId)
        cache.writeLongs(storageKey, ids)
        presenter.updateMessageList()
    }

    /**
     * Reverses translationExpandListener: it removes the readStatusMap entry, removes the id from
     * the list stored under the key built from the same id, writes the list back, then refreshes
     * the message list.
     */
    val translationHideListener = EventBusHandler {
        val message = it.data as ChatRoomMessage
        val readStatus = presenter.readStatusMap
        readStatus.remove(message.localMessageId)
        val cache = presenter.translationViewExpandedDataStore
        val messageId = message.localMessageId.toString()
        val storageKey = LongListCache.buildKey(messageId)
        val ids = cache.readLongs(storageKey)
        ids.remove(message.localMessageId)
        cache.writeLongs(storageKey, ids)
        presenter.updateMessageList()
    }

    val translationTrackingListener = EventBusHandler {
        // Events from any other conversation are ignored. Inside each branch, event.run puts the
        // event's own messageId and conversationId in scope, while chatType comes from the
        // presenter. participantId falls back to 0 when chatInfo is not loaded yet. Subtypes not
        // listed reach the else branch and are not tracked.
        val event = it.data as ChatMessageEvent
        if (event.conversationId == presenter.conversationId) {
            val chatWindowName = presenter.getChatWindowName()
            val participantId = presenter.chatInfo?.participantId ?: 0L
            when (event) {
                is ChatMessageEvent.ClickTryAgain -> event.run {
                    MessageTranslationEvent(presenter.chatType, messageId, 0, conversationId, false, null, null)
                        .invoke(TrackingAttributes())
                }
                is ChatMessageEvent.ImpressionTryAgain -> event.run {
                    MessageSenderEvent(presenter.chatType, messageId, 0, conversationId, false)
                        .invoke(TrackingAttributes())
                }
                is ChatMessageEvent.ImpressionBase -> event.run {
                    ConvoUserIdEventB(presenter.chatType, messageId, conversationId, participantId)
                        .invoke(TrackingAttributes())
                }
                is ChatMessageEvent.ClickHoldMessageOptionHideOriginalButton -> event.run {
                    ConvoUserIdEvent(presenter.chatType, messageId, conversationId, participantId)
                        .invoke(TrackingAttributes())
                }
                is ChatMessageEvent.ImpressionHoldMessageOption -> event.run {
                    // Named arguments copy the event's option flags one-to-one. Note that the
                    // event's messageId is passed as timestamp and its messageType as
                    // messageTypeCode.
                    MessageReportEvent(
                        messageType = presenter.chatType,
                        timestamp = messageId,
                        conversationId = conversationId,
                        messageTypeCode = messageType,
                        hasReportError = hasReportError,
                        hasShowOriginal = hasShowOriginal,
                        hasHideOriginal = hasHideOriginal,
                        hasDelete = hasDelete,
                        hasCopyText = hasCopyText,
                        hasReply = hasReply,
                        hasView = hasView,
                        hasResend = hasResend,
                        isSender = isSender,
                    ).invoke(TrackingAttributes())
                }
                is ChatMessageEvent.ClickHoldMessageOptionReportErrorButton -> event.run {
                    ConvoUserIdEventCopy(presenter.chatType, messageId, conversationId, participantId)
                        .invoke(TrackingAttributes())
                }
                is ChatMessageEvent.ClickHoldMessageOptionShowOriginalButton -> event.run {
                    ConvoUserIdEventAlt(presenter.chatType, messageId, conversationId, participantId)
                        .invoke(TrackingAttributes())
                }
                else -> Unit
            }
        }
    }

    // endregion

    // region Network bus listeners

    private val loginSuccessListener = EventBusHandler {
        // Fetches chat info only if none is loaded, so later login events do not refetch once
        // chatInfo is set.
        if (presenter.chatInfo == null) {
            presenter.fetchChatInfo()
        }
    }

    private val readOnlyCmdListener = EventBusHandler { obj ->
        val result = obj.data as ReadOnlyUpdateResult
        // Unlike the login handler, this refetches chat info on every read-only command, whether
        // or not chatInfo is already present. The payload cast still requires a
        // ReadOnlyUpdateResult.
        presenter.fetchChatInfo()
    }

    /**
     * Pairs with messageArrivedListener: while isLoadingSearch is true, plain arrival events skip
     * the database reload, and this handler lifts that block.
     */
    private val messageArrivedDataListener = EventBusHandler { obj ->
        val result = obj.data as ArrivedDataResult
        presenter.isLoadingSearch = false
        // Clears the search flag set by the no-data listener
    }

    private val sendSuccessListener = EventBusHandler {
        val message = it.data as ChatRoomMessage
    }

    private val messageArrivedNoDataListener = EventBusHandler { obj ->
        val result = obj.data as ArrivedNoDataResult
        // The flag is set before the conversationId check, so it is raised even when the
        // bookkeeping below is skipped.
        presenter.isLoadingSearch = true
        // The arrival bookkeeping below runs only while presenter.conversationId is 0. An anchor of
        // 0 grows olderLimit; any other anchor grows newerLimit.
        if (0L == presenter.conversationId) {
            when (presenter.conversationState.anchorMessageId) {
                0L -> presenter.conversationState.olderLimit++
                else -> presenter.conversationState.newerLimit++
            }
            // These steps run in this order: pendingDeleteIds gets 0L, markAsRead runs, scrolling
            // is set to ScrollNone, and then the fetcher is swapped.
            presenter.pendingDeleteIds.add(0L)
            presenter.markAsRead()
            presenter.view?.scrollConfig = ScrollConfig.ScrollNone
            // The current fetcher is flagged cancelled before it is replaced. A fresh BatchFetcher
            // is then posted with a 500 ms delay, so the handler always schedules the new
            // instance, never the old one.
            presenter.batchFetcher.cancelled = true
            presenter.batchFetcher = presenter.BatchFetcher()
            ChatSdkHelper.mainHandler.postDelayed(presenter.batchFetcher, 500L)
        }
    }

    private val messageArrivedListener = object : EventBusHandler {
        override fun onEvent(event: BusEvent) {
            // Skips the reload while a no-data arrival has left isLoadingSearch true. Otherwise it
            // reloads from the database as an initial fetch.
            if (!presenter.isLoadingSearch) {
                presenter.fetchFromDB(initialFetch = true)
            }
        }
    }

    private val messageIdListResponseListener = EventBusHandler { obj ->
        val responseData = obj.data as ChatMessageIdListResponseData
        presenter.conversationState.pinnedIds.remove(responseData.requestId.toLong())
        presenter.updateLoadMoreEnabled()
        presenter.hideLoadingIndicators()
        presenter.markAsRead()
        presenter.fetchFromDB(initialFetch = true)
    }

    private val messageIdListFailedListener = EventBusHandler {
        // The failure path only hides the loading indicators. pinnedIds is left unchanged, so the
        // request id stays pinned.
        presenter.hideLoadingIndicators()
    }

    private val messagesSavedListener = EventBusHandler {
        // On the first save with an empty message list, the handler reloads immediately. Otherwise
        // saves are batched: batchRequester is posted with a 600 ms delay only when it is not
        // already pending, so further saves arriving while pending stays true post nothing new.
        if (presenter.isInitialLoad && presenter.messages.isEmpty()) {
            presenter.fetchFromDB(initialFetch = true)
        } else if (!presenter.batchRequester.pending) {
            presenter.batchRequester.pending = true
            presenter.batchRequester.requested = true
            ChatSdkHelper.mainHandler.postDelayed(presenter.batchRequester, 600L)
        }
        // Cleared after every save event, so the immediate-reload branch can only be taken while
        // isInitialLoad is still true from elsewhere.
        presenter.isInitialLoad = false
    }

    private val fetchChatMessageDataFinishedListener = EventBusHandler {
        // Reloads from the database with initialFetch set to false.
        presenter.fetchFromDB(initialFetch = false)
    }

    private val resendListener = EventBusHandler {
        val message = it.data as ChatRoomMessage
        // The payload is the message to resend. ResendChatMessage runs in presenter.scope, off
        // this callback.
        presenter.scope.launch { ResendChatMessage(presenter, message).invoke() }
    }

    private val localImageSendListener = EventBusHandler {
        val message = it.data as ChatRoomMessage
        // Hands the locally sent image message to onMessageUpdated synchronously within the bus
        // callback.
        presenter.onMessageUpdated(message)
    }

    private val localImageSendFailListener = EventBusHandler {
        presenter.view?.let {
            // Sends the configuration event only while a view is attached.
            ConfigUtils.sendEvent("")
        }
    }

    private val stickyBannerLoadedListener = EventBusHandler {
        val event = it.data as StickyBannerEvent
        try {
            // Compares the banner's bizId and convId with the presenter's chatType and
            // conversationId. Any Throwable raised here is logged with AppLogger.d and not
            // rethrown.
            if (event.bizId != presenter.chatType || event.convId != presenter.conversationId) {
                return@EventBusHandler
            }
        } catch (e: Throwable) {
            AppLogger.d(e)
        }
    }

    private val updateMessageStatusListener = EventBusHandler {
        val status = it.data as MessageStatus
        // Reloads only when both bizId and conversationId match this chat, and uses a non-initial
        // fetch.
        if (status.bizId == presenter.chatType && status.conversationId == presenter.conversationId) {
            presenter.fetchFromDB(initialFetch = false)
        }
    }

    private val payInAdvanceListener = EventBusHandler {
    }

    // endregion

    // region Registration

    fun registerUiEvents() {
        // Attaches every UI-bus handler. This is a separate call from register, and unregister
        // does not remove these handlers.
        EventBus.register("CHAT_SDK_SEND_TEXT", sendTextListener, BusType.UI_BUS)
        EventBus.register("CHAT_SDK_SEND_CLICK", sendClickListener, BusType.UI_BUS)
        EventBus.register("CHAT_SDK_ON_HIDE_CHAT_PANEL", hideChatPanelListener, BusType.UI_BUS)
        EventBus.register("CHAT_SDK_MORE_BTN", moreButtonListener, BusType.UI_BUS)
        EventBus.register("CHAT_SDK_PANEL_CLOSE", panelCloseListener, BusType.UI_BUS)
        EventBus.register("CHAT_SDK_GOTO_CAMERA_SELECTION", cameraSelectionListener, BusType.UI_BUS)
        EventBus.register("CHAT_SDK_GOTO_GALLERY_SELECTION", gallerySelectionListener, BusType.UI_BUS)
        EventBus.register("CHAT_SDK_SHOW_KEYBOARD", showKeyboardListener, BusType.UI_BUS)
        EventBus.register("CHAT_SDK_ON_BIZ_CHAT_HELP_CENTRE", helpCentreListener, BusType.UI_BUS)
        EventBus.register("CHAT_SDK_ON_BIZ_CHAT_LEARN_MORE", learnMoreListener, BusType.UI_BUS)
        EventBus.register("CHAT_SDK_ON_BIZ_CHAT_COMMUNITY_RULES", communityRulesListener, BusType.UI_BUS)
        EventBus.register("CHAT_SDK_ON_BIZ_CHAT_ABUSIVE", abusiveListener, BusType.UI_BUS)
        EventBus.register("CHAT_SDK_CHARACTERS_REACHED", charactersReachedListener, BusType.UI_BUS)
        EventBus.register("RETRY_BIZ_CHAT_TRANSLATION", retryTranslationListener, BusType.UI_BUS)
        EventBus.register("REPORT_BIZ_CHAT_TRANSLATION_ERROR", reportTranslationErrorListener, BusType.UI_BUS)
        EventBus.register("BIZ_CHAT_TRANSLATION_EXPAND_CLICK", translationExpandListener, BusType.UI_BUS)
        EventBus.register("BIZ_CHAT_TRANSLATION_HIDE_CLICK", translationHideListener, BusType.UI_BUS)
        EventBus.register("BIZ_CHAT_TRANSLATION_TRACKING_EVENT", translationTrackingListener, BusType.UI_BUS)
    }

    override fun register() {
        // Attaches only the network-bus handlers. Each name and instance here must match the
        // corresponding line in unregister for the detach to find it.
        EventBus.register("CHAT_SDK_LOGIN_SUCCESS", loginSuccessListener, BusType.NETWORK_BUS)
        EventBus.register("CHAT_SDK_CMD_READ_ONLY", readOnlyCmdListener, BusType.NETWORK_BUS)
        EventBus.register("CHAT_SDK_MESSAGE_ARRIVED_DATA", messageArrivedDataListener, BusType.NETWORK_BUS)
        EventBus.register("CHAT_SDK_MESSAGE_ARRIVED_NO_DATA", messageArrivedNoDataListener, BusType.NETWORK_BUS)
        EventBus.register("CHAT_SDK_MESSAGE_ARRIVED", messageArrivedListener, BusType.NETWORK_BUS)
        EventBus.register("CHAT_SDK_SEND_SUCCESS", sendSuccessListener, BusType.NETWORK_BUS)
        EventBus.register("CHAT_SDK_MESSAGE_ID_LIST_RESPONSE_SUCCESS", messageIdListResponseListener, BusType.NETWORK_BUS)
        EventBus.register("CHAT_SDK_MESSAGE_ID_LIST_FAILED", messageIdListFailedListener, BusType.NETWORK_BUS)
        EventBus.register("CHAT_SDK_MESSAGES_SAVED", messagesSavedListener, BusType.NETWORK_BUS)
        EventBus.register("CHAT_SDK_FETCH_CHAT_MESSAGE_DATA_FINISHED", fetchChatMessageDataFinishedListener, BusType.NETWORK_BUS)
        EventBus.register("CHAT_SDK_MSG_RESEND", resendListener, BusType.NETWORK_BUS)
        EventBus.register("CHAT_SDK_CHAT_LOCAL_IMAGE_SEND", localImageSendListener, BusType.NETWORK_BUS)
        EventBus.register("CHAT_SDK_CHAT_LOCAL_IMAGE_SEND_FAIL", localImageSendFailListener, BusType.NETWORK_BUS)
        EventBus.register("CHAT_SDK_STICKY_BANNER_LOADED", stickyBannerLoadedListener, BusType.NETWORK_BUS)
        EventBus.register("CHAT_SDK_UPDATE_MSG_STATUS", updateMessageStatusListener, BusType.NETWORK_BUS)
        EventBus.register("CHAT_SDK_SPX_PAY_IN_ADVANCE_BUTTON_CLICKED", payInAdvanceListener, BusType.NETWORK_BUS)
    }

    override fun unregister() {
        // Detaches the same network-bus handlers, with the same names and instances, that register
        // attached. The UI-bus handlers stay registered.
        EventBus.unregister("CHAT_SDK_LOGIN_SUCCESS", loginSuccessListener, BusType.NETWORK_BUS)
        EventBus.unregister("CHAT_SDK_CMD_READ_ONLY", readOnlyCmdListener, BusType.NETWORK_BUS)
        EventBus.unregister("CHAT_SDK_MESSAGE_ARRIVED_DATA", messageArrivedDataListener, BusType.NETWORK_BUS)
        EventBus.unregister("CHAT_SDK_MESSAGE_ARRIVED_NO_DATA", messageArrivedNoDataListener, BusType.NETWORK_BUS)
        EventBus.unregister("CHAT_SDK_MESSAGE_ARRIVED", messageArrivedListener, BusType.NETWORK_BUS)
        EventBus.unregister("CHAT_SDK_SEND_SUCCESS", sendSuccessListener, BusType.NETWORK_BUS)
        EventBus.unregister("CHAT_SDK_MESSAGE_ID_LIST_RESPONSE_SUCCESS", messageIdListResponseListener, BusType.NETWORK_BUS)
        EventBus.unregister("CHAT_SDK_MESSAGE_ID_LIST_FAILED", messageIdListFailedListener, BusType.NETWORK_BUS)
        EventBus.unregister("CHAT_SDK_MESSAGES_SAVED", messagesSavedListener, BusType.NETWORK_BUS)
        EventBus.unregister("CHAT_SDK_FETCH_CHAT_MESSAGE_DATA_FINISHED", fetchChatMessageDataFinishedListener, BusType.NETWORK_BUS)
        EventBus.unregister("CHAT_SDK_MSG_RESEND", resendListener, BusType.NETWORK_BUS)
        EventBus.unregister("CHAT_SDK_CHAT_LOCAL_IMAGE_SEND", localImageSendListener, BusType.NETWORK_BUS)
        EventBus.unregister("CHAT_SDK_CHAT_LOCAL_IMAGE_SEND_FAIL", localImageSendFailListener, BusType.NETWORK_BUS)
        EventBus.unregister("CHAT_SDK_STICKY_BANNER_LOADED", stickyBannerLoadedListener, BusType.NETWORK_BUS)
        EventBus.unregister("CHAT_SDK_UPDATE_MSG_STATUS", updateMessageStatusListener, BusType.NETWORK_BUS)
        EventBus.unregister("CHAT_SDK_SPX_PAY_IN_ADVANCE_BUTTON_CLICKED", payInAdvanceListener, BusType.NETWORK_BUS)
    }

    // endregion
}
