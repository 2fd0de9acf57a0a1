/*
 * Presents one business chat room: it loads chat info, reads messages from the local store around
 * an anchor message, asks a sync interactor for newer or older pages, and pushes the resulting
 * list to a ChatRoomView. conversationState holds the anchor, per-side limits and cursors;
 * fetchFromDB and requestSyncMessages both read it, and handleLocalMessages drops results whose
 * anchor no longer matches. Load-more callbacks raise a limit, then start a local read and a sync,
 * while list refreshes are coalesced through a posted BatchUpdater. In-chat search pages through
 * results, keeps its cursor in searchState, and either jumps to a match or refreshes the
 * highlight. Lifecycle callbacks register and unregister UI bus listeners and forward pause,
 * resume and destroy to listener groups keyed by the context's hash code.
 */
package com.dalveren.chat.sdk.ui.chatroom

import android.app.Activity
import android.text.TextUtils
import android.util.LongSparseArray
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.ixtefen.android.appkit.eventbus.EventBus
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.chat.sdk.ChatCallback
import com.dalveren.chat.sdk.ChatConnection
import com.dalveren.chat.sdk.ChatListener
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.data.proto.ChatBizID
import com.dalveren.chat.sdk.domain.constant.MessageLoadDirection
import com.dalveren.chat.sdk.domain.data.BizChatResult
import com.dalveren.chat.sdk.domain.data.ConcurrentSetHolder
import com.dalveren.chat.sdk.domain.data.FetchType
import com.dalveren.chat.sdk.domain.data.SeenIdsCache
import com.dalveren.chat.sdk.domain.interactor.DeleteClearedMessageInteractor
import com.dalveren.chat.sdk.domain.interactor.FetchChatMessagesInteractor
import com.dalveren.chat.sdk.domain.interactor.GetConvInteractor
import com.dalveren.chat.sdk.domain.interactor.GetConvMsgStatusInteractor
import com.dalveren.chat.sdk.domain.interactor.GetConversationInteractor
import com.dalveren.chat.sdk.domain.interactor.GetLocalChatMessagesInteractor
import com.dalveren.chat.sdk.domain.interactor.GetShortcutItemsInteractor
import com.dalveren.chat.sdk.domain.interactor.MarkAsReadBizChatInteractor
import com.dalveren.chat.sdk.domain.interactor.MessageCleanupRuleInteractor
import com.dalveren.chat.sdk.domain.interactor.ReportBizChatTranslationErrorInteractor
import com.dalveren.chat.sdk.domain.interactor.RetryBizChatTranslationInteractor
import com.dalveren.chat.sdk.domain.interactor.SearchInSpecificChatInteractor
import com.dalveren.chat.sdk.domain.interactor.SyncConversationInteractor
import com.dalveren.chat.sdk.domain.model.BizChatInfo
import com.dalveren.chat.sdk.domain.model.ChatHighlightInfo
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.domain.model.ChatSearchCursor
import com.dalveren.chat.sdk.domain.model.ChatSearchInfo
import com.dalveren.chat.sdk.dre.DreConstants
import com.dalveren.chat.sdk.stickybanner.StickyBannerLoader
import com.dalveren.chat.sdk.ui.base.BaseCoroutinePresenter
import com.dalveren.chat.sdk.ui.chatroom.bizchat.BizChatHolder
import com.dalveren.chat.sdk.ui.chatroom.call.CallHolder
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.callback.DeliveryStatusCallback
import com.dalveren.chat.sdk.ui.chatroom.cell.utils.LongListCache
import com.dalveren.chat.sdk.ui.chatroom.minichat.MiniBizChatActivity
import com.dalveren.chat.sdk.ui.chatroom.model.ChatRoomMessageState
import com.dalveren.chat.sdk.ui.chatroom.model.ChatRoomMessageState.MessageCursor
import com.dalveren.chat.sdk.ui.chatroom.sdk.ScrollConfig
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.LoadMoreController
import com.dalveren.chat.sdk.ui.chatroom.view.ChatShortcutView
import com.dalveren.chat.sdk.ui.common.ShowLoadingTask
import com.dalveren.chat.sdk.ui.util.KeyboardUtil
import com.dalveren.plugins.chatinterface.bizchat.BizChatCallback
import com.dalveren.sdk.modules.chat.ChatManager
import com.dalveren.sdk.modules.chat.ChatRegistry
import com.dalveren.sdk.modules.chat.ChatSdkCallback
import com.dalveren.sdk.modules.chat.internal.LifecycleListenerRegistry
import kotlinx.coroutines.launch

/**
 * Interactors are called from coroutines in scope, which BaseCoroutinePresenter provides; view is
 * null while no ChatRoomView is attached, so most methods return early in that case.
 */
