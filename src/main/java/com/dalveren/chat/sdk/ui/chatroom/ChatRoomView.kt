/*
 * Builds and runs one chat conversation screen: it inflates the layout, gets its collaborators
 * injected, wires the reversed message list, the action bar and the input area to a
 * BizChatPresenter, and then starts loading. The presenter calls back into the view. setChatInfo
 * stores the conversation info and recomputes the title, avatar, actions and input state.
 * updateMessages diffs each new message list against the cached one. The scroll, search and
 * keyboard methods move the list and toggle panels. currentChatInfo, cachedMessageList and the
 * presenter's isSearchEnabled flag are the shared state that most visibility checks read, so they
 * must be set before the views that depend on them are refreshed.
 */
package com.dalveren.chat.sdk.ui.chatroom

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.chat.sdk.ChatCallback
import com.dalveren.chat.sdk.ChatConnection
import com.dalveren.chat.sdk.ChatSettings
import com.dalveren.chat.sdk.data.proto.ChatBizID
import com.dalveren.chat.sdk.databinding.ChatSdkBizChatViewLayoutBinding
import com.dalveren.chat.sdk.di.ChatSdkInjector
import com.dalveren.chat.sdk.di.Supplier
import com.dalveren.chat.sdk.domain.model.BizChatInfo
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.domain.model.SpecialMessage
import com.dalveren.chat.sdk.ui.base.BaseContentActivity
import com.dalveren.chat.sdk.ui.base.PresenterAttachable
import com.dalveren.chat.sdk.ui.chatroom.minichat.MiniBizChatActivity
import com.dalveren.chat.sdk.ui.chatroom.minichat.MiniChatInfoListener
import com.dalveren.chat.sdk.ui.chatroom.model.ChatMessageContent
import com.dalveren.chat.sdk.ui.chatroom.model.ChatMessageHighlightInfo
import com.dalveren.chat.sdk.ui.chatroom.sdk.ScrollConfig
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.ChatLayoutManager
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.ItemListAdapter
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.LoadMoreController
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.OffsetLayoutChangeListener
import com.dalveren.chat.sdk.ui.chatroom.view.ChatShortcutView
import com.dalveren.chat.sdk.ui.common.AvatarView
import com.dalveren.chat.sdk.ui.common.ActionDropDown
import com.dalveren.chat.sdk.ui.common.ChatActionBar
import com.dalveren.chat.sdk.ui.common.ChatSearchNavigationView
import com.dalveren.chat.sdk.ui.common.KeyboardPane
import com.dalveren.chat.sdk.ui.common.LoadingProgress
import com.dalveren.chat.sdk.ui.util.getVisibleItemPositions
import com.dalveren.chat.sdk.ui.util.DensityUtil
import com.dalveren.chat.sdk.ui.util.DimenConstants
import com.dalveren.chat.sdk.ui.util.KeyboardFocusListener
import com.dalveren.chat.sdk.ui.util.KeyboardUtil
import com.dalveren.chat.sdk.ui.util.ScrollStateListener
import com.dalveren.chat.sdk.ui.util.StickyHeaderDecoration
import com.dalveren.plugins.chatinterface.bizchat.chatroom.ChatInputState
import com.dalveren.sdk.modules.chat.ChatManager
import com.dalveren.sdk.modules.chat.ChatConfig
import com.dalveren.sdk.modules.chat.internal.LifecycleListenerRegistry
import com.dalveren.sdk.modules.chat.internal.ChatViewState
import java.util.ArrayList
import java.util.HashSet
import java.util.Objects
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * A FrameLayout hosting one conversation, built only in code with its ids passed in; it also
 * receives the keyboard pane's shown and hidden callbacks.
 */