class BizChatPresenter(
	val getBizChatInfoInteractor: GetConversationInteractor,
	val getLocalBizChatInfoInteractor: GetConvInteractor,
	val getLocalChatMessagesInteractor: GetLocalChatMessagesInteractor,
	val bizChatMessageSender: BizChatMessageSender,
	val mMarkAsReadBizChatInteractor: MarkAsReadBizChatInteractor,
	mGetBizChatMessageShortcutInteractor: GetShortcutItemsInteractor,
	val getChatMessageIdsInteractor: SyncConversationInteractor,
	val searchInSpecificChatInteractor: SearchInSpecificChatInteractor,
	getConvMsgStatusInteractor: GetConvMsgStatusInteractor,
	deleteClearedMessageInteractor: DeleteClearedMessageInteractor,
	val retryBizChatTranslationInteractor: RetryBizChatTranslationInteractor,
	val reportBizChatTranslationErrorInteractor: ReportBizChatTranslationErrorInteractor,
	messageCleanupRuleInteractor: MessageCleanupRuleInteractor,
	val stickyBannerManager: StickyBannerLoader,
	val chatSdkConfig: ChatConnection,
	callProvider: ChatCallback,
	val bizChatProvider: BizChatCallback,
	val chatSdkCallback: ChatListener,
	val translationViewExpandedDataStore: LongListCache,
	bizPostProcessChatMessagesInteractor: FetchChatMessagesInteractor,
	chatSessionCache: SeenIdsCache,
	bizChatAppSessionCache: ConcurrentSetHolder
) : BaseCoroutinePresenter<ChatRoomView>(), LoadMoreController.LoadMoreListener,
	ChatShortcutView.ShortcutClickListener {
	private val bizChatHelper = BizChatHolder(bizChatProvider)
	private val callHelper = CallHolder(callProvider)
	/**
	 * Takes this presenter; registerEventBus, onResume and onDestroy delegate to it, and onPause
	 * unregisters its UI listeners by event name.
	 */
	private val eventBusHandler = BizChatEventRegistrar(this)
	/**
	 * chatType and chatInfoId start at -1; onSearchMessage does nothing until both are positive.
	 */
	var chatType = -1
	var chatInfoId: Long = -1
	var conversationId: Long? = null
	var chatInfo: BizChatInfo? = null
	/**
	 * loadMessagesAround replaces this with a fresh state for each new anchor, and async callbacks
	 * compare their anchor against it to discard stale results.
	 */
	var conversationState = ChatRoomMessageState()
	/**
	 * While true and the previous list was empty, the next local result is shown at once instead
	 * of through a batched refresh.
	 */
	private var isFirstLoad = true
	/**
	 * Replaced as a whole by each local result rather than merged; this is the list handed to the
	 * view.
	 */
	var messages = arrayListOf<ChatRoomMessage>()
	/**
	 * Posted on the view to refresh the list after BATCHING_INTERVAL; its scheduled flag stops a
	 * second post while one is pending.
	 */
	private val batchUpdater = BatchUpdater()
	var batchFetcher = BatchFetcher()
	var batchRequester = BatchRequester()
	/**
	 * Set when a footer (older) or header (newer) load starts; handleLocalMessages clears them
	 * once that load counts as finished.
	 */
	private var isLoadingOlder = false
	private var isLoadingNewer = false
	/**
	 * Ids of messages being resent; updateMessageList removes each id once it appears in the list.
	 */
	var resendingMessageIds = arrayListOf<Long>()
	var isLoadingSearch = false
	var isInitialLoad = true
	var currentSearchResult: ChatHighlightInfo? = null
	var searchKeyword: String? = null
	/**
	 * Makes the pin, block and banner fetches in applyChatInfo run on the first info, and after
	 * that only when the chat's identifying fields change.
	 */
	private var hasLoadedChatInfo = false
	var isSearchEnabled = false
	var searchState = ChatSearchInfo()
	val searchHelper = SearchHelper()

	val conversationInfo = ChatSdkCallback()

	val pendingDeleteIds: MutableSet<Long> = HashSet()

	/**
	 * Built on first access from the ids cached under a key derived from chatInfoId, so chatInfoId
	 * must be set before the first read; each cached id maps to true.
	 */
	val readStatusMap: LongSparseArray<Boolean> by lazy {
		val cachedKey = chatInfoId.toString()
		val cached = translationViewExpandedDataStore.readLongs(LongListCache.buildKey(cachedKey))
		val setKeys = LongSparseArray<Boolean>()

		cached.forEach {
			setKeys.put(it, true)
		}
		setKeys
	}

	/**
	 * A change means there was no earlier info or the user id, participant id or order id differs;
	 * for example the same participant with a new order id counts as changed and refetches pin,
	 * block and banner data.
	 */
	fun applyChatInfo(newChatInfo: BizChatInfo?) {
		if (newChatInfo == null) return
		val view = view ?: return
		val oldChatInfo = chatInfo

		val chatInfoChanged = oldChatInfo == null ||
				oldChatInfo.shopeeUserId != newChatInfo.shopeeUserId ||
				oldChatInfo.participantId != newChatInfo.participantId ||
				oldChatInfo.orderId != newChatInfo.orderId

		chatInfo = newChatInfo

		view.setChatInfo(newChatInfo)

		// The peer's user id falls back to 0 when absent.
		conversationInfo.peer = ChatSdkCallback.PeerInfo(chatInfo?.shopeeUserId ?: 0L, chatInfo?.participantId)

		DreConstants.host?.updateConversationInfo(conversationInfo, this.view?.mActivity)

		// Failures in the pin, block or banner fetch are only logged, so the view update above
		// stays in effect.
		try {
			if (chatInfo != null && (!hasLoadedChatInfo || chatInfoChanged)) {
				hasLoadedChatInfo = true
				chatSdkConfig.onFetchPinInfo()
				chatSdkConfig.onFetchBlockInfo()
				stickyBannerManager.loadBanner(chatType, chatInfoId, conversationId, chatInfo)
			}
		} catch (e: Throwable) {
			AppLogger.logError(e)
		}

		// For this chat type, local messages are re-read once chat info is known, because
		// fetchFromDB reads chatInfo's startMsgTimestamp.
		if (chatType == ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_MERCHANT_CHAT.value) {
			fetchFromDB(false)
		}
	}

	fun onMessageUpdated(message: ChatRoomMessage) {
		view ?: return
	}

	/**
	 * Applied only when the result was requested for the current anchor. The message list is
	 * replaced by the result, and delta is its growth over the previous size.
	 */
	private suspend fun handleLocalMessages(result: GetLocalChatMessagesInteractor.LocalChatMessagesResult) {
		val view = view
		val state = conversationState
		if (result.forMessageId != state.anchorMessageId || view == null) return
		state.hasMoreNewerLocal = result.hasMoreNewerMessage
		state.hasMoreOlderLocal = result.hasMoreOlderMessage
		updateLoadMoreEnabled()
		// When another search page must be fetched to reach the first match, the progress stays
		// visible for that search.
		if (!loadMoreSearchResultIfNeeded()) {
			view.hideProgress()
		}
		val start = messages.size
		messages = ArrayList(result.messages)
		val delta = messages.size - start

		// From an empty list, a first load is shown at once; a later empty-to-filled result is
		// batched through one post.
		if (start == 0) {
			if (isFirstLoad) {
				updateMessageList()
			} else if (!batchUpdater.scheduled) {
				batchUpdater.scheduled = true
				view.postDelayed(batchUpdater, BATCHING_INTERVAL)
			}
		} else {
			// A pending load-more is finished once new messages arrived or that side has nothing more to load
			val olderState = conversationState
			// Example: loading older with a previous size of 40 and a result of 60 gives delta 20,
			// so the footer is hidden and the list pushed; with delta 0 while older messages
			// remain, the refresh is batched and the load stays pending.
			val olderReady = isLoadingOlder && (delta > 0 ||
					(olderState.olderCursor is MessageCursor.NoMoreMessage && !olderState.hasMoreOlderLocal))
			val newerReady = isLoadingNewer && (delta > 0 || conversationState.isNewerExhausted())
			if (!olderReady && !newerReady) {
				if (!batchUpdater.scheduled) {
					batchUpdater.scheduled = true
					view.postDelayed(batchUpdater, BATCHING_INTERVAL)
				}
			} else {
				if (isLoadingOlder) {
					isLoadingOlder = false
					val helper = view.mChatHelper
					helper.footerTriggered = false
					helper.footerViews.forEach(LoadMoreController::hideView)
				}
				if (isLoadingNewer) {
					isLoadingNewer = false
					val helper = view.mChatHelper
					helper.headerTriggered = false
					helper.headerViews.forEach(LoadMoreController::hideView)
				}

				// Only a grown list is pushed; a load that ended with no new rows just hides its
				// indicator.
				if (messages.size - start > 0) {
					submitMessages(messages)
					view.updateMessages(messages, true)
				}
			}
		}
		// Stays true after an empty result, so the next non-empty result is shown directly.
		isFirstLoad = messages.isEmpty()
	}

	/**
	 * Returns true only after starting another search page: search is on, the cursor has more, no
	 * search is running, both lists are non-empty, and the first match id is not below the first
	 * shown message id. Example: first match 500 with first shown message 480 fetches from
	 * nextOffset; first shown 520 returns false.
	 */
	internal suspend fun loadMoreSearchResultIfNeeded(): Boolean {
		val state = searchState
		val cursor = state.cursor ?: return false
		if (!isSearchEnabled ||
			!cursor.hasMore ||
			state.isSearching
		) return false

		if (messages.size == 0 ||
			cursor.matchedMessageIds.isEmpty()
		) return false

		val targetHighlightId = cursor.matchedMessageIds.first()
		val firstMessage: ChatRoomMessage = messages.first()

		if (targetHighlightId < firstMessage.messageId) return false
		onSearchMessage(cursor.keyword, cursor.nextOffset)
		return true
	}

	/**
	 * The name depends on whether the host activity is the mini chat activity.
	 */
	fun getChatWindowName(): String {
		return if (view?.mActivity is MiniBizChatActivity) {
			"app_minichat_window"
		} else {
			"chat_window"
		}
	}

	/**
	 * The interactor's result is not inspected.
	 */
	fun markAsRead() {
		scope.launch {
			mMarkAsReadBizChatInteractor.execute(
				MarkAsReadBizChatInteractor.MarkAsReadData(
					chatInfoId
				)
			)
		}
	}

	/**
	 * Hides a side's indicator only when that side is loading and its local store reports nothing
	 * more; the loading flags themselves are left as they are.
	 */
	fun hideLoadingIndicators() {
		if (isLoadingOlder && !conversationState.hasMoreOlderLocal) {
			view?.let {
				val helper = it.mChatHelper
				helper.footerTriggered = false
				helper.footerViews.forEach(LoadMoreController::hideView)
			}
		}
		if (isLoadingNewer && !conversationState.hasMoreNewerLocal) {
			view?.let {
				val helper = it.mChatHelper
				helper.headerTriggered = false
				helper.headerViews.forEach(LoadMoreController::hideView)
			}
		}
	}

	/**
	 * While the newer cursor is not NoMoreMessage, adds 20 to newerLimit unless that side is
	 * exhausted, rereads the local store with the wider window, and asks for a sync page of 20
	 * newer messages; otherwise it resets the header trigger and hides the header views so the
	 * header can fire again.
	 */
	override fun onLoadHeader() {
		val state = conversationState
		if (state.newerCursor !is MessageCursor.NoMoreMessage) {
			if (!state.isNewerExhausted()) {
				state.newerLimit += 20
			}
			fetchFromDB(false)
			requestSyncMessages(
				MessageLoadDirection.NEWER_ONLY, 20
			)
			// handleLocalMessages reads this flag to decide when to hide the header.
			isLoadingNewer = true
		} else {
			view?.let {
				val helper = it.mChatHelper
				helper.headerTriggered = false
				helper.headerViews.forEach(LoadMoreController::hideView)
			}
		}
	}

	/**
	 * Mirrors onLoadHeader for older messages: each accepted trigger widens olderLimit by one page
	 * of 20 before the local read and asks for 20 older messages from the sync side.
	 */
	override fun onLoadFooter() {
		val state = conversationState
		val olderCursor = state.olderCursor
		if (olderCursor !is MessageCursor.NoMoreMessage) {
			if (!(olderCursor is MessageCursor.NoMoreMessage && !state.hasMoreOlderLocal)) {
				state.olderLimit += 20
			}
			fetchFromDB(false)
			requestSyncMessages(
				MessageLoadDirection.OLDER_ONLY, 20
			)
			isLoadingOlder = true
		} else {
			view?.let {
				val helper = it.mChatHelper
				helper.footerTriggered = false
				helper.footerViews.forEach(LoadMoreController::hideView)
			}
		}
	}

	override fun onShortcutClicked() {
	}

	fun registerEventBus() {
		eventBusHandler.register()
	}

	/**
	 * On success the connection is told it is connected before the info is applied; a failure is
	 * ignored.
	 */
	fun fetchChatInfo() {
		scope.launch {
			getBizChatInfoInteractor.execute(
				GetConversationInteractor.Data(
					chatType,
					chatInfoId
				)
			).onSuccess {
				chatSdkConfig.onConnected()
				applyChatInfo(it as BizChatInfo?)
			}
		}
	}

	/**
	 * Centers the target; when it is not in the list, state is reset around it and both a sync and
	 * a local read start.
	 */
	fun jumpToMessage(messageId: Long) {
		loadMessagesAround(
			messageId, ScrollConfig.Alignment.Center,
			true, FetchType.Default
		)
	}

	private fun submitMessages(messageList: List<ChatRoomMessage>) {
		chatSdkConfig.onMessage()
	}

	/**
	 * Sets isSearching for the call and shows the progress after a 400 ms delay if it was hidden.
	 * A failed call or a non-success result clears the flag and shows an error; a success with
	 * hasCursor appends its matches to the held cursor, otherwise the cursor is replaced.
	 */
	suspend fun onSearchMessage(keyword: String?, searchOffsetId: String?) {
		if (chatType <= 0 || chatInfoId <= 0L) {
			return
		}

		searchState.isSearching = true

		view?.let {
			val loadingProgress = it.mProgress
			if (loadingProgress.hidden) {
				loadingProgress.hidden = false
				ChatSdkHelper.mainHandler.postDelayed(ShowLoadingTask(loadingProgress), 400)
			}
		}

		val searchParams = SearchInSpecificChatInteractor.SearchParams(
			chatType, keyword.orEmpty(),
			searchOffsetId, chatInfoId
		)
		// A failed call ends the search with an empty error text.
		val result = searchInSpecificChatInteractor.execute(searchParams).getOrElse {
			searchState.isSearching = false
			view?.hideProgress()
			if (view != null) {
				view?.showError("")
			}
			return
		}

		if (result !is SearchInSpecificChatInteractor.Result.Success) {
			searchState.isSearching = false
			view?.hideProgress()
			if (result is SearchInSpecificChatInteractor.Result.Empty) {
				view?.hideProgress()
				if (view != null) {
					val message = result.text
					val errorMessage = if (message == null || message.isBlank()) "" else message
					view?.showError(errorMessage)
				}
			}
			return
		}

		val state = searchState
		state.isSearching = false
		// Results arriving after search was turned off are dropped, with isSearching already
		// cleared above.
		if (!isSearchEnabled) {
			return
		}
		val oldCursor = state.cursor
		// Paging example: held ids [9, 7] plus new [5, 3] become [9, 7, 5, 3] in the same cursor
		// object, whose offset and hasMore come from the new page.
		if (result.hasCursor && oldCursor != null) {
			val newIds = ArrayList<Long>()
			newIds.addAll(oldCursor.matchedMessageIds)
			newIds.addAll(result.matchedMessageIds)
			oldCursor.matchedMessageIds = newIds
			oldCursor.nextOffset = result.nextCursor
			oldCursor.hasMore = result.hasMore
			searchState.cursor = oldCursor
		} else {
			state.cursor = ChatSearchCursor(
				result.keyword, result.matchedMessageIds,
				result.totalCount, result.nextCursor, result.hasMore
			)
		}

		val cursor = searchState.cursor ?: return
		val ids = cursor.matchedMessageIds
		// No matches clears the highlight and shows index -1.
		if (ids.isEmpty()) {
			currentSearchResult = null
			view?.showSearchResults(-1, cursor.totalMatched, ids)
			updateMessageList()
			view?.hideProgress()
			return
		}
		// A paged result that still falls outside the loaded messages requests another page and
		// stops here.
		if (result.hasCursor && loadMoreSearchResultIfNeeded()) {
			return
		}

		// A new search focuses the first match and jumps to it, which may reset the list; a paged
		// result keeps the view's current index and refreshes the highlight in place.
		var index = 0
		if (result.hasCursor) {
			view?.let { index = it.getCurrentSearchIndex() }
		}
		view?.showSearchResults(index, cursor.totalMatched, ids)
		currentSearchResult = ChatHighlightInfo(cursor.keyword, cursor.matchedMessageIds, ids[index])
		if (result.hasCursor) {
			updateMessageList()
			view?.hideProgress()
		} else {
			jumpToMessage(ids[index])
		}
	}

	/**
	 * Tells every activity listener in this context's group that the activity is destroyed, nulls
	 * that list, and removes the group from the shared storage, where groups are keyed by the
	 * context's hash code as text.
	 */
	override fun onDestroy(owner: LifecycleOwner) {
		eventBusHandler.unregister()

		view?.context?.let { context ->
			val store = ChatManager.getInstance().supportClient
			val key = context.hashCode().toString()
			@Suppress("UNCHECKED_CAST")
			val groups = store.storage as HashMap<String, Any?>
			val group = groups[key] as LifecycleListenerRegistry?
			if (group != null) {
				@Suppress("UNCHECKED_CAST")
				for (listener in group.mActivityLifecycleListeners as ArrayList<LifecycleListenerRegistry.ActivityLifecycleListener>) {
					listener.onActivityDestroy()
				}
				group.mActivityLifecycleListeners = null
			}
			groups.remove(key)
		}
	}

	/**
	 * Unregisters eighteen named UI bus listeners held by the registrar, hides the keyboard if a
	 * view in the activity has focus, then forwards pause to the context's listener group.
	 */
	override fun onPause(owner: LifecycleOwner) {
		val registrar = eventBusHandler
		val busType = EventBus.BusType.UI_BUS
		EventBus.unregister("CHAT_SDK_SEND_TEXT", registrar.sendTextListener, busType)
		EventBus.unregister("CHAT_SDK_SEND_CLICK", registrar.sendClickListener, busType)
		EventBus.unregister("CHAT_SDK_ON_HIDE_CHAT_PANEL", registrar.hideChatPanelListener, busType)
		EventBus.unregister("CHAT_SDK_MORE_BTN", registrar.moreButtonListener, busType)
		EventBus.unregister("CHAT_SDK_PANEL_CLOSE", registrar.panelCloseListener, busType)
		EventBus.unregister("CHAT_SDK_GOTO_CAMERA_SELECTION", registrar.cameraSelectionListener, busType)
		EventBus.unregister("CHAT_SDK_GOTO_GALLERY_SELECTION", registrar.gallerySelectionListener, busType)
		EventBus.unregister("CHAT_SDK_SHOW_KEYBOARD", registrar.showKeyboardListener, busType)
		EventBus.unregister("CHAT_SDK_ON_BIZ_CHAT_HELP_CENTRE", registrar.helpCentreListener, busType)
		EventBus.unregister("CHAT_SDK_ON_BIZ_CHAT_LEARN_MORE", registrar.learnMoreListener, busType)
		EventBus.unregister("CHAT_SDK_ON_BIZ_CHAT_COMMUNITY_RULES", registrar.communityRulesListener, busType)
		EventBus.unregister("CHAT_SDK_ON_BIZ_CHAT_ABUSIVE", registrar.abusiveListener, busType)
		EventBus.unregister("CHAT_SDK_CHARACTERS_REACHED", registrar.charactersReachedListener, busType)
		EventBus.unregister("RETRY_BIZ_CHAT_TRANSLATION", registrar.retryTranslationListener, busType)
		EventBus.unregister("REPORT_BIZ_CHAT_TRANSLATION_ERROR", registrar.reportTranslationErrorListener, busType)
		EventBus.unregister("BIZ_CHAT_TRANSLATION_EXPAND_CLICK", registrar.translationExpandListener, busType)
		EventBus.unregister("BIZ_CHAT_TRANSLATION_HIDE_CLICK", registrar.translationHideListener, busType)
		EventBus.unregister("BIZ_CHAT_TRANSLATION_TRACKING_EVENT", registrar.translationTrackingListener, busType)

		val context = view!!.context
		if (context is Activity) {
			context.currentFocus?.let { KeyboardUtil.hideKeyboard(it) }
		}

		view?.context?.let { listenerContext ->
			val group = (ChatManager.getInstance().supportClient.storage as HashMap<*, *>)
				.get(listenerContext.hashCode().toString()) as LifecycleListenerRegistry?
			if (group != null) {
				@Suppress("UNCHECKED_CAST")
				for (listener in group.mActivityLifecycleListeners as ArrayList<LifecycleListenerRegistry.ActivityLifecycleListener>) {
					listener.onActivityPause()
				}
			}
		}
	}

	/**
	 * Registers the UI events through the registrar and forwards resume to this context's listener
	 * group if one is stored.
	 */
	override fun onResume(owner: LifecycleOwner) {
		eventBusHandler.registerUiEvents()

		view?.context?.let { context ->
			val group = (ChatManager.getInstance().supportClient.storage as HashMap<*, *>)
				.get(context.hashCode().toString()) as LifecycleListenerRegistry?
			if (group != null) {
				@Suppress("UNCHECKED_CAST")
				for (listener in group.mActivityLifecycleListeners as ArrayList<LifecycleListenerRegistry.ActivityLifecycleListener>) {
					listener.onActivityResume()
				}
			}
		}
	}

	/**
	 * Hands the chat RecyclerView to the handler registered for each listed function id that
	 * implements DeliveryStatusCallback; ids without such a handler are skipped by the safe cast.
	 */
	override fun onStart(owner: LifecycleOwner) {
		view?.let { chatroomview ->
			chatroomview.getChatRecyclerView().let { recyclerView ->
				setDeliveryStatusRecyclerView(2017, recyclerView)
				setDeliveryStatusRecyclerView(111, recyclerView)
				setDeliveryStatusRecyclerView(2018, recyclerView)
				setDeliveryStatusRecyclerView(112, recyclerView)
				setDeliveryStatusRecyclerView(2019, recyclerView)
				setDeliveryStatusRecyclerView(113, recyclerView)
			}
		}
	}

	/**
	 * Shows any shortcuts, sets a one-message highlight when a search keyword is set and the
	 * target id is non-zero, then positions around the target with FetchType.Loaded, which skips
	 * the local read, and applies the bundled local result instead.
	 */
	fun onLocalDataLoaded(localData: BizChatResult.Loaded) {
		val shortcuts = localData.shortcuts
		if (shortcuts.isNotEmpty()) {
			view?.updateShortcuts(shortcuts)
		}

		val keyword: String? = searchKeyword
		val messageId: Long = localData.toMessageId

		if (!TextUtils.isEmpty(keyword) && messageId != 0L) {
			currentSearchResult = ChatHighlightInfo(
				keyword!!,
				listOf(messageId), messageId
			)
		}
		loadMessagesAround(
			localData.toMessageId,
			ScrollConfig.Alignment.Top, false, FetchType.Loaded
		)
		// Runs after loadMessagesAround reset the state, so the bundled result is kept only if its
		// forMessageId equals the new anchor.
		scope.launch {
			handleLocalMessages(localData.localMessagesResult)
		}
	}

	/**
	 * If the target is already listed, scrolls to it. Otherwise resets state with the target as
	 * anchor, clears messages, re-enables load-more, cancels pending batch work, requests a sync
	 * for Loaded and Default, reads locally for Default only, and stores a PositionScroll that
	 * updateMessageList applies once the target row exists. A target of 0 means the latest
	 * messages, so newer loading is disabled.
	 */
	private fun loadMessagesAround(
		messageId: Long,
		alignment: ScrollConfig.Alignment,
		scrollToMessage: Boolean,
		fetchType: FetchType
	) {
		val view = view ?: return
		if (messageId != 0L && messages.any { it.messageId == messageId }) {
			view.hideProgress()
			updateMessageList()
			view.scrollToMessage(
				messageId,
				alignment, scrollToMessage
			)
		} else {
			val lastLoadedId = -1L
			val style = if (lastLoadedId > 0L) {
				if (messageId > lastLoadedId) {
					ScrollConfig.ScrollStyle.FROM_LAST
				} else {
					ScrollConfig.ScrollStyle.FROM_FIRST
				}
			} else {
				ScrollConfig.ScrollStyle.NONE
			}
			this.view?.let {
				conversationState =
					ChatRoomMessageState(messageId)
				isFirstLoad = true
				messages = arrayListOf()

				it.setLoadNewerMessageEnabled(messageId != 0L)
				it.setLoadOlderMessageEnabled(true)
				it.mChatHelper.let { helper ->
					helper.headerTriggered = false
					helper.footerTriggered = false
					helper.footerViews.forEach(LoadMoreController::hideView)
					helper.headerViews.forEach(LoadMoreController::hideView)
				}
				batchUpdater.scheduled = false
				batchRequester.pending = false
				it.removeCallbacks(batchUpdater)
				// The old fetcher is flagged so that a post of it that still runs does nothing,
				// and a new instance replaces it.
				batchFetcher.cancelled = true
				batchFetcher = BatchFetcher()
			}
			if (fetchType is FetchType.Loaded || fetchType is FetchType.Default) {
				requestSyncMessages(
					MessageLoadDirection.NEWER_AND_OLDER, 20
				)
			}
			if (fetchType is FetchType.Default) {
				fetchFromDB(true)
			}
			view.scrollConfig = ScrollConfig.PositionScroll(
				messageId, scrollToMessage, style, alignment
			)
		}
	}

	fun setDeliveryStatusRecyclerView(chatFunctionId: Int, recyclerView: RecyclerView) {
		(ChatRegistry.getHandler(chatFunctionId) as? DeliveryStatusCallback)?.setCurrentChatRecyclerView(
			recyclerView
		)
	}

	/**
	 * Skipped while the anchor is -1. The state is read inside the coroutine, so limits raised
	 * before it runs are used; the result goes to handleLocalMessages, which checks the anchor
	 * again. startMsgTimestamp falls back to 0 until chat info is known.
	 */
	fun fetchFromDB(initialFetch: Boolean) {
		if (conversationState.anchorMessageId == -1L) {
			return
		}
		scope.launch {
			val state = conversationState
			getLocalChatMessagesInteractor.execute(
				GetLocalChatMessagesInteractor.LocalChatMessagesParams(
					chatType, chatInfoId, state.anchorMessageId,
					chatInfo?.startMsgTimestamp ?: 0,
					state.newerLimit,
					state.olderLimit, initialFetch, true
				)
			).onSuccess {
				handleLocalMessages(it as GetLocalChatMessagesInteractor.LocalChatMessagesResult)
			}
		}
	}

	/**
	 * Only ever disables a side; loadMessagesAround is where both are re-enabled.
	 */
	fun updateLoadMoreEnabled() {
		val view = view ?: return

		if (conversationState.isNewerExhausted()) {
			view.setLoadNewerMessageEnabled(false)
		}

		val state = conversationState
		if (state.olderCursor is MessageCursor.NoMoreMessage && !state.hasMoreOlderLocal) {
			view.setLoadOlderMessageEnabled(false)
		}
	}

	/**
	 * Pushes the list to the view, drops resend ids now present, and applies a pending
	 * PositionScroll: target 0 scrolls to the latest and hides the jump button, a target found in
	 * the list scrolls to it, and either case clears the config; a target not yet present keeps it
	 * for a later refresh.
	 */
	fun updateMessageList() {
		submitMessages(messages)
		view?.let { chatroomview ->
			val messageList = messages
			chatroomview.updateMessages(messageList, false)
			val localMessageIds = mutableListOf<Long>()
			if (chatroomview.mPresenter.resendingMessageIds.isNotEmpty()) {
				for (resendingMessageId in chatroomview.mPresenter.resendingMessageIds) {
					messageList.forEach { message ->
						if (resendingMessageId == message.messageId) {
							localMessageIds.add(resendingMessageId)
						}
					}
				}
			}
			for (messageId in localMessageIds) {
				chatroomview.mPresenter.resendingMessageIds.remove(messageId)
			}
			val positionScroll: ScrollConfig = chatroomview.scrollConfig
			if (positionScroll is ScrollConfig.PositionScroll) {
				val targetMessageId = positionScroll.position
				val scrollStyle = positionScroll.scrollStyle
				val alignment = positionScroll.alignment
				val smoothScroll = positionScroll.smooth

				val position = chatroomview.findMessagePosition(targetMessageId)

				if (targetMessageId == 0L) {
					if (smoothScroll) {
						chatroomview.smoothScrollToLatest()
					} else {
						chatroomview.scrollToLatest()
					}
					chatroomview.hideGoToLastMessageButton()
					chatroomview.scrollConfig = ScrollConfig.ScrollNone
				} else if (position >= 0) {
					if (smoothScroll) {
						when (scrollStyle) {
							ScrollConfig.ScrollStyle.FROM_LAST -> {
								// Example: target at position 10 with 30 items jumps first to 16,
								// capped at 28, so the smooth scroll that follows covers a short
								// distance.
								var targetScrollPosition =
									position + 1 + 5
								val maxPosition =
									chatroomview.mAdapter.itemCount - 2
								if (targetScrollPosition > maxPosition) {
									targetScrollPosition = maxPosition
								}
								chatroomview.binding.chatListView.scrollToPosition(
									targetScrollPosition
								)
							}

							ScrollConfig.ScrollStyle.FROM_FIRST -> {
								// Example: position 10 jumps to 6; position 2 would give -2,
								// raised to 1.
								var targetScrollPosition =
									position + 1 - 5
								if (targetScrollPosition < 1) {
									targetScrollPosition = 1
								}
								chatroomview.binding.chatListView.scrollToPosition(
									targetScrollPosition
								)
							}

							else -> {}
						}
					}
					chatroomview.scrollToMessage(
						targetMessageId, alignment,
						smoothScroll
					)
					chatroomview.scrollConfig = ScrollConfig.ScrollNone
				}
			}
			chatroomview.updateEmptyView()
			chatroomview.updateJumpToBottomButton()
		}
	}

	/**
	 * Builds the sync request from the current state and records the returned request id on it;
	 * skipped while the anchor is -1.
	 */
	private fun requestSyncMessages(direction: MessageLoadDirection, pageSize: Int) {
		if (conversationState.anchorMessageId == -1L) return

		val data = when (direction) {
			// With no anchor message only older messages are requested
			MessageLoadDirection.NEWER_AND_OLDER -> {
				val loadId = conversationState.anchorMessageId
				if (loadId == 0L) {
					SyncConversationInteractor.Data(
						loadId, chatType, pageSize, chatInfoId,
						MessageLoadDirection.OLDER_ONLY
					)
				} else {
					SyncConversationInteractor.Data(
						loadId, chatType, pageSize, chatInfoId, direction
					)
				}
			}

			MessageLoadDirection.NEWER_ONLY -> {
				// Without a HasMoreMessage cursor the request starts from id 0.
				val cursor =
					conversationState.newerCursor as? MessageCursor.HasMoreMessage
				SyncConversationInteractor.Data(
					cursor?.cursorMessageId ?: 0L, chatType, pageSize, chatInfoId, direction
				)
			}

			MessageLoadDirection.OLDER_ONLY -> {
				val cursor =
					conversationState.olderCursor as? MessageCursor.HasMoreMessage
				SyncConversationInteractor.Data(
					cursor?.cursorMessageId ?: 0L, chatType, pageSize, chatInfoId, direction
				)
			}
		}

		scope.launch {
			getChatMessageIdsInteractor.execute(data).onSuccess { requestId ->
				conversationState.addRequestId(requestId as Long)
			}
		}
	}

	companion object {
		/**
		 * Delay in milliseconds before a batched list refresh runs.
		 */
		private const val BATCHING_INTERVAL = 300L
	}

	/**
	 * When run and not cancelled, requests a sync in both directions sized by the larger limit;
	 * for example newer 20 and older 60 gives a page size of 60.
	 */
	inner class BatchFetcher : Runnable {
		var cancelled = false

		override fun run() {
			if (!cancelled) {
				val state = conversationState
				val max = kotlin.math.max(state.newerLimit, state.olderLimit)
				requestSyncMessages(
					MessageLoadDirection.NEWER_AND_OLDER, max
				)
			}
		}
	}

	/**
	 * Runs a local read, marked initial when requested was set, then clears both flags.
	 */
	inner class BatchRequester : Runnable {
		var pending = false
		var requested = false

		override fun run() {
			fetchFromDB(requested)
			requested = false
			pending = false
		}
	}

	/**
	 * Keeps the shown highlight on the search state: refresh() re-reads the held cursor, so the
	 * highlight covers every id that paging has added, with its focus kept.
	 */
	inner class SearchHelper {
		/**
		 * Compares id lists by content and rebuilds the highlight only when they differ.
		 */
		fun refresh() {
			val cursor = searchState.cursor ?: return
			val current = currentSearchResult ?: return
			if (current.highlightMessageIds != cursor.matchedMessageIds) {
				currentSearchResult = ChatHighlightInfo(cursor.keyword, cursor.matchedMessageIds, current.focusMessageId)
			}
		}
	}

	/**
	 * Refreshes the list, then clears scheduled so the next result may post it again.
	 */
	inner class BatchUpdater : Runnable {
		var scheduled = false

		override fun run() {
			updateMessageList()
			scheduled = false
		}
	}
}