@SuppressLint("ViewConstructor")
class ChatRoomView(
    context: BaseContentActivity<*>,
    val bizId: Int,
    val convId: Long,
    val shopId: Long?,
    val orderId: String?,
    callType: Int,
    val chatSourceType: Int,
    searchKeyword: String?,
) : FrameLayout(context), KeyboardPane.KeyboardCallback {
    /**
     * Pending scroll request. It starts as ScrollNone, and resetScrollState puts it back to
     * ScrollNone.
     */
    var scrollConfig: ScrollConfig = ScrollConfig.ScrollNone
    /**
     * The list last shown, without the header and footer rows. It is the old side of the next
     * diff, the lookup for impression positions and the test for the empty hint, and it is
     * replaced by a fresh copy on each update.
     */
    private var cachedMessageList: ArrayList<ChatRoomMessage> = ArrayList()
    /**
     * Null until setChatInfo runs. The visibility checks below treat null as writable, with no
     * read-only mode and no deleted account.
     */
    var currentChatInfo: BizChatInfo? = null
    /**
     * Receives the username and display name each time refreshChatInfoViews runs, and nothing when
     * it is null.
     */
    var userInfoCallback: MiniChatInfoListener? = null
    @JvmField
    val binding: ChatSdkBizChatViewLayoutBinding
    /**
     * Added to the view tree observer at the end of init and removed in onDetachedFromWindow.
     */
    val focusListener: ChatWindowFocusListener
    /**
     * Becomes START_CALL when callType is 1. setChatInfo consumes it back to NONE, so it only acts
     * on the first info that arrives.
     */
    var callState: Int
    /**
     * Message ids already counted by trackVisibleImpressions, so each id is added only once while
     * it stays in the set.
     */
    val impressionIds: HashSet<Long>

    /**
     * The injected fields are filled by injectChatRoom in init and must not be read before that
     * call.
     */
    @Inject
    lateinit var mScope: PresenterAttachable
    @Inject
    lateinit var mPresenter: BizChatPresenter
    @Inject
    lateinit var mProgress: LoadingProgress
    @Inject
    lateinit var mActionBar: ChatActionBar
    @Inject
    lateinit var mActivity: Activity
    @Inject
    lateinit var mChatSdkConfig: ChatConnection
    @Inject
    lateinit var mCallProvider: ChatCallback

    /**
     * Its items list holds the messages only; the rows at adapter position 0 and at the end exist
     * only in the diff lists built by updateMessages.
     */
    lateinit var mAdapter: ItemListAdapter<ChatRoomMessage>

    lateinit var mLayoutManager: LinearLayoutManager

    /**
     * Drives paging at the list's two ends and reports to the presenter.
     * setLoadNewerMessageEnabled and setLoadOlderMessageEnabled toggle its header and footer.
     */
    lateinit var mChatHelper: LoadMoreController

    /**
     * Inflated from its stub the first time search is turned on, then reused for every later
     * search.
     */
    var searchNavigationView: ChatSearchNavigationView? = null

    init {
        // Inflates the layout straight into this FrameLayout.
        binding = ChatSdkBizChatViewLayoutBinding.inflate(LayoutInflater.from(context), this)
        focusListener = ChatWindowFocusListener(this)
        callState = BaseBizChatActivity.ChatStartMode.NONE.value
        impressionIds = HashSet()

        ((context as Supplier<*>).get() as ChatSdkInjector).injectChatRoom(this)
        // The presenter gets its view and event bus before any method below can make it call back
        // into this view.
        mScope.attachPresenter(mPresenter)
        mPresenter.view = this
        mPresenter.registerEventBus()
        setBackgroundResource(R.color.chat_background)
        binding.chatSendView.parentView = binding.parentInput
        mChatSdkConfig.initialize()

        // Only a callType of 1 marks the screen as opened to start a call.
        if (callType == 1) {
            callState = BaseBizChatActivity.ChatStartMode.START_CALL.value
        }

        val layoutManager: LinearLayoutManager = ChatLayoutManager(getContext())
        // Reversed layout puts adapter position 0 at the bottom, so the newest message sits at
        // position 0; scrollToLatest, onKeyboardShown and updateJumpToBottomButton all rely on
        // this.
        layoutManager.reverseLayout = true
        mLayoutManager = layoutManager
        binding.chatListView.layoutManager = mLayoutManager

        mChatSdkConfig.configure()

        val adapterFactory = ChatRoomAdapterFactory(false)
        mAdapter = ChatMessageAdapter(adapterFactory)

        binding.chatListView.adapter = mAdapter
        // No item animator, so diff updates land at once without move or change animations.
        binding.chatListView.itemAnimator = null
        // Reads the adapter back as ChatMessageAdapter to reach its view factory, and throws if
        // another adapter type was set.
        val adapter = (binding.chatListView.adapter as? ChatMessageAdapter)
            ?: throw IllegalArgumentException()
        // A probe message with id 0 and type 0, used only to ask the view factory which view type
        // date headers get; the decoration then keeps rows of that type stuck at the edge.
        val dateHeader: ChatRoomMessage = SpecialMessage().apply {
            messageId = 0L
            type = 0
        }
        val headerViewType = adapter.viewFactory.getItemType(dateHeader)
        val headerItemDecoration =
            StickyHeaderDecoration(
                headerViewType,
                binding.chatListView,
            )
        binding.chatListView.addItemDecoration(headerItemDecoration)
        // The decoration is told about scroll state changes through this listener.
        binding.chatListView.addOnScrollListener(ScrollStateListener(headerItemDecoration))
        binding.chatListView.addItemDecoration(MessageItemDecoration())
        // The controller watches scrolling on the list and asks the presenter, as its listener,
        // for more pages.
        mChatHelper = LoadMoreController(binding.chatListView, mAdapter)
        mChatHelper.listener = mPresenter

        mChatHelper.delegate = ChatScrollListener(this)
        // Layout changes of the offset area are reported to a listener that holds this view.
        binding.offsetLayout.addOnLayoutChangeListener(ChatRoomLayoutListener(this))

        if (mActivity is LifecycleOwner) {
            mChatSdkConfig.configure()
        }

        // A failure in onComplete() is logged and swallowed, so the chat view is still built.
        try {
            mCallProvider.onComplete()
        } catch (t: Throwable) {
            AppLogger.logThrowable(t)
        }

        // Stays empty until a CHAT_INPUT_HIDDEN state writes its text in applyInputState.
        binding.readOnlySection.text = ""

        // For every biz id except these three, the title keeps weight 1 and a small bordered tag
        // follows it. For the three, the title wraps with no weight, and the added view takes
        // weight 1 with one ellipsized line. Either way the added TextView is the last child of
        // the heading container, which is where setTitleSubText writes.
        if (bizId != ChatBizID.CHAT_BIZ_ID_SPX_LOGISTICS_CHAT.value &&
            bizId != ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_DRIVER_CHAT.value &&
            bizId != ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_MERCHANT_CHAT.value
        ) {
            val heading = mActionBar.titleHeadingContainer
            val title = mActionBar.titleText
            val lp = heading.layoutParams
            lp.width = LayoutParams.WRAP_CONTENT
            heading.layoutParams = lp
            val titleLp = title.layoutParams as? LinearLayout.LayoutParams
            titleLp?.width = LayoutParams.WRAP_CONTENT
            titleLp?.weight = 1f
            title.layoutParams = titleLp

            val appendText = TextView(getContext()).apply {
                textSize = 10f
                setTextColor(title.textColors)
                setBackgroundResource(R.drawable.chat_sdk_border_all_sides)
                setPadding(DensityUtil.dp(4), DensityUtil.dp(2), DensityUtil.dp(4), DensityUtil.dp(2))
            }
            // getDriverTag returns an empty string here, so the tag starts blank.
            appendText.text = getDriverTag()
            val subContentLP =
                LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    leftMargin = DensityUtil.dp(4)
                    marginStart = DensityUtil.dp(4)
                    gravity = Gravity.CENTER_VERTICAL
                }
            heading.addView(appendText, subContentLP)
        } else {
            val heading = mActionBar.titleHeadingContainer
            val title = mActionBar.titleText
            val lp = heading.layoutParams
            lp.width = LayoutParams.WRAP_CONTENT
            heading.layoutParams = lp
            val titleLp = title.layoutParams as? LinearLayout.LayoutParams
            titleLp?.width = LayoutParams.WRAP_CONTENT
            titleLp?.weight = 0f
            titleLp?.gravity = Gravity.CENTER_VERTICAL
            title.layoutParams = titleLp

            val appendText = TextView(getContext()).apply {
                textSize = 12f
                setTextColor(title.textColors)
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }
            val subContentLP = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
            ).apply {
                leftMargin = DensityUtil.dp(4)
                marginStart = DensityUtil.dp(4)
                gravity = Gravity.CENTER_VERTICAL
                weight = 1f
            }
            heading.addView(appendText, subContentLP)
        }

        // The action bar's clicks, drop-down picks and search text are each routed to a handler
        // holding this view.
        mActionBar.actionClickListener = ChatActionHandler(this)
        mActionBar.dropDownItemClickListener = DropDownActionListener(this)
        mActionBar.binding.searchView.listeners.add(SearchQueryListener(this))

        // At this point currentChatInfo is still null, so this sets a blank title and the default
        // avatar until setChatInfo runs.
        refreshChatInfoViews()

        val presenter = mPresenter
        presenter.chatType = bizId
        presenter.conversationId = convId
        // A missing shop id is passed to the presenter as -1.
        presenter.chatInfoId = shopId ?: -1L
        presenter.searchKeyword = searchKeyword
        val sender = presenter.bizChatMessageSender
        sender.bizId = bizId
        sender.convId = convId
        sender.referenceId = orderId
        sender.messageType = chatSourceType

        // presenter.view was set to this view in init, so this reads this view's own context; a
        // mini chat activity gets its own screen label.
        val presenterView: View? = presenter.view
        val viewContext = presenterView?.context
        val screenLabel = if (viewContext is MiniBizChatActivity) {
            "app_minichat_window"
        } else {
            "chat_window"
        }

        // The built state carries this view and a ChatConfig for the screen label.
        val stateBuilder = ChatViewState.Builder()
        presenter.view?.getChatRecyclerView()
        stateBuilder.view = presenter.view
        stateBuilder.chat = ChatConfig(screenLabel, 6)
        val viewState = ChatViewState(stateBuilder)
        // Registers a lifecycle registry in the shared storage map, keyed by the context's hash
        // code as a string. A second room view in the same context replaces the first entry.
        val handleHolder = ChatManager.getInstance().supportClient
        @Suppress("UNCHECKED_CAST")
        val handles = handleHolder.storage as HashMap<String, Any>
        handles[viewContext!!.hashCode().toString()] = LifecycleListenerRegistry(viewState)

        // Marking as read starts before any info or messages have loaded.
        presenter.markAsRead()

        // This coroutine runs in the presenter's scope. fetchChatInfo is called right after it
        // without waiting, so the two may finish in either order.
        mPresenter.scope.launch {
            fetchLocalChatInfoCoroutine(presenter)
        }

        mPresenter.fetchChatInfo()

        binding.goToLastMessageBtn.setOnClickListener {
            scrollToLatest()
        }

        binding.hintText.setOnClickListener {
            binding.hintText.visibility = View.GONE
        }

        // Paired with the removal in onDetachedFromWindow.
        viewTreeObserver.addOnWindowFocusChangeListener(focusListener)
    }

    private fun getDriverTag(): String {
        return ""
    }

    /**
     * Inflates the avatar into the action bar's title container once, reusing it on later calls,
     * and sets its image from the given url.
     */
    private fun setAvatar(avatarUrl: String) {
        val actionBarTitleContainer = mActionBar.titleContainer
        var avatarView = actionBarTitleContainer.findViewById<AvatarView>(R.id.chat_action_bar_avatar)
        // Only on the first inflation is the title text moved to the right and end of the avatar
        // container and padded. This happens only when its layout params are RelativeLayout
        // params.
        if (avatarView == null) {
            // inflate and add the view
            LayoutInflater.from(context)
                .inflate(R.layout.chat_sdk_action_bar_avatar, actionBarTitleContainer)

            avatarView = actionBarTitleContainer.findViewById(R.id.chat_action_bar_avatar)

            // align title to right of avatar
            val titleTextContainer = mActionBar.titleTextContainer
            val layoutParams = titleTextContainer.layoutParams
            if (layoutParams is RelativeLayout.LayoutParams) {
                layoutParams.addRule(
                    RelativeLayout.RIGHT_OF,
                    R.id.chat_action_bar_avatar_container
                )
                layoutParams.addRule(
                    RelativeLayout.END_OF,
                    R.id.chat_action_bar_avatar_container
                )
                titleTextContainer.layoutParams = layoutParams

                val paddingStartAction =
                    resources.getDimensionPixelSize(R.dimen.chat_title_text_padding)
                val paddingEndAction =
                    resources.getDimensionPixelSize(R.dimen.chat_action_bar_additional_margin)
                titleTextContainer.setPadding(
                    paddingStartAction,
                    0,
                    paddingEndAction,
                    0
                )
            }
        }

        // A non-empty url is used only if it starts with http. Any other non-empty string, such as
        // a relative path, becomes an empty url. An empty url shows the default drawable.
        if (avatarUrl.isNotEmpty()) {
            val url = if (avatarUrl.startsWith("http")) {
                avatarUrl
            } else {
                ""
            }

            avatarView.setAvatar(url)
            avatarView.setOnClickListener(null)
        } else {
            avatarView.setAvatar(R.drawable.chat_sdk_default_avatar)
            avatarView.setOnClickListener(null)
        }
    }

    /**
     * The scroll is posted so that it runs after the list has been resized for the keyboard.
     */
    override fun onKeyboardShown() {
        binding.chatListView.keyboardShown = true
        post {
            // newest message sits at position 0 in the reversed list
            binding.chatListView.scrollToPosition(0)
        }
    }

    /**
     * Posted so the visible rows are read after the layout has grown back.
     */
    override fun onKeyboardHidden() {
        binding.chatListView.keyboardShown = false
        post {
            trackVisibleImpressions()
        }
    }

    /**
     * Sets the action bar title, the sub text, the mini chat callback and the avatar from
     * currentChatInfo, with empty strings when it is null.
     */
    fun refreshChatInfoViews() {
        // Action icons are rebuilt in writable mode only once info exists. applyInputState may
        // rebuild them again in read-only mode.
        currentChatInfo?.let {
            updateActionBarActions(false)
        }

        val tag = getDriverTag()
        val info = currentChatInfo
        val name = info?.participantName ?: ""
        // For these two biz ids the title is the tag and the name goes into the sub text as "~
        // name". For example, the name Ali gives "~ Ali", and an empty name gives an empty sub
        // text.
        if (bizId != ChatBizID.CHAT_BIZ_ID_SPX_LOGISTICS_CHAT.value &&
            bizId != ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_DRIVER_CHAT.value
        ) {
            if (bizId == ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_MERCHANT_CHAT.value) {
                // When the info's user flag is false, the merchant chat blanks the title and shows
                // the name as sub text. When the flag is true or the info is null, the name is the
                // title.
                if (currentChatInfo?.isShopeeUser == false) {
                    mActionBar.setTitle("")
                    setTitleSubText(name, currentChatInfo?.isMute == true)
                } else {
                    mActionBar.setTitle(name)
                }
            } else {
                mActionBar.setTitle(name)
            }
        } else {
            mActionBar.setTitle(tag)
            val concatName = if (name.isNotEmpty()) {
                "~ $name"
            } else {
                ""
            }
            setTitleSubText(concatName, currentChatInfo?.isMute == true)
        }

        // These four biz ids send the tag as username and "~ name" as display name; every other
        // biz id sends only the name as username.
        when (bizId) {
            ChatBizID.CHAT_BIZ_ID_SHOPEE_FOOD_CHAT.value,
            ChatBizID.CHAT_BIZ_ID_SPX_INSTANT_CHAT.value,
            ChatBizID.CHAT_BIZ_ID_SPX_LOGISTICS_CHAT.value,
            ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_DRIVER_CHAT.value -> {
                userInfoCallback?.onUsernameChanged(tag)
                userInfoCallback?.onDisplayNameChanged(
                    if (name.isNotEmpty()) {
                        "~ $name"
                    } else {
                        ""
                    }
                )
            }
            else -> {
                userInfoCallback?.onUsernameChanged(name)
            }
        }

        val avatarPath = currentChatInfo?.participantAvatar ?: ""

        setAvatar(avatarPath)
    }

    /**
     * The three visibility checks read currentChatInfo and the search flag, not this argument. The
     * argument's own mode and text only choose the branch, the input state and the hint.
     */
    fun applyInputState(readOnlyConfig: ChatInputState) {
        when (readOnlyConfig.readOnlyMode) {
            // The input stays on screen but inactive, with the read-only text as its hint; action
            // icons are rebuilt in read-only mode, so the call icon is dropped.
            ChatInputState.ReadOnlyMode.CHAT_INPUT_DISABLED -> {
                hideKeyboards()
                binding.shortcutContainer.visibility = if (isShortcutVisible()) View.VISIBLE else View.GONE
                binding.chatInputSection.visibility = if (isChatInputVisible()) View.VISIBLE else View.GONE
                binding.readOnlySection.visibility = if (isReadOnlySectionVisible()) View.VISIBLE else View.GONE

                binding.chatSendView.setInputActive(false)
                binding.chatSendView.setHint(readOnlyConfig.readOnlyText)

                updateActionBarActions(true)
            }
            // The input is hidden and the read-only text appears in the read-only section instead.
            ChatInputState.ReadOnlyMode.CHAT_INPUT_HIDDEN -> {
                hideKeyboards()
                binding.shortcutContainer.visibility = if (isShortcutVisible()) View.VISIBLE else View.GONE
                binding.chatInputSection.visibility = if (isChatInputVisible()) View.VISIBLE else View.GONE
                binding.readOnlySection.visibility = if (isReadOnlySectionVisible()) View.VISIBLE else View.GONE
                binding.chatSendView.setInputActive(true)
                binding.chatSendView.setHint("")

                updateActionBarActions(true)
                binding.readOnlySection.text = readOnlyConfig.readOnlyText
            }
            // Unlike the two read-only modes, this mode leaves any open keyboard as it is.
            ChatInputState.ReadOnlyMode.NOT_READ_ONLY -> {
                binding.shortcutContainer.visibility = if (isShortcutVisible()) View.VISIBLE else View.GONE
                binding.chatInputSection.visibility = if (isChatInputVisible()) View.VISIBLE else View.GONE
                binding.readOnlySection.visibility = if (isReadOnlySectionVisible()) View.VISIBLE else View.GONE
                binding.chatSendView.setInputActive(true)
                binding.chatSendView.setHint("")

                updateActionBarActions(false)
            }
            else -> {
            }
        }
    }

    /**
     * Clears every action and resets the placeholder width first, so repeated calls rebuild the
     * icons rather than stacking them.
     */
    fun updateActionBarActions(readOnly: Boolean) {
        mActionBar.binding.actionContainer.removeAllViews()
        mActionBar.binding.actionPlaceholder.layoutParams.width = DimenConstants.actionPlaceholderWidth
        mActionBar.binding.actionPlaceholder.requestLayout()
        mActionBar.actions = emptyList()

        val info = currentChatInfo
        if (!readOnly) {
            // The call icon needs all of these: writable mode, a biz id other than the merchant
            // chat, a non-blank participant phone and an info mode of NOT_READ_ONLY.
            val showCallAction = if (bizId != ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_MERCHANT_CHAT.value) {
                val phone: String? = info?.participantPhone
                val hasPhone = info != null && !phone.isNullOrBlank()
                hasPhone &&
                        info?.readOnlyConfig?.readOnlyMode == ChatInputState.ReadOnlyMode.NOT_READ_ONLY
            } else {
                false
            }

            if (showCallAction) {
                mActionBar.addAction(ChatActionBar.Action.Icon(drawableRes = R.drawable.chat_sdk_ic_shopee_call))
            }
        }

        val settings = mActivity as? ChatSettings
        settings?.items

        // add menu if not deleted
        if (currentChatInfo?.isAccountDeleted == false) {
            val menu = ArrayList<ActionDropDown.DropDownItem>()
            if (!menu.isEmpty()) {
                mActionBar.addAction(ChatActionBar.Action.DropDown(dropDownItemList = menu))
            }
        }
    }

    /**
     * Linear scan for the first item with this id. It returns an index into mAdapter.items, which
     * is one less than the adapter position, or -1 when the id is absent.
     */
    fun findMessagePosition(msgId: Long): Int {
        val list = mAdapter.items
        for (index in 0 until list.size) {
            if (list[index].messageId == msgId) {
                return index
            }
        }
        return -1
    }

    fun hideKeyboards() {
        // Panels are reset before the soft keyboard is closed.
        binding.chatSendView.resetPanels()
        val keyboardPane = binding.keyboardPanel
        // The soft keyboard is closed through the activity's focused view, which needs the pane's
        // context to be an Activity with a focused view.
        if (keyboardPane.isSoftKeyboardShown) {
            val paneContext = keyboardPane.context
            if (paneContext is Activity) {
                val currentFocus = paneContext.currentFocus
                if (currentFocus != null) {
                    KeyboardUtil.hideKeyboard(currentFocus)
                }
            }
        }
        keyboardPane.setCustomKeyboardShowing(false)
    }

    fun hideGoToLastMessageButton() {
        if (binding.goToLastMessageBtn.visibility == View.VISIBLE) {
            binding.goToLastMessageBtn.visibility = View.GONE
        }
    }

    /**
     * Search mode or a CHAT_INPUT_HIDDEN mode hides the input; a null info leaves it visible.
     */
    fun isChatInputVisible(): Boolean {
        val inputState = currentChatInfo?.readOnlyConfig
        val isInputHidden = inputState?.readOnlyMode == ChatInputState.ReadOnlyMode.CHAT_INPUT_HIDDEN
        return !mPresenter.isSearchEnabled && !isInputHidden
    }

    /**
     * With search off this is the exact opposite of isChatInputVisible; with search on both are
     * hidden.
     */
    fun isReadOnlySectionVisible(): Boolean {
        val inputState = currentChatInfo?.readOnlyConfig
        val isInputHidden = inputState?.readOnlyMode == ChatInputState.ReadOnlyMode.CHAT_INPUT_HIDDEN
        return !mPresenter.isSearchEnabled && isInputHidden
    }

    fun isShortcutVisible(): Boolean {
        // A deleted driver account hides shortcuts first, before the search and read-only tests.
        val isDeletedDriver = currentChatInfo?.isAccountDeleted == true &&
                bizId == ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_DRIVER_CHAT.value
        if (isDeletedDriver) {
            return false
        }
        val info = currentChatInfo
        // Any mode other than NOT_READ_ONLY hides shortcuts, including CHAT_INPUT_DISABLED, which
        // keeps the input visible.
        val isReadOnly = info != null &&
                info.readOnlyConfig.readOnlyMode != ChatInputState.ReadOnlyMode.NOT_READ_ONLY
        return !mPresenter.isSearchEnabled && !isReadOnly
    }

    fun scrollToLatest() {
        // With no newer page left, position 0 is already the newest message and the list jumps
        // there. Otherwise the presenter is asked to jump with id 0L. The button is hidden in both
        // cases.
        if (mPresenter.conversationState.isNewerExhausted()) {
            binding.chatListView.scrollToPosition(0)
            postTrackVisibleImpressions()
        } else {
            mPresenter.jumpToMessage(0L)
        }

        hideGoToLastMessageButton()
    }

    /**
     * Applies search highlights to the new list, diffs it against the cached list and pushes the
     * changes into the adapter. hasNewerPage changes the ids of the boundary rows.
     */
    fun updateMessages(newList: List<ChatRoomMessage>, hasNewerPage: Boolean) {
        val highlightedList = ArrayList(newList)
        val presenter = mPresenter
        // Each message gets a highlight only if the current search result lists its id. In that
        // case the highlight carries the result's keyword and focus id.
        for (index in 0 until highlightedList.size) {
            val message = highlightedList[index]
            val existingHighlighted = message.preview
            val interactor = presenter.currentSearchResult
            var latestHighlighted: ChatMessageHighlightInfo? = null
            if (interactor != null && interactor.highlightMessageIds.contains(message.messageId)) {
                latestHighlighted = ChatMessageHighlightInfo(interactor.keyword, interactor.focusMessageId)
            }
            // The search helper is refreshed once per message in the loop.
            presenter.searchHelper.refresh()

            // A message is replaced by a clone only when its highlight changes, so the incoming
            // objects are left untouched. For example, id 42 with no preview that is now in the
            // highlight ids becomes a highlighted clone; later, with search cleared, it becomes a
            // clone with a null preview.
            @Suppress("TooGenericExceptionCaught")
            if (existingHighlighted == null && latestHighlighted != null ||
                existingHighlighted != null &&
                existingHighlighted != latestHighlighted
            ) {
                try {
                    val clone = message.clone()
                    clone.preview = latestHighlighted
                    highlightedList.removeAt(index)
                    highlightedList.add(index, clone)
                } catch (ignored: Throwable) {}
            }
        }

        // Both diff lists get a header at index 0 and a footer at the end, so diff positions line
        // up with adapter positions. For example, old [A, B] and new [C, A, B] become [-1, A, B,
        // -2] and [-1, C, A, B, -2], giving one insert at position 1.
        val oldList = ArrayList(cachedMessageList)
        val newListToDiff = ArrayList(highlightedList)

        val headerMessageId = -1L
        val footerMessageId = -2L
        val headerMessageId2 = -3L
        val footerMessageId2 = -4L

        // With a newer page, the new list gets its own header and footer ids, -3 and -4, unlike
        // the -1 and -2 kept in the old list. Without one, the same two objects go into both
        // lists.
        if (hasNewerPage) {
            val fakeHeader = ChatRoomMessage().apply {
                messageId = headerMessageId
            }
            val footer = ChatRoomMessage().apply {
                messageId = footerMessageId
            }
            val fakeHeaderNew = ChatRoomMessage().apply {
                messageId = headerMessageId2
            }
            val footerNew = ChatRoomMessage().apply {
                messageId = footerMessageId2
            }
            oldList.apply {
                add(footer)
                add(0, fakeHeader)
            }
            newListToDiff.apply {
                add(footerNew)
                add(0, fakeHeaderNew)
            }
        } else {
            val fakeHeader = ChatRoomMessage().apply {
                messageId = headerMessageId
            }
            val footer = ChatRoomMessage().apply {
                messageId = footerMessageId
            }
            oldList.apply {
                add(footer)
                add(0, fakeHeader)
            }
            newListToDiff.apply {
                add(footer)
                add(0, fakeHeader)
            }
        }

        // The adapter holds the new items before the diff's notifications are dispatched, so it
        // can bind the changed rows.
        mAdapter.items = ArrayList(highlightedList)

        val diffResult = DiffUtil.calculateDiff(MessageDiffCallback(oldList, newListToDiff), false)
        diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(mAdapter))
        // A separate copy, so later edits to the adapter's list do not change the next diff's old
        // side.
        cachedMessageList = ArrayList(highlightedList)
    }

    /**
     * The animated form of scrollToLatest; it leaves the jump button as it is.
     */
    fun smoothScrollToLatest() {
        if (mPresenter.conversationState.isNewerExhausted()) {
            binding.chatListView.smoothScrollToPosition(0)
            postTrackVisibleImpressions()
        } else {
            mPresenter.jumpToMessage(0L)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewTreeObserver.removeOnWindowFocusChangeListener(focusListener)
    }

    fun scrollToMessage(messageId: Long, alignment: ScrollConfig.Alignment, smooth: Boolean) {
        val msgIndex = findMessagePosition(messageId)
        // An id that is not in the current items is ignored without scrolling.
        if (msgIndex < 0) {
            return
        }
        // The adapter list has a leading header row that mAdapter.items does not contain.
        // updateMessages diffs with a fake header at index 0 for this reason. So an itemList index
        // maps to adapter position index + 1.
        val targetMessagePosition = msgIndex + 1
        if (smooth) {
            // The smooth path hands the target position, the offset 0 and the alignment to a
            // posted task.
            binding.chatListView.post(ChatTaskRunnable(targetMessagePosition, 0, this@ChatRoomView, alignment))
        } else {
            val itemCount = mAdapter.itemCount
            val chatListParent = binding.chatListView.parent as View
            val offsetLayout = binding.offsetLayout
            val layoutManager = mLayoutManager

            // The offset is computed now only if the parent has a settled layout; otherwise the
            // same inputs go to a layout change listener that scrolls once layout completes.
            if (chatListParent.isLaidOut && !chatListParent.isLayoutRequested) {
                val offset = when (alignment) {
                    // Heights come from the list parent's parent. For example, a height of 1200
                    // and an offset layout of 200 give 1000 for Top and 500 for Center.
                    ScrollConfig.Alignment.Top ->
                        (chatListParent.parent as View).height - offsetLayout.height
                    ScrollConfig.Alignment.Center ->
                        ((chatListParent.parent as View).height - offsetLayout.height) / 2
                }
                // Scrolls to the row after the target, clamped to the last row. For example,
                // target 5 goes to 6, but with 6 items it is clamped to 5.
                val nextPosition = targetMessagePosition + 1
                val lastPosition = itemCount - 1
                layoutManager.scrollToPositionWithOffset(
                    if (nextPosition > lastPosition) lastPosition else nextPosition,
                    offset
                )
            } else {
                chatListParent.addOnLayoutChangeListener(
                    OffsetLayoutChangeListener(
                        targetMessagePosition,
                        itemCount,
                        chatListParent,
                        offsetLayout,
                        layoutManager,
                        alignment
                    )
                )
            }
        }
    }

    fun trackVisibleImpressions() {
        try {
            // Visible adapter positions are used directly as indexes into cachedMessageList;
            // positions outside its range are skipped.
            val list = binding.chatListView.getVisibleItemPositions()
            val sendImpressionIds = ArrayList<Long>()
            for (position in list) {
                val index = position.toInt()
                if (index >= 0 && index < cachedMessageList.size) {
                    // send only once
                    val messageId = cachedMessageList[index].messageId
                    if (!impressionIds.contains(messageId)) {
                        impressionIds.add(messageId)
                        sendImpressionIds.add(messageId)
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    fun setTitleSubText(displayName: String, isMute: Boolean) {
        val container = mActionBar.titleHeadingContainer
        // Writes into the last child of the heading container, which is the TextView added in
        // init. Any other view type is left untouched.
        val child = container.getChildAt(container.childCount - 1)
        if (child is TextView) {
            child.text = displayName
            // A drawable id of 0 removes the mute icon.
            val icon = if (isMute) R.drawable.chat_sdk_ic_chats_mute else 0
            child.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0)
            child.compoundDrawablePadding = DensityUtil.dp(4)
        }
    }

    fun setSearchEnabled(enabled: Boolean) {
        // Does nothing when the state is unchanged. The presenter flag is set first, because the
        // visibility checks and applyInputState at the end read it.
        if (enabled != mPresenter.isSearchEnabled) {
            mPresenter.apply {
                isSearchEnabled = enabled
                // Turning search off clears the search cursor (with its keyword) and the highlight
                // before the list is rebuilt, so highlights are dropped.
                if (!enabled) {
                    searchState.cursor = null
                    currentSearchResult = null
                    updateMessageList()
                }
            }

            // When turned on, the search bar is expanded only if it is collapsed. Its text is
            // cleared and the field focused. The keyboard is shown now if the window has focus,
            // otherwise a focus listener shows it when focus arrives.
            if (enabled) {
                val actionBar = mActionBar
                if (!actionBar.expanded) {
                    actionBar.expanded = true
                    actionBar.updateSearchState()
                    actionBar.binding.searchView.setText("")
                    val editText = actionBar.binding.searchView.binding.editText
                    if (editText.isFocused) {
                        editText.post {
                            val imm = editText.context
                                .getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                            imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
                        }
                    }
                    editText.requestFocus()
                    if (editText.hasWindowFocus()) {
                        editText.post {
                            val imm = editText.context
                                .getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                            imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
                        }
                    } else {
                        editText.viewTreeObserver.addOnWindowFocusChangeListener(
                            KeyboardFocusListener(editText)
                        )
                    }
                }
            } else {
                val actionBar = mActionBar
                if (actionBar.expanded) {
                    actionBar.expanded = false
                    actionBar.updateSearchState()
                }
                KeyboardUtil.hideKeyboard(this@ChatRoomView)
            }

            // The call icon is found by either tag and hidden while search is on.
            var callView: View? = mActionBar.binding.actionContainer.findViewWithTag("CHAT_SDK_IN_APP_CALL")
            if (callView == null) {
                callView = mActionBar.binding.actionContainer.findViewWithTag("CHAT_SDK_CALL")
            }
            callView?.visibility = if (!enabled) View.VISIBLE else View.GONE

            if (enabled) {
                // A view stub can be inflated only once, so the inflated view is kept and reused.
                if (searchNavigationView == null) {
                    val navigationView = binding.searchNavigationViewStub.inflate() as ChatSearchNavigationView
                    searchNavigationView = navigationView
                    navigationView.searchNavigationListener = SearchNavigationHandler(this@ChatRoomView)
                }
                val navigationView = searchNavigationView!!
                navigationView.visibility = View.VISIBLE
                navigationView.binding.actionContainer.visibility = View.GONE
                navigationView.matches.clear()
                // Index 1 and count 0 are the reset values; getCurrentSearchIndex also falls back
                // to 1.
                navigationView.searchIndex = 1
                navigationView.matchCount = 0
            } else {
                val navigationView = searchNavigationView
                if (navigationView != null) {
                    navigationView.visibility = View.GONE
                    navigationView.binding.actionContainer.visibility = View.GONE
                    navigationView.matches.clear()
                    navigationView.searchIndex = 1
                    navigationView.matchCount = 0
                }
            }

            binding.noticeViewSearchNeedMoreCharacter.visibility = View.GONE
            postTrackVisibleImpressions()
            // Input visibility is recomputed because the checks read the flag that changed.
            currentChatInfo?.let {
                applyInputState(it.readOnlyConfig)
            }
        }
    }

    /**
     * Stores the info, then refreshes the title, avatar and input state from it.
     */
    fun setChatInfo(chatInfo: BizChatInfo) {
        currentChatInfo = chatInfo

        refreshChatInfoViews()
        applyInputState(chatInfo.readOnlyConfig)

        // A deleted driver account blanks the title and sub text set by refreshChatInfoViews just
        // above.
        if (chatInfo.isAccountDeleted == true &&
            bizId == ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_DRIVER_CHAT.value
        ) {
            mActionBar.setTitle("")
            setTitleSubText("", currentChatInfo?.isMute == true)
        }

        val previousState = callState
        // Any start mode other than NONE is cleared here, so it takes effect only once. For
        // START_CALL the info is stringified, and a NullPointerException is created and logged
        // rather than thrown out.
        if (previousState != BaseBizChatActivity.ChatStartMode.NONE.value) {
            callState = BaseBizChatActivity.ChatStartMode.NONE.value
            if (previousState == BaseBizChatActivity.ChatStartMode.START_CALL.value) {
                try {
                    Objects.toString(chatInfo)
                    throw NullPointerException()
                } catch (t: Throwable) {
                    AppLogger.logThrowable(t)
                }
            }
        }
    }

    fun setLoadNewerMessageEnabled(enabled: Boolean) {
        mChatHelper.headerEnabled = enabled
    }

    fun setLoadOlderMessageEnabled(enabled: Boolean) {
        mChatHelper.footerEnabled = enabled
    }

    fun showSearchResults(currentOffset: Int, messageCount: Int, searchResultMessages: List<Long>) {
        // Results that arrive after search was turned off are ignored.
        if (!mPresenter.isSearchEnabled) {
            return
        }

        // The notice shows when the match count is over 999; for example 1000 shows it and 999
        // hides it.
        binding.noticeViewSearchNeedMoreCharacter.visibility = if (messageCount > 999) {
            View.VISIBLE
        } else {
            View.GONE
        }

        val navigationView = searchNavigationView
        // The navigation view is updated only if it has been inflated.
        if (navigationView != null) {
            navigationView.binding.actionContainer.visibility = View.VISIBLE
            navigationView.matches.clear()
            navigationView.matches.addAll(searchResultMessages)
            navigationView.searchIndex = currentOffset
            navigationView.matchCount = messageCount
            navigationView.updateButtons()
        }
    }

    fun hideProgress() {
        mProgress.hide()
    }

    /**
     * Shows the room's text shortcuts as one row of tags in the shortcut container, replacing any
     * earlier row; a tap on a tag goes to the presenter.
     */
    fun updateShortcuts(shortcuts: List<ChatMessageContent>) {
        val row = ChatShortcutView(context, null)
        row.setShortcutListener(mPresenter)
        row.setShortcutList(shortcuts)
        binding.shortcutContainer.removeAllViews()
        binding.shortcutContainer.addView(row)
    }

    /**
     * A failed search shows its message as a toast; an empty message shows nothing.
     */
    fun showError(message: String) {
        if (message.isNotEmpty()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns the current list object. updateMessages replaces it with a new one, so a reference
     * kept by a caller stays at the older list.
     */
    fun getCachedMessageList(): List<ChatRoomMessage> = cachedMessageList

    fun getChatRecyclerView(): RecyclerView = binding.chatListView

    /**
     * Falls back to 1, the same value search reset uses, when no navigation view exists.
     */
    fun getCurrentSearchIndex(): Int = searchNavigationView?.searchIndex ?: 1

    fun setChatUserInfoUpdateCallback(callback: MiniChatInfoListener) {
        userInfoCallback = callback
    }

    fun postTrackVisibleImpressions() {
        // Posted to the list so the positions are read after any pending layout.
        binding.chatListView.post {
            trackVisibleImpressions()
        }
    }

    /**
     * The hint under the list shows only while no message is listed and search is off.
     */
    fun updateEmptyView() {
        binding.hintText.visibility =
            if (cachedMessageList.isEmpty() && !mPresenter.isSearchEnabled) View.VISIBLE else View.GONE
    }

    /**
     * The jump button shows unless the newest message (position 0) is in view and no newer page
     * is left to load.
     */
    fun updateJumpToBottomButton() {
        // findFirstVisibleItemPosition returns -1 for an empty list, which also counts as at the
        // latest.
        val atLatest = mPresenter.conversationState.isNewerExhausted() &&
                mLayoutManager.findFirstVisibleItemPosition() <= 0
        binding.goToLastMessageBtn.visibility = if (atLatest) View.GONE else View.VISIBLE
    }

    /**
     * A scroll drops any pending scroll request, so a later list update does not jump back to it.
     */
    fun resetScrollState() {
        scrollConfig = ScrollConfig.ScrollNone
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
